/*
 * Opens the main screen for an account with the profile tab selected, with the server run by
 * StubServerRule and Firebase set up by FirebaseRule. It checks what the tab shows from the
 * server's reply and what happens when the avatar is tapped. openProfileTab stores the home-guide
 * flag, starts BooklistActivity with the user JSON extra, switches the bottom navigation to
 * profile and waits until the name is filled. waitFor idles the main looper in 10 ms steps, up to
 * 1000 times, before asserting. Native graphics mode lets the picked image's pixels be read back,
 * and the profile database is reset after each test.
 */
package com.bramelia.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.RoomTestUtil;
import com.bramelia.android.FirebaseRule;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.common.Helpers.Storage;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The profile tab of the main screen, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    @After
    public void closeDatabase() throws Exception {
        RoomTestUtil.reset(ProfileDatabase.class);
    }

    @Test
    public void profileTabShowsTheServersStatsChartBadgeReviewsAndBooks() throws Exception {
        // Account 102 and its login key; the expected values below are what the server returns for
        // that account.
        BooklistActivity main = openProfileTab("102", "lk-102-a81d07c4");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Profile", toolbar.getTitle().toString());
        // The profile tab leaves the toolbar with no menu items.
        assertEquals(0, toolbar.getMenu().size());
        View tab = main.findViewById(R.id.booklist_activity_content);
        assertEquals("35", text(tab, R.id.monthDaysValueTextView));
        assertEquals("410", text(tab, R.id.lifetimeValueTextView));
        assertEquals("Explorer", text(tab, R.id.badgeTextView));
        BarChart chart = tab.findViewById(R.id.chart);
        // The label comes from the chart's own formatter for x position 1, the second bar.
        assertEquals("05-04", chart.getXAxis().getValueFormatter().getAxisLabel(1, chart.getXAxis()));
        RecyclerView reviews = tab.findViewById(R.id.reviewsRecyclerView);
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Quiet and lovely", text(reviews.getChildAt(0), R.id.bookReviewTitleTextView));
        RecyclerView books = tab.findViewById(R.id.booksRecyclerView);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals(100, ((ProgressBar) books.getChildAt(0).findViewById(R.id.bookReadingProgressView)).getProgress());
    }

    @Test
    public void tappingTheAvatarUploadsThePickedImageAndShowsIt() throws Exception {
        BooklistActivity main = openProfileTab("101", "lk-101-5f2c9e7a");
        ImageView avatar = main.findViewById(R.id.profileCircleImageView);
        // The tap starts a chooser intent instead of picking an image itself; the test captures
        // that intent and answers it by hand.
        avatar.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A solid red 40×40 PNG in the cache directory serves as the picked image, so its centre
        // pixel is known in advance.
        File png = new File(main.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the chooser result as if the user had picked the file, which triggers the
        // upload and the avatar update.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // Waits until the avatar holds a bitmap whose centre is red, meaning the picked image is
        // shown and not a placeholder.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && centre(avatar) == Color.RED);
        // The server's reply, stored: the avatar of user 101 is the first upload.
        assertEquals("https://images.example/photo/101-1.jpg", RoomTestUtil.await(ProfileDatabase.getInstance(RuntimeEnvironment.getApplication())
                .profilePictureDao().getProfilePicture(101), p -> p != null).getPhoto());
    }

    /**
     * Samples the middle pixel, for example (20, 20) in a 40×40 bitmap; the picked image is red
     * all over, so that pixel stays red even if the view scaled it.
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The main screen for a returning user (home guide seen) with the profile tab picked and loaded. */
    private static BooklistActivity openProfileTab(String id, String loginKey) throws Exception {
        // The flag is stored per user id before the activity starts, so it is already in place
        // when the main screen sets itself up.
        Storage.storeBoolean(RuntimeEnvironment.getApplication(), false, "BOOKLIST_TAG_GUIDE_HOME", id);
        // The user is passed as a JSON string with only the id and loginkey keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooklistActivity.class)
                .putExtra(BooklistActivity.USER_EXTRA, "{\"id\":\"" + id + "\",\"loginkey\":\"" + loginKey + "\"}");
        BooklistActivity main = Robolectric.buildActivity(BooklistActivity.class, intent).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_profile);
        // The findViewById check comes first because the profile views exist only once the tab's
        // content is inflated, and text() would throw on a missing view.
        waitFor(() -> main.findViewById(R.id.nameTextView) != null && text(main.getWindow().getDecorView(), R.id.nameTextView).length() > 0);
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Stops as soon as the condition holds; otherwise about 10 s (1000 × 10 ms) of idling lets
     * background network and database work post back, and the final assert turns a timeout into a
     * failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
