/*
 * Retrofit endpoint that POSTs a caller-built request body to register, asks for JSON and leaves
 * the reply untyped.
 */
package com.bramelia.android.login.register.data.service;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RegisterService {

    @Headers("Accept: application/json")
    @POST("register")
    Call<Object> register(@Body RequestBody jsonParams);

}
