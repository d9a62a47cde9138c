/*
 * Tests of BooklistItemClick on a plain activity. book() marks each book as downloaded for the
 * test user in BookDownloadService's stored status, and creates its file under the app's files
 * directory only when asked. readerFor clicks an item and returns the class name of the activity
 * that was started. This lets the tests check which reader each file type and category leads to,
 * and that a missing file starts the download service instead.
 */
package com.bramelia.android.booklist.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bramelia.android.audio.Activity.AudioBookChapListActivity;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Activities.ReaderPdfActivity;
import com.bramelia.android.reader.Activities.ReadingPdfActivity;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BooklistItemClickTest {

    /**
     * The user's id "7" is the key under which book() stores each book's download status.
     */
    private final User user = new User("7", null, "reader", null, null, "ek", "lk", "Reader", null, null);
    private Activity activity;
    private BooklistItemClick click;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        click = new BooklistItemClick(activity, user, null);
    }

    /** A book whose status says downloaded; its file is on the device only when onDevice. */
    private BooklistListItem book(String id, String type, String category, boolean onDevice) throws IOException {
        File file = new File(activity.getFilesDir(), id);
        if (onDevice)
            file.createNewFile();
        // The status is stored even when no file is created. This gives the download test a book
        // that claims to be downloaded but has no file.
        BookDownloadService.storeStatus(activity, BookDownloadService.STATUS_DOWNLOADED, user.id, id);
        return new BooklistListItem(id, "Title " + id, "", "", "", "", "", "", category, "", "null", "null",
                type, "", "N", file, new File(activity.getFilesDir(), "cover" + id));
    }

    private String readerFor(BooklistListItem item) {
        click.booklistItemClick(item, null);
        // getNextStartedActivity consumes the intent, so each call reports only the activity that
        // the latest click started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensEachTypeInItsReaderAndKeepsItRecent() throws IOException {
        assertEquals(ReaderActivity.class.getName(), readerFor(book("1", "epub", "4", true)));
        assertEquals(ReaderActivity.class.getName(), readerFor(book("2", "digimag", "4", true)));
        // The same pdf type goes to different readers by category: "4" opens ReadingPdfActivity
        // and "siteload" opens ReaderPdfActivity.
        assertEquals(ReadingPdfActivity.class.getName(), readerFor(book("3", "pdf", "4", true)));
        assertEquals(ReaderPdfActivity.class.getName(), readerFor(book("4", "pdf", "siteload", true)));
        assertEquals(AudioBookChapListActivity.class.getName(), readerFor(book("5", "audio", "4", true)));
        // Reopening book 1 moves it to the front of the recent list without adding it twice. Six
        // clicks over five books leave five entries, with "1" first.
        readerFor(book("1", "epub", "4", true));
        assertEquals("1", click.restoreRecentList().get(0).getId());
        assertEquals(5, click.restoreRecentList().size());
    }

    @Test
    public void downloadsABookWhoseFileIsGone() throws IOException {
        // The status says downloaded but the file is missing, so the click starts
        // BookDownloadService and no reader.
        click.booklistItemClick(book("6", "epub", "4", false), null);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(BookDownloadService.class.getName(), service.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
