/*
 * Opens each PDF reader through the library's click handler, BooklistItemClick, and checks paging,
 * the seek bar label, bookmarks and the table of contents. downloaded writes a store book where
 * its list item expects it, unzips it into a folder when a Book-Key is given, and records the key
 * and the downloaded status. open clicks the item from a bare host activity, checks which reader
 * the resulting intent targets and starts that reader. seek sets a seek bar and fires its
 * stop-tracking callback, swipeLeft sends a down-move-up gesture, and await idles the main looper
 * in 20 ms steps for up to 10 s.
 */
package com.bramelia.android.reader.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Adapters.PdfFragmentAdapter;
import com.bramelia.android.reader.Views.PDFFrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The two PDF readers, opened as the library opens them (BooklistItemClick): an imported PDF in
 * ReaderPdfActivity, a store PDF (plain or encrypted) in ReadingPdfActivity. The books are the
 * server stand-in's 1004 (PDF, 3 pages) and 1005 (encrypted PDF folder, 2 page files).
 */
@RunWith(RobolectricTestRunner.class)
public class PdfReadersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One user shared by every test: its encryptkey is passed when the book bytes are fetched, and
     * its id is part of the stored Book-Key name.
     */
    private final User user = new User("101", null, "aminah.reader", null, null, "q7Rm2Zp9xL4rT8vB", "lk-101-5f2c9e7a", "Aminah", null, null);
    /**
     * A bare activity hosts the click, so the intent the click starts can be read back from its
     * shadow.
     */
    private final Activity library = Robolectric.buildActivity(Activity.class).setup().get();

    /** A store book on the device as BookDownloadService leaves it: an encrypted PDF unpacked into a folder, its Book-Key stored. */
    private BooklistListItem downloaded(String id, String bookKey) throws Exception {
        // With epub_type "pdf" the item is a PDF; getFile gives the path where the download would
        // land.
        BooklistListItem item = new BooklistListItem(context, user, new JSONObject().put("book_id", id).put("title", "Book " + id).put("epub_type", "pdf"));
        File file = item.getFile();
        file.getParentFile().mkdirs();
        // The bytes come from StubServer.bookFile for this id and the user's encryptkey.
        Files.write(file.toPath(), StubServer.bookFile(id, user.encryptkey));
        // With a Book-Key the file is a zip: it is unpacked next to itself and deleted, then the
        // folder is renamed to the file's path, so the reader finds a folder where the book should
        // be. The delete has to come first, because the rename targets that same path.
        if (bookKey != null) {
            File folder = Utils.unzip(file.getPath(), file.getPath() + "temp");
            file.delete();
            folder.renameTo(file);
        }
        // Stores the Book-Key with the book id and with user id plus book id, for example "101" +
        // "1004" = "1011004". For the plain book the stored value is null.
        Storage.storeString(context, bookKey, id, user.id + id);
        // Marks the book as downloaded for this user, so the library click treats it as already on
        // the device.
        BookDownloadService.storeStatus(context, BookDownloadService.STATUS_DOWNLOADED, user.id, id);
        return item;
    }

    /** Taps the book in the library and starts the reader that the tap opens. */
    private <T extends Activity> ActivityController<T> open(BooklistListItem item, Class<T> reader) {
        new BooklistItemClick(library, user, null).booklistItemClick(item, null);
        Intent intent = shadowOf(library).getNextStartedActivity();
        // Fails early if the click chose the other reader, for example ReaderPdfActivity for a
        // store book.
        assertEquals(reader.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(reader, intent).setup();
    }

    /** Runs the main looper until the book has loaded in the background (at most 10 s). */
    private static void await(BooleanSupplier loaded) throws InterruptedException {
        // The sleep sits in the loop's update part, after each idle; the loop ends once loaded is
        // true or 10 s have passed, and the assert reports a timeout.
        for (long end = System.currentTimeMillis() + 10_000; !loaded.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded.getAsBoolean());
    }

    /** Drags the seek bar to page (0-based) and lets go. */
    private static void seek(SeekBar bar, int page) {
        // setProgress does not fire the stop-tracking callback, which is where a finished drag is
        // reported, so the test calls it by hand and then runs the posted work.
        bar.setProgress(page);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A quick swipe from right to left across the view: the next page. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // Starts three quarters of the way across at mid-height and moves 120 px left in 20 ms,
        // fast enough to count as a quick swipe; on a 400 px wide view that runs from x=300 to
        // x=180.
        int y = view.getHeight() / 2, x = view.getWidth() * 3 / 4;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 120, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storePdfTurnsPages() throws Exception {
        ReadingPdfActivity reader = open(downloaded("1004", null), ReadingPdfActivity.class).get();
        // Lets the reader's posted setup run, so the page label is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = reader.findViewById(R.id.reader_pdftextView_seekbar);
        // The label shows the 1-based page over the total: page index 0 of 3 reads "1 / 3".
        assertEquals("1 / 3", label.getText().toString());
        swipeLeft(reader.pdfView);
        assertEquals("2 / 3", label.getText().toString());
        // Seek position 2 is the third page, so the label reads "3 / 3".
        seek(reader.findViewById(R.id.reader_pdfseekbar), 2);
        assertEquals("3 / 3", label.getText().toString());
    }

    @Test
    public void encryptedStorePdfShowsDecryptedPageFiles() throws Exception {
        // With a Book-Key, book 1005 is a folder of page files, which this reader shows in a
        // ViewPager.
        ReadingPdfActivity reader = open(downloaded("1005", "9c2e71b04f6a3d58"), ReadingPdfActivity.class).get();
        ViewPager pager = reader.findViewById(R.id.pager);
        // The adapter is set only after the pages have loaded in the background, so its presence
        // signals that loading is done.
        await(() -> pager.getAdapter() != null);
        TextView label = reader.findViewById(R.id.reader_pdftextView_seekbar2);
        assertEquals("1 / 2", label.getText().toString());
        // The pager layout has its own seek bar and label: position 1 moves the pager to item 1
        // and the label to "2 / 2".
        seek(reader.findViewById(R.id.reader_pdfseekbar2), 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 2", label.getText().toString());
        // the page's PDFView renders only a readable PDF: the decrypted page2.pdf
        View page = ((PdfFragmentAdapter) pager.getAdapter()).getRegisteredFragment(1).getView();
        // A hidden progress bar in page 1's fragment means the page finished rendering.
        assertEquals(View.GONE, page.findViewById(R.id.reader_pdf_fragment_progressbar).getVisibility());
    }

    /** ReaderPdfActivity once the book has loaded in the background. */
    private static ReaderPdfActivity loaded(ActivityController<ReaderPdfActivity> controller) throws InterruptedException {
        // The page label stays empty until loading ends, so a non-empty label is the loaded
        // signal.
        await(() -> !pageLabel(controller.get()).isEmpty());
        return controller.get();
    }

    private static String pageLabel(ReaderPdfActivity reader) {
        return ((TextView) reader.findViewById(R.id.reader_pdf_textView_seekbar)).getText().toString();
    }

    /** The page frame that the MuPDF view shows. */
    private static PDFFrameLayout shownPage(ReaderPdfActivity reader) {
        // Relies on the view order: the first child of reader_pdf_pdflayout is the page view, and
        // that view's first child is the shown frame; a change in that order breaks the casts.
        ViewGroup pdfView = (ViewGroup) ((ViewGroup) reader.findViewById(R.id.reader_pdf_pdflayout)).getChildAt(0);
        return (PDFFrameLayout) pdfView.getChildAt(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the loading cover decodes the imported PDF's thumbnail
    public void importedPdfKeepsItsBookmarkAndLastPage() throws Exception {
        // A PDF in the cache directory, passed to the item as a path instead of JSON, makes an
        // imported item, which the library opens in ReaderPdfActivity.
        File pdf = new File(context.getCacheDir(), "Bookkeeping-Basics.pdf");
        Files.write(pdf.toPath(), StubServer.bookFile("1004", null));
        BooklistListItem item = new BooklistListItem(context, user, pdf.getPath()); // imported
        ActivityController<ReaderPdfActivity> first = open(item, ReaderPdfActivity.class);
        ReaderPdfActivity reader = loaded(first);
        SeekBar seekBar = reader.findViewById(R.id.reader_pdf_seekbar);
        // getMax() is the last page index, 2 for three pages, so the label reads "3 / 3".
        seek(seekBar, seekBar.getMax());
        assertEquals("3 / 3", pageLabel(reader));
        assertEquals(2, shownPage(reader).getPos());
        // Bookmarks the shown page, index 2, before the reader is torn down.
        shownPage(reader).findViewById(R.id.reader_pdf_fragment_layout_bookmark).performClick();
        // Pausing, stopping and destroying the first reader runs its shutdown steps before the
        // same book is opened again.
        first.pause().stop().destroy();

        // Reopening the same item has to land on page index 2 with the bookmark icon visible,
        // which shows that both the last page and the bookmark were kept.
        reader = loaded(open(item, ReaderPdfActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shownPage(reader).getPos());
        assertEquals(View.VISIBLE, shownPage(reader).findViewById(R.id.reader_pdf_fragment_imageView_bookmark).getVisibility());
        // Moves to the first page first, so that the jump from the contents list visibly changes
        // the page.
        seek(reader.findViewById(R.id.reader_pdf_seekbar), 0);
        reader.findViewById(R.id.reader_pdf_imageButton_toc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = ShadowDialog.getLatestDialog().findViewById(R.id.reader_fragment_toc_fragment_listview);
        // The contents list has one group, titled "Page 3" after the bookmarked index 2.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Page 3", ((TextView) row.findViewById(R.id.reader_fragment_toc_fragment_item_textView_title)).getText().toString());
        // Tapping that row jumps from the first page back to the third.
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 3", pageLabel(reader));
    }
}
