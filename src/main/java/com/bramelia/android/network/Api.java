/*
 * Declares Retrofit calls to the server's messaging_token and jwt paths, each returning a typed
 * Call that the caller executes or enqueues; the two update overloads share one path but send
 * differently encoded bodies.
 */
package com.bramelia.android.network;

import com.bramelia.android.data.FcmTokenResponse;
import com.bramelia.android.data.JwtResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    @FormUrlEncoded
    @POST("messaging_token")
    Call<FcmTokenResponse> update(@Field("api_signature") String signature, @Field("login_key") String loginKey, @Field("messaging_token") String token);

    /**
     * Same path as the form overload, but the caller builds the whole body, including its media
     * type.
     */
    @POST("messaging_token")
    Call<FcmTokenResponse> update(@Body() RequestBody requestBody);

    @POST("jwt")
    Call<JwtResponse> loginFirebase(@Body RequestBody requestBody);
}
