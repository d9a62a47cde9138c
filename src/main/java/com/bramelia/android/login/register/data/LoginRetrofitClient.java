package com.bramelia.android.login.register.data;

import com.bramelia.android.BuildConfig;

import retrofit2.Retrofit;

/**
 * Client for the KPM account API, where the stepper posts "register".
 */
public class LoginRetrofitClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = RetrofitClient.build(BuildConfig.API_KPM_BASE_URL);
        }
        return retrofit;
    }
}
