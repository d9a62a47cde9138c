package com.bramelia.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramelia.android.StubServerRule;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until BaseApplication is in the build
public class RetrofitTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Api's jwt call, read as text (Api is left out of the build until JwtResponse exists). */
    interface Jwt {
        @POST("jwt")
        Call<ResponseBody> loginFirebase(@Body RequestBody requestBody);
    }

    private static RequestBody keys(String loginKey) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_signature", "abcdefghijklmnopqrstuvwxyz0123456789")
                .addFormDataPart("login_key", loginKey).build();
    }

    @Test
    public void theClientReachesTheServerAtItsOwnUrl() throws Exception {
        Jwt api = Retrofit.getClient().create(Jwt.class);
        assertTrue(api.loginFirebase(keys("lk-101-5f2c9e7a")).execute().body().string().startsWith("{\"token\":\"ey"));
        assertEquals(401, api.loginFirebase(keys("lk-unknown")).execute().code());
    }
}
