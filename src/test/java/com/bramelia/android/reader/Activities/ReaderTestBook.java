package com.bramelia.android.reader.Activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Fragments.DialogFragmentToc;
import com.bramelia.android.reader.Views.ReaderWebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Setup shared by the reader job tests: a book of the server stand-in placed as a finished
 * download, opened from a library screen as a tap on it does, and its pages driven as a WebView
 * would drive them (under Robolectric a WebView runs no page).
 */
public class ReaderTestBook {
    /** Test user 101 of stubs/data/users.txt, who owns every book. */
    public static final User USER = new User("101", null, "aminah.reader", null, null, "q7Rm2Zp9xL4rT8vB", "lk-101-5f2c9e7a", "Aminah", null, null);

    /**
     * A WebView whose chapter is laid out in three columns (pages), and which keeps every script
     * it was asked to run.
     */
    @Implements(WebView.class)
    public static class PagedWebView extends ShadowWebView {
        @RealObject WebView real;
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        protected int computeHorizontalScrollRange() {
            return 3 * real.getMeasuredWidth();
        }

        @Implementation
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * The server's file for the book, unzipped where BooklistListItem.getFile() points, with its
     * Book-Key (getbookc's header, books.txt's key; null for a plain book) and status stored as
     * BookDownloadService stores them.
     */
    public static BooklistListItem download(String id, String type, String title, String bookKey) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BooklistListItem item = new BooklistListItem(context, USER, new JSONObject().put("book_id", id).put("title", title)
                .put("a_name", "Author " + id).put("epub_type", type).put("share", "Y"));
        File zip = new File(context.getCacheDir(), id + ".zip");
        Files.write(zip.toPath(), StubServer.bookFile(id, USER.encryptkey));
        Utils.unzip(zip.getPath(), item.getFile().getPath());
        Storage.storeString(context, bookKey, id, USER.id + id);
        BookDownloadService.storeStatus(context, BookDownloadService.STATUS_DOWNLOADED, USER.id, id);
        return item;
    }

    /** Taps the book in a library screen and runs the ReaderActivity it starts until the restored page is shown. */
    public static ReaderActivity open(BooklistListItem item) {
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        new BooklistItemClick(library, USER, null).booklistItemClick(item, null);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        waitFor(() -> reader.viewPager != null);
        idle(1000);
        return reader;
    }

    /** The pager's page in view. */
    public static Fragment shown(ReaderActivity reader) {
        for (Fragment f : reader.getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f.getView() != null && !(f instanceof DialogFragment)) return f;
        throw new AssertionError("no page shown");
    }

    /** The WebView of the page in view, once its chapter is loading. */
    public static ReaderWebView web(ReaderActivity reader) {
        ReaderWebView web = shown(reader).getView().findViewById(R.id.reader_fragment_reflowable_webview);
        ReaderWebView view = web != null ? web : shown(reader).getView().findViewById(R.id.reader_fragment_fixed_webview);
        waitFor(() -> url(view) != null);
        return view;
    }

    /** What the WebView was last given to show, or null while it is blank. */
    public static String url(ReaderWebView web) {
        ShadowWebView s = shadowOf(web);
        String url = s.getLastLoadDataWithBaseURL() != null ? s.getLastLoadDataWithBaseURL().data : s.getLastLoadedUrl();
        return url == null || url.equals("about:blank") ? null : url;
    }

    /** The WebView finishes the page; a reflowable page's script then reports back. */
    public static ReaderWebView finishLoad(ReaderActivity reader) {
        ReaderWebView web = web(reader);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///page");
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        if (bridge instanceof ReaderWebView.JavaScriptInterface) ((ReaderWebView.JavaScriptInterface) bridge).onPageFinished();
        idle(1500);
        return web;
    }

    /** The scripts the WebView ran, the last one last. */
    public static List<String> scripts(WebView web) {
        return ((PagedWebView) Shadow.extract(web)).scripts;
    }

    public static String lastScript(WebView web) {
        return scripts(web).get(scripts(web).size() - 1);
    }

    /** The reader's fragment of that type (a dialog it shows), or null. */
    public static <T extends Fragment> T fragment(ReaderActivity reader, Class<T> type) {
        for (Fragment f : reader.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Opens the table of contents with the bottom bar's button and shows its tab (0 chapters, 1 bookmarks, 2 notes). */
    public static ExpandableListView tocTab(ReaderActivity reader, int tab) {
        reader.findViewById(R.id.reader_imageButton_toc).performClick();
        idle(100);
        DialogFragmentToc toc = fragment(reader, DialogFragmentToc.class);
        ((ViewPager) toc.getView().findViewById(R.id.reader_fragment_toc_viewpager)).setCurrentItem(tab);
        idle(100);
        for (Fragment f : toc.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("FRAGMENT_TAG_NUMBER") == tab) return f.getView().findViewById(R.id.reader_fragment_toc_fragment_listview);
        throw new AssertionError("no tab " + tab);
    }

    /** A file the reader wrote to its private files (a decrypted copy). */
    public static String privateFile(ReaderActivity reader, String name) throws Exception {
        try (InputStream in = reader.openFileInput(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A tap at x, y of the reader's screen. */
    public static void tap(Activity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /** Runs the main looper until the condition holds (background tasks post to it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Lets the main looper's clock run on. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
