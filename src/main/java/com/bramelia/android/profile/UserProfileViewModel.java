/*
 * Holds the profile and profile-photo LiveData for the profile screen and forwards photo uploads,
 * all through one ProfileRepository built from the Application. init must run before either
 * getter, since both fields stay null until it assigns them from the repository; each later call
 * to init replaces both streams with new ones from the repository.
 */
package com.bramelia.android.profile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bramelia.android.profile.models.ProfilePictureResponse;
import com.bramelia.android.profile.models.ProfileResponse;

import java.io.File;

public class UserProfileViewModel extends AndroidViewModel {
    private final ProfileRepository profileRepository;

    private LiveData<ProfileResponse> userProfile;
    private LiveData<ProfilePictureResponse> imageResponse;

    public UserProfileViewModel(final Application application) {
        super(application);
        profileRepository = new ProfileRepository(application);
    }

    public void init(final int uid, final String loginKey) {
        userProfile = profileRepository.getUserProfile(uid, loginKey);
        imageResponse = profileRepository.getUserProfilePhoto(uid, loginKey);
    }

    void uploadImage(File file, String loginKey) {
        profileRepository.uploadImage(file, loginKey);
    }

    LiveData<ProfilePictureResponse> getImageResponse() {
        return imageResponse;
    }

    LiveData<ProfileResponse> getUserProfile() {
        return userProfile;
    }

}
