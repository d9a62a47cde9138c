/*
 * Shows a reader's profile screen and lets them replace the profile photo. onCreate reads the UID
 * and LOGIN_KEY extras, hands them to UserProfileViewModel and observes two LiveData streams: the
 * profile response, which updateUI spreads over text views, two horizontal lists and a bar chart,
 * and the photo response, which Glide draws circle-cropped. Tapping the photo runs
 * openImageIntent, which picks a target file, keeps its Uri in outputFileUri and opens a chooser
 * of camera apps and the gallery. onActivityResult then either re-encodes the camera file in place
 * or copies the picked image to a new file, and passes that file to the view model for upload.
 * outputFileUri goes into the saved instance state so the camera path outlives a recreation of the
 * activity.
 */
package com.bramelia.android.profile;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramelia.android.databinding.ActivityUserProfileBinding;
import com.bramelia.android.profile.models.ProfileResponse;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UserProfile extends AppCompatActivity {

    private static final String TAG = "UserProfile";
    private static final int WRITE_EXTERNAL_PERMISSIONS_REQUEST = 526;
    private static final int READ_EXTERNAL_PERMISSIONS_REQUEST = 694;
    /**
     * Request code for the single combined permission request in onCreate, whichever permissions
     * it ends up holding.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST = 431;
    /**
     * Request code of the image chooser; onActivityResult acts only on results that carry it.
     */
    private static final int CAMERA_REQUEST = 2;
    /**
     * Created with the activity and handed to updateUI, which replaces their lists on every
     * profile change.
     */
    final BookAdapter bookAdapter = new BookAdapter();
    final ReviewAdapter reviewAdapter = new ReviewAdapter();
    private ActivityUserProfileBinding binding;
    private UserProfileViewModel userProfileViewModel;
    /**
     * Both come from the launching intent; loginKey is also sent along with every upload.
     */
    private String loginKey;
    private int uid;

    /**
     * Camera target chosen in openImageIntent and read back in onActivityResult, which may run in
     * a new instance of the activity, hence the save and restore through the instance state.
     */
    private Uri outputFileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restored before anything else because the activity can be recreated while the camera app
        // is in front, and the result handler still needs this path.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
        binding = ActivityUserProfileBinding.inflate(getLayoutInflater());
        View view = binding.getRoot().getRootView();
        setContentView(view);
        // The launching intent must carry extras; a missing UID reads as 0 and a missing LOGIN_KEY
        // as null.
        uid = getIntent().getExtras().getInt("UID");
        loginKey = getIntent().getExtras().getString("LOGIN_KEY");

        // ViewModelProvider returns the same view model across configuration changes, and init
        // runs again with the same values on each onCreate.
        userProfileViewModel = new ViewModelProvider(this).get(UserProfileViewModel.class);
        userProfileViewModel.init(uid, loginKey);

        // Permissions are checked once here and the missing ones are requested together in one
        // request, and nothing below waits for the answer.
        List<String> missingPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]),
                    CAMERA_PERMISSIONS_REQUEST);
        }


        // Both lists scroll sideways, not reversed.
        binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(UserProfile.this, LinearLayoutManager.HORIZONTAL, false));
        binding.reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(UserProfile.this, LinearLayoutManager.HORIZONTAL, false));

        binding.booksRecyclerView.setAdapter(bookAdapter);
        binding.reviewsRecyclerView.setAdapter(reviewAdapter);


        // Observers are tied to this activity's lifecycle, so changes arrive only while it is
        // started and the observers go away when it is destroyed.
        userProfileViewModel.getUserProfile().observe(UserProfile.this, new Observer<ProfileResponse>() {
            @Override
            public void onChanged(ProfileResponse profileResponse) {
                updateUI(binding, bookAdapter, reviewAdapter, profileResponse);
            }
        });

        userProfileViewModel.getImageResponse().observe(UserProfile.this, profilePictureResponse -> {
            // The photo stream may emit null, which leaves the current image in place.
            if (profilePictureResponse != null) {
                Log.d(TAG, "onCreate: ImageResponse OnChanged " + profilePictureResponse.getPhoto());
                // The disk cache keeps both the downloaded source and the circle-cropped result.
                Glide.with(UserProfile.this).load(new GlideCustomCacheKey(profilePictureResponse.getPhoto()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.circleCropTransform()).into(binding.profileCircleImageView);
            }
        });

        // The whole pick-and-upload flow starts from a tap on the profile image.
        binding.profileCircleImageView.setOnClickListener((View v) -> openImageIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null; onCreate reads it back under the same key.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File myFile;
        // Cancelled results and any request code other than CAMERA_REQUEST are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // Camera apps write to EXTRA_OUTPUT and may return no Intent, so a null data
                // counts as a capture, as does an Intent whose action is ACTION_IMAGE_CAPTURE;
                // anything else is handled as a gallery pick with a content Uri in data.getData().
                final boolean isCameraCapture = data == null || (data.getAction() != null && data.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE));
                if (isCameraCapture) {
                    File origFile = new File(URI.create(outputFileUri.toString()));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 decodes at two bytes per pixel with no alpha, half the memory of
                    // ARGB_8888, and a JPEG has no alpha to lose.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    try {
                        FileInputStream fis = new FileInputStream(origFile);
                        Bitmap mybitmap;
                        try {
                            mybitmap = BitmapFactory.decodeStream(fis, null, options);
                        } finally {
                            fis.close();
                        }
                        // The input stream is closed before the same file is reopened for writing,
                        // and the bitmap is written back over it as JPEG at quality 100, so the
                        // upload sees the re-encoded file.
                        FileOutputStream out = new FileOutputStream(origFile);
                        try {
                            mybitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                            out.flush();
                        } finally {
                            out.close();
                        }
                        mybitmap.recycle();
                        mybitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Could not process the photo", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The upload runs only after re-encoding succeeded.
                    myFile = origFile;
                    userProfileViewModel.uploadImage(myFile, loginKey);
                } else {
                    try {
                        // A gallery pick is copied into a new img<millis>.jpg in the same MyDir
                        // folder on external storage that openImageIntent uses, so the upload gets
                        // a local File in this branch too; mkdirs does nothing when the folder
                        // already exists.
                        myFile = new File(Environment.getExternalStorageDirectory() + File.separator + "MyDir" + File.separator);
                        myFile.mkdirs();
                        String mImageName = "img" + System.currentTimeMillis() + ".jpg";
                        myFile = new File(myFile, mImageName);
                        Log.d(TAG, "onActivityResult: File created " + myFile.getPath() + " data " + data.getData());
                        // The picked image is read through the content resolver from the Uri in
                        // data, since a gallery result gives a content Uri, not a file path.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());

                        UploadUtil.copyInputStreamToFile(inputStream, myFile);
                        userProfileViewModel.uploadImage(myFile, loginKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Could not load the selected image", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Resolves a media content Uri to a file path by asking for the DATA column and reading it
     * from the first row; the query must return a non-null cursor with at least one row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();
        return path;
    }

    /**
     * Static and given the binding and adapters as arguments, so it reads no activity state; a
     * null response leaves the screen untouched, and a non-null one must carry a badge and a
     * health report, which are read without checks.
     */
    static void updateUI(ActivityUserProfileBinding binding, BookAdapter bookAdapter, ReviewAdapter reviewAdapter,
                         ProfileResponse profileResponse) {
        Log.d(TAG, "onChanged: " + profileResponse);

        if (profileResponse != null) {
            Glide.with(binding.getRoot()).load(profileResponse.getBadge().getIcon())
                    .apply(RequestOptions.circleCropTransform()).into(binding.badgeIconImageView);
            bookAdapter.setBookProgressList(profileResponse.getBookProgress());
            reviewAdapter.setReviewsItemList(profileResponse.getReviews());
            binding.nameTextView.setText(profileResponse.getFullname());
            // Counts are turned into strings first so setText takes the CharSequence overload, not
            // the int resource-id one.
            binding.lifetimeValueTextView.setText(String.valueOf(profileResponse.getLifetimePageReads()));
            binding.todayValueTextView.setText(String.valueOf(profileResponse.getTodayPageReads()));
            binding.monthDaysValueTextView.setText(String.valueOf(profileResponse.getMonthPageReads()));
            binding.badgeTextView.setText(profileResponse.getBadge().getText());

            List<BarEntry> entries = new ArrayList<>();
            List<String> days = new ArrayList<>();
            // Each health report item becomes one bar at x equal to its index, and its label goes
            // into days at that same index, so the formatter can map x back to a day; only the
            // literal prefix 2020- is stripped from the date text, so dates in other years keep
            // their full text.
            for (int i = 0; i < profileResponse.getHealthReport().size(); i++) {
                entries.add(new BarEntry(i, profileResponse.getHealthReport().get(i).getProgress()));

                days.add(profileResponse.getHealthReport().get(i).getDate().replace("2020-", ""));

            }

            BarDataSet dataSet = new BarDataSet(entries, "Pages read");
            dataSet.setDrawValues(false);
            final BarData barData = new BarData(dataSet);
            // Bars sit 1 unit apart on x, so a width of 0.9 leaves a gap of 0.1 between
            // neighbours.
            barData.setBarWidth(0.9f);
            // Fit-bars pads the x range by half a bar width on each side so the first and last
            // bars are not cut in half.
            binding.chart.setFitBars(true);

            binding.chart.getXAxis().setValueFormatter(new MyXAxisFormatter(days));
            binding.chart.getXAxis().setGridColor(Color.LTGRAY);
            binding.chart.getAxisRight().setGridColor(Color.LTGRAY);
            binding.chart.getAxisLeft().setGridColor(Color.LTGRAY);
            binding.chart.getAxisRight().setDrawLabels(false);
            binding.chart.setDescription(null);

            binding.chart.setData(barData);

            // notifyDataSetChanged recomputes axis ranges from the new data and invalidate
            // redraws, which matters when the chart already showed an older response.
            binding.chart.notifyDataSetChanged();
            binding.chart.invalidate();

        }
    }

    /**
     * Maps an x value to the day label at that index; the value is truncated to int, so 1.0 and
     * 1.7 both give days.get(1), and any x outside 0 to size minus 1 throws.
     */
    public static class MyXAxisFormatter extends ValueFormatter {

        private List<String> days = new ArrayList<>();
        private final DecimalFormat format;

        MyXAxisFormatter(List<String> days) {
            format = new DecimalFormat("#");
            this.days = days;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // Precondition: days must hold one label per bar, as updateUI builds it.
            return days.get((int) value);
        }

        @Override
        public String getBarLabel(BarEntry barEntry) {
            return "";
        }
    }

    /**
     * Builds a chooser whose main choice is the gallery and whose extra choices are one explicit
     * capture Intent per installed camera activity, all told to write to the same outputFileUri.
     */
    private void openImageIntent() {
        // Determine Uri of camera image to save.
        File root = new File(Environment.getExternalStorageDirectory() + File.separator + "MyDir" + File.separator);
        root.mkdirs();
        String fname = "img" + System.currentTimeMillis() + ".jpg";
        File sdImageMainDirectory = new File(root, fname);
        // Kept on the field rather than passed along, since the camera writes to it and
        // onActivityResult reads it later.
        outputFileUri = Uri.fromFile(sdImageMainDirectory);

        // Camera.
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        // Lists every activity that handles ACTION_IMAGE_CAPTURE; an empty list leaves only the
        // gallery in the chooser.
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            // An explicit component sends each copy to that one camera activity, so each shows as
            // its own entry in the chooser.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cameraIntents.add(intent);
        }
        // Filesystem.
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        // Either choice comes back to onActivityResult with CAMERA_REQUEST.
        startActivityForResult(chooserIntent, CAMERA_REQUEST);
    }
}
