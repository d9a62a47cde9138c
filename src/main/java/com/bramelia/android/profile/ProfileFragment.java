package com.bramelia.android.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramelia.android.R;
import com.bramelia.android.databinding.ActivityUserProfileBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's profile tab: what UserProfile shows, for the user in the "UID" (int) and
 * "LOGIN_KEY" arguments. Tapping the avatar picks a new picture from the gallery or a camera and
 * uploads it.
 */
public class ProfileFragment extends Fragment {

    private static final String TAG = "ProfileFragment";
    private static final int PERMISSIONS_REQUEST = 431;
    private static final int CAMERA_REQUEST = 2;
    private final BookAdapter bookAdapter = new BookAdapter();
    private final ReviewAdapter reviewAdapter = new ReviewAdapter();
    private ActivityUserProfileBinding binding;
    private UserProfileViewModel userProfileViewModel;
    private String loginKey;
    /** Where a camera app writes its shot: a MediaStore entry, since file:// Uris may not leave the app. */
    private Uri outputFileUri;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ActivityUserProfileBinding.inflate(inflater, container, false);
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
        // The main screen's toolbar is shared by its tabs: this one has no menu.
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        toolbar.getMenu().clear();
        toolbar.setTitle(getString(R.string.booklist_nav_profile));
        loginKey = requireArguments().getString("LOGIN_KEY");
        userProfileViewModel = new ViewModelProvider(this).get(UserProfileViewModel.class);
        userProfileViewModel.init(requireArguments().getInt("UID"), loginKey);

        // One request for all of them: only one permission request can be pending at a time.
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        }

        binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.booksRecyclerView.setAdapter(bookAdapter);
        binding.reviewsRecyclerView.setAdapter(reviewAdapter);

        userProfileViewModel.getUserProfile().observe(getViewLifecycleOwner(),
                profileResponse -> UserProfile.updateUI(binding, bookAdapter, reviewAdapter, profileResponse));
        userProfileViewModel.getImageResponse().observe(getViewLifecycleOwner(), profilePictureResponse -> {
            if (profilePictureResponse != null) {
                Glide.with(this).load(new GlideCustomCacheKey(profilePictureResponse.getPhoto()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.circleCropTransform()).into(binding.profileCircleImageView);
            }
        });
        binding.profileCircleImageView.setOnClickListener(v -> openImageIntent());
        return binding.getRoot();
    }

    /**
     * Copies the picked or shot image into the cache and uploads it; the reply then replaces the
     * avatar through the photo LiveData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        // A gallery pick carries its image's Uri; a camera app wrote into outputFileUri.
        Uri image = data != null && data.getData() != null ? data.getData() : outputFileUri;
        File file = new File(requireContext().getCacheDir(), "img" + System.currentTimeMillis() + ".jpg");
        try {
            UploadUtil.copyInputStreamToFile(requireContext().getContentResolver().openInputStream(image), file);
            userProfileViewModel.uploadImage(file, loginKey);
        } catch (Exception e) {
            Log.d(TAG, "onActivityResult: image not read " + e);
            Toast.makeText(requireContext(), "Could not load the selected image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    /**
     * One chooser: the gallery picker plus an explicit capture intent for each camera app.
     */
    private void openImageIntent() {
        outputFileUri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        for (ResolveInfo res : requireContext().getPackageManager().queryIntentActivities(captureIntent, 0)) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntents.add(intent);
        }
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        startActivityForResult(chooserIntent, CAMERA_REQUEST);
    }
}
