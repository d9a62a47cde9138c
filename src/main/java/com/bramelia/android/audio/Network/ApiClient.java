package com.bramelia.android.audio.Network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the audiobook API (BASE_URL) and the manifest host (BASE_URL2). Callers set
 * the URL just before each call, so every call builds its Retrofit on the current value; the HTTP
 * client is shared.
 */
public class ApiClient {

    public static String BASE_URL;
    public static String BASE_URL2;

    private static final OkHttpClient client = new OkHttpClient();

    public static Retrofit getClient() {
        return build(BASE_URL);
    }

    public static Retrofit getClient2() {
        return build(BASE_URL2);
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }
}
