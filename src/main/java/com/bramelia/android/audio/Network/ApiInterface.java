package com.bramelia.android.audio.Network;

import com.bramelia.android.audio.Model.AudioBook;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * The book link request (form POST, as SendHttpPost sends it). The body is the plain-text URL of
     * the audiobook's manifest.
     */
    @FormUrlEncoded
    @POST("api/getbookc")
    Call<ResponseBody> downloadURL(@Field("username") String username, @Field("book_id") String bookId,
                                   @Field("login_key") String loginKey, @Field("api_signature") String apiSignature);

    /**
     * Fetches the manifest at an absolute URL, which overrides the client's base URL.
     */
    @GET
    Call<AudioBook> getAudioBooks(@Url String url);
}
