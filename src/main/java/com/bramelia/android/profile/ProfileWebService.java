package com.bramelia.android.profile;

import com.bramelia.android.profile.models.ProfilePictureResponse;
import com.bramelia.android.profile.models.ProfileResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Profile calls, relative to network.Retrofit's base URL. The user is named by the login_key part
 * of each body.
 */
public interface ProfileWebService {

    @POST("profile")
    Call<ProfileResponse> getProfile(@Body RequestBody requestBody);

    @POST("profile/photo")
    Call<ProfilePictureResponse> getUserPhoto(@Body RequestBody requestBody);

    @Multipart
    @POST("profile/photo/upload")
    Call<ProfilePictureResponse> uploadPhoto(@Part("login_key") RequestBody loginKey, @Part("api_signature") RequestBody apiSignature,
                                             @Part MultipartBody.Part photo);
}
