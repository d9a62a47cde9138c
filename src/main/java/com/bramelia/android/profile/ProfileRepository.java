/*
 * Serves profile and profile-picture data from the local Room database and refreshes it from the
 * web service in the background. Callers get LiveData straight from the DAOs. Network requests are
 * started on a single-thread executor, and each successful response is written to its DAO on that
 * same executor, which makes the returned LiveData emit the new row. A profile fetch is skipped
 * when the cache holds a row newer than three minutes, while photo fetches run on every request.
 * uploadImage sends a file as multipart and stores the returned picture the same way.
 */
package com.bramelia.android.profile;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.bramelia.android.network.Retrofit;
import com.bramelia.android.profile.models.ProfilePictureResponse;
import com.bramelia.android.profile.models.ProfileResponse;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileRepository {

    /**
     * A profile refreshed within this many minutes counts as current, and no network call is made
     * for it.
     */
    private static final int FRESH_TIMEOUT_IN_MINUTES = 3;
    private static final String TAG = "ProfileRepository";
    final ProfileDao profileDao;
    final ProfilePictureDao profilePictureDao;
    private final ProfileWebService webService;
    /**
     * With one worker thread, DAO reads and writes from this class run one at a time, in
     * submission order, and off the main thread.
     */
    final Executor executor;
    ProfileRepository(Application application)
    {
        ProfileDatabase db=ProfileDatabase.getInstance(application);
        profileDao=db.profileDao();
        profilePictureDao=db.profilePictureDao();
        executor= Executors.newSingleThreadExecutor();
        webService=Retrofit.getClient().create(ProfileWebService.class);

    }
    /**
     * Returns the cached LiveData at once. Observers first see the stored row, or null, and then
     * the network copy once refreshUser saves it.
     */
    LiveData<ProfileResponse> getUserProfile(int id, String loginKey)
    {
        refreshUser(id,loginKey);
        return profileDao.getUserProfile(id);
    }
    private void refreshUser(final int id,final String loginKey){
        executor.execute(() -> {
            // hasUser receives this cutoff, and a non-null result is taken to mean the cached row
            // is recent enough.
            Date maxRefreshTime = getMaxRefreshTime(new Date());
            ProfileResponse profile = profileDao.hasUser(id, maxRefreshTime);

            boolean profileExists = (profile != null);
            if (!profileExists) {
                // Form with two fields: the fixed api_signature and the caller's login_key.
                RequestBody requestBody=new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("api_signature","abcdefghijklmnopqrstuvwxyz0123456789")
                        .addFormDataPart("login_key",loginKey)
                        .build();

                // enqueue returns immediately. The response work is handed back to the executor so
                // the database write runs on its worker thread.
                webService.getProfile(requestBody).enqueue(new Callback<ProfileResponse>() {
                    @Override
                    public void onResponse(Call<ProfileResponse> call, final Response<ProfileResponse> response) {
                        executor.execute(() -> {
                            if(response.isSuccessful())
                            {
                                Log.d(TAG, "Successfully fetched profile from network!");
                                ProfileResponse profile=response.body();
                                // Stamping the current time lets later calls within the freshness
                                // window skip the network.
                                profile.setLastRefresh(new Date());
                                profileDao.save(profile);
                                Log.d(TAG, "Saved new profile data to DB!");

                            }
                            else

                            Log.d(TAG, "Fetching was unsuccessful! error code " + response.code());
                        });


                    }

                    @Override
                    public void onFailure(Call<ProfileResponse> call, Throwable t) {

                        // Failures are only logged, so the cached row and the LiveData stay as
                        // they were.
                        Log.d("ProfileRespository","Fetching profile from network failed! "+t);


                    }
                });
            } else {
                Log.d(TAG, "NOT fetching from network, DB is up-to-date");
            }
        });
    }



    /**
     * The photo is fetched on every call, with no freshness check. The id only selects the local
     * row; the request carries just the login key.
     */
    LiveData<ProfilePictureResponse> getUserProfilePhoto(int id, String loginKey)
    {
        fetchAndSaveUserProfilePhoto(loginKey);


        return profilePictureDao.getProfilePicture(id);
    }

    private void fetchAndSaveUserProfilePhoto(String loginKey) {

        executor.execute(() -> {
            RequestBody requestBody=new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("api_signature","abcdefghijklmnopqrstuvwxyz0123456789")
                    .addFormDataPart("login_key",loginKey)
                    .build();
            webService.getUserPhoto(requestBody).enqueue(new Callback<ProfilePictureResponse>() {
                @Override
                public void onResponse(Call<ProfilePictureResponse> call, Response<ProfilePictureResponse> response) {

                    executor.execute(() -> {
                        if(response.isSuccessful()) {

                            Log.d(TAG, "onResponse: Successful"+response.body().toString());
                            // Replaces any stored picture with the same id, because the insert
                            // uses INSERT OR REPLACE.
                            profilePictureDao.save(response.body());
                        }
                        else
                            Log.d(TAG, "onResponse: unsuccessful"+response.code());
                    });


                }

                @Override
                public void onFailure(Call<ProfilePictureResponse> call, Throwable t) {
                    Log.d(TAG, "onFailure: "+t);
                }
            });
        });


    }

    /**
     * Builds the request parts and enqueues on the caller's thread. Only the response handling
     * moves to the executor.
     */
    void uploadImage(File file,String loginKey)
    {
        // The login key and the signature are sent as separate text parts alongside the file part.
        RequestBody login_key = RequestBody.create(loginKey, MediaType.parse("multipart.form-data"));

        RequestBody api_sign = RequestBody.create("abcdefghijklmnopqrstuvwxyz0123456789",MediaType.parse("multipart.form-data"));

        RequestBody requestImage=RequestBody.create(file,MediaType.parse("image/*"));

        // The file part is named `photo_file` and keeps the local file's own name as its filename.
        MultipartBody.Part photo=MultipartBody.Part.createFormData("photo_file",file.getName(),requestImage);

        webService.uploadPhoto(login_key,api_sign,photo).enqueue(new Callback<ProfilePictureResponse>() {
            @Override
            public void onResponse(Call<ProfilePictureResponse> call, Response<ProfilePictureResponse> response) {


                executor.execute(() -> {
                    if(response.isSuccessful())
                    {
                        Log.d(TAG, "onResponse: Successful"+response.body().toString());
                        profilePictureDao.save(response.body());

                    }
                    else
                    {
                        Log.d(TAG, "onResponse: Unsuccessful "+response.message()+" "+response.body());
                        try {
                            // errorBody().string() reads the response stream and can throw
                            // IOException, which is logged instead of rethrown.
                            Log.d(TAG, "onResponse: Error"+response.errorBody().string());
                        } catch (IOException e) {
                            Log.d(TAG, "onResponse: Error"+e.getMessage());
                        }
                    }
                });


            }

            @Override
            public void onFailure(Call<ProfilePictureResponse> call, Throwable t) {
                Log.d(TAG, "onFailure:"+t.getLocalizedMessage());

            }
        });

    }
    /**
     * Moves the given time back by the freshness window. For example, 10:02 becomes 09:59, and
     * Calendar handles hour and day rollover.
     */
    private Date getMaxRefreshTime(Date currentDate){
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.MINUTE, -FRESH_TIMEOUT_IN_MINUTES);
        return cal.getTime();
    }



}
