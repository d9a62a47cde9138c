/*
 * Calls the loginFirebase endpoint through the app's shared Retrofit client against the server run
 * by StubServerRule, once with a known login key and once with an unknown one. A known key must
 * yield a token starting with "ey", the usual start of a base64url-encoded JSON header in a JWT.
 * An unknown key must get HTTP 401 with no parsed body.
 */
package com.bramelia.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bramelia.android.StubServerRule;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bramelia.android.data.JwtResponse;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RetrofitTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Builds the multipart form the endpoint reads: a fixed api_signature part and the login_key
     * under test.
     */
    private static RequestBody keys(String loginKey) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("api_signature", "abcdefghijklmnopqrstuvwxyz0123456789")
                .addFormDataPart("login_key", loginKey).build();
    }

    @Test
    public void jwtComesFromTheServerAtTheAppsOwnUrl() throws Exception {
        Api api = Retrofit.getClient().create(Api.class);
        assertTrue(api.loginFirebase(keys("lk-101-5f2c9e7a")).execute().body().getToken().startsWith("ey"));
        Response<JwtResponse> refused = api.loginFirebase(keys("lk-unknown")).execute();
        assertEquals(401, refused.code());
        // Retrofit leaves body() null for a non-2xx response and puts the error content in
        // errorBody() instead.
        assertNull(refused.body());
    }
}
