/*
 * Builds a single Retrofit instance on first request that resolves endpoint paths against the base
 * URL and converts JSON bodies with Gson.
 */
package com.bramelia.android.network;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit {
    /**
     * The trailing slash is required, since Retrofit rejects a base URL that does not end in '/'.
     */
    private static final String BASE_URL = "https://api.ebookstore.example/api/";

    private static retrofit2.Retrofit retrofit = null;

    public static retrofit2.Retrofit getClient() {
        // Built only on the first call and reused afterwards, so every caller shares one client.
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return retrofit;
    }
}
