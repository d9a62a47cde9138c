/*
 * Builds Retrofit clients that parse replies with Gson over a plain OkHttp client; getClient
 * lazily creates one shared instance for the school API, and LoginRetrofitClient reuses build for
 * the account API.
 */
package com.bramelia.android.login.register.data;

import com.bramelia.android.BuildConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the school lookups (states, districts, schools).
 */
public class RetrofitClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = build(BuildConfig.API_SCHOOL_BASE_URL);
        }
        return retrofit;
    }

    /**
     * Each call makes a new client, so callers keep their own cached instance.
     */
    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();
    }
}
