package com.bramelia.android.audio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.RoomTestUtil;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.audio.Activity.AudioBookChapListActivity;
import com.bramelia.android.audio.Activity.AudioBookPlayerActivity;
import com.bramelia.android.audio.Activity.AudioBookPlayerService;
import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscriptionDatabase;
import com.bramelia.android.audio.Repository.AudioBookDatabase;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.ImageDownloader;
import com.bramelia.android.login.Models.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in with its book 1007, the audiobook, as user 101 gets it: a tap in the library
 * downloads it through BookDownloadService, and once its two sections are stored and decrypted, a
 * tap opens its chapter list. {@code @Rule public final DownloadedAudioBook book = new DownloadedAudioBook();}
 */
public final class DownloadedAudioBook extends StubServerRule {

    public static final User USER = new User("101", null, "aminah.reader", null, null, "q7Rm2Zp9xL4rT8vB",
            "lk-101-5f2c9e7a", "Aminah Rahman", null, null);
    public static final String TITLE = "Tales for the Night Bus";

    /** Downloads the book from the library, then taps it again: returns the intent of the screen it opens. */
    public Intent openFromLibrary() throws Exception {
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        BooklistListItem item = new BooklistListItem(library, USER, new JSONObject().put("book_id", "1007")
                .put("title", TITLE).put("a_name", "Sofia Lindqvist").put("synopsis", "Two short stories read aloud.")
                .put("category_id", "10").put("epub_type", "audio").put("share", "N"));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // the phone's free space
        // the library's covers come first
        ImageDownloader.saveImage(library, ImageDownloader.getBitmapFromURL("https://images.example/1007-medium.jpg"), "1007");
        BooklistItemClick click = new BooklistItemClick(library, USER, null);
        click.booklistItemClick(item, null);
        Robolectric.buildService(BookDownloadService.class, shadowOf(library).getNextStartedService()).create().startCommand(0, 1);
        File decrypted = new File(library.getFilesDir(), "audio/" + TITLE);
        waitUntil(() -> new File(decrypted, "02.wav").length() > 0 && new File(decrypted, "01.wav").length() > 0
                && BookDownloadService.restoreStatus(library, USER.id, "1007") == BookDownloadService.STATUS_DOWNLOADED);
        click.booklistItemClick(item, null);
        return shadowOf(library).getNextStartedActivity();
    }

    /** Opens the chapter list from the library and waits for its two rows. */
    public ActivityController<AudioBookChapListActivity> openChapterList() throws Exception {
        return showsRows(Robolectric.buildActivity(AudioBookChapListActivity.class, openFromLibrary()).setup(),
                R.id.customRecyclerView);
    }

    /** Waits until the list of sections (the RecyclerView rowsId) shows both. */
    public static <T extends Activity> ActivityController<T> showsRows(ActivityController<T> list, int rowsId) throws Exception {
        RecyclerView rows = list.get().findViewById(rowsId);
        waitUntil(() -> rows.getChildCount() == 2);
        return list;
    }

    /**
     * Taps the chapter in the list and opens the player it starts. The player's service (a new one,
     * or the one still running) gets the start, and its binder is what the player's bindService gets.
     */
    public static ActivityController<AudioBookPlayerActivity> play(Activity list, int rowsId, int chapter,
                                                                   AudioBookPlayerService running) {
        RecyclerView rows = list.findViewById(rowsId);
        rows.getChildAt(chapter).findViewById(R.id.chap_recycleritem).performClick();
        ActivityController<AudioBookPlayerActivity> player = Robolectric.buildActivity(AudioBookPlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).create();
        Intent start = shadowOf(player.get()).getNextStartedService();
        AudioBookPlayerService service = running != null ? running
                : Robolectric.buildService(AudioBookPlayerService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        shadowOf(player.get().getApplication()).setComponentNameAndServiceForBindService(start.getComponent(), service.onBind(start));
        player.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** Runs the main looper and its clock (which the player's runs by) until the condition holds (at most 20 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    @Override
    protected void after() {
        super.after();
        try {
            RoomTestUtil.reset(AudioBookDatabase.class);
            RoomTestUtil.reset(AudioSubscriptionDatabase.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
