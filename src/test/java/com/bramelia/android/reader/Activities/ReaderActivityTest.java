/*
 * Drives the reader screen end to end under Robolectric. Each test places a book as a finished
 * download with download, opens it through the library's item click with open, and then plays the
 * WebView's side: finishLoad, direct calls on the JavaScript bridge, taps and seekbar callbacks.
 * It then checks what ReaderActivity loaded, the scripts it ran, where the pager and seekbar label
 * stand, and which activities it started. The PagedWebView shadow named in @Config reports three
 * page widths of scroll per chapter so that page turns can be counted, and it records every
 * evaluated script for scripts() and lastScript().
 */
package com.bramelia.android.reader.Activities;

import static com.bramelia.android.reader.Activities.ReaderTestBook.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.P2PShareSendActivity;
import com.bramelia.android.booklist.Activties.ReviewActivity;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.reader.Fragments.DialogFragmentFont;
import com.bramelia.android.reader.Fragments.DialogFragmentNote;
import com.bramelia.android.reader.Fragments.EndOfBookFragment;
import com.bramelia.android.reader.Fragments.ReaderFragmentFixed;
import com.bramelia.android.reader.Fragments.ReaderFragmentReflowable;
import com.bramelia.android.reader.Models.Highlight;
import com.bramelia.android.reader.Views.ReaderWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The reader's jobs, each from the library's tap on a book the server stand-in serves.
 * The WebView runs no page here: each test plays the page's part (load finished, the bridge
 * calls its scripts make) and checks what the Java side loads, runs and does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PagedWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest {
    /**
     * Book-Key values for the encrypted books 1003, 1006 and 1020. download stores each one under
     * its book id, while the plain books 1001 and 1002 get null.
     */
    private static final String KEY_1003 = "3d1f8a0c5b7e2946", KEY_1006 = "a4b8c15d26e37f90", KEY_1020 = "7b3e9d21c4f05a86";

    /**
     * The seekbar's text view, which the assertions read in the form "current / total", such as "2
     * / 4".
     */
    private static String label(ReaderActivity reader) {
        return ((TextView) reader.findViewById(R.id.reader_textView_seekbar)).getText().toString();
    }

    /**
     * Taps 10 px inside the right edge, at mid height. The reflowable reader turns a page on this
     * tap; the magazine test shows that a magazine ignores it.
     */
    private static void turnPage(ReaderActivity reader) {
        tap(reader, reader.viewPager.getWidth() - 10, reader.viewPager.getHeight() / 2f);
    }

    /**
     * Takes the next intent from the application's queue of started activities and consumes it. A
     * second call that returns null therefore proves only one activity was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Pages of a chapter turn by edge taps, the pager then moves on, and a new visit starts where the last one ended. */
    @Test
    public void readsAReflowableBookAndKeepsThePlace() throws Exception {
        // A plain book, with a null key, so its chapters load straight from the unzipped files.
        ReaderActivity reader = open(download("1001", "epub", "The Lighthouse Keeper's Garden", null));
        ReaderWebView web = finishLoad(reader);
        assertTrue(url(web).endsWith("OEBPS/chapter1.xhtml"));
        // The highlighter script is the last one run after the load, so a later script would go
        // after it.
        assertTrue(scripts(web).get(scripts(web).size() - 1).contains("file:///android_asset/TextHighlighter.js"));
        assertEquals("1 / 4", label(reader));
        SeekBar seekBar = reader.findViewById(R.id.reader_seekbar);
        // Only onProgressChanged is fired, so the label changes but the pager does not move. The
        // later scroll and pager checks still find chapter one.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1, true); // dragged one page on
        assertEquals("2 / 4", label(reader));
        turnPage(reader);
        turnPage(reader);
        // PagedWebView reports a range of three widths, so two turns from scrollX 0 reach 2 ×
        // width, the last column. A third turn has nowhere left to scroll.
        assertEquals(2 * reader.viewPager.getWidth(), web.getScrollX()); // the chapter's last page
        turnPage(reader);
        // With the chapter's columns used up, the third turn moves the pager on to item 1.
        assertEquals(1, reader.viewPager.getCurrentItem());
        // Chapter two's page is a new WebView, and its load must be finished before a tap can
        // scroll it.
        web = finishLoad(reader);
        turnPage(reader);
        // One turn inside chapter two scrolls it by one width while the label stays 2 / 4. That
        // position is what the second visit has to restore.
        assertEquals("2 / 4", label(reader));
        // Finishing ends the visit. The next open must read back the place stored for this user
        // and book.
        reader.finish();

        ReaderActivity again = open(download("1001", "epub", "The Lighthouse Keeper's Garden", null));
        web = finishLoad(again);
        assertEquals(1, again.viewPager.getCurrentItem());
        assertTrue(url(web).endsWith("OEBPS/chapter2.xhtml"));
        // The restored place is both the chapter (item 1) and the column inside it (scrollX of one
        // width).
        assertEquals(again.viewPager.getWidth(), web.getScrollX());
        assertEquals("2 / 4", label(again));
    }

    /** An encrypted fixed-layout book in spreads shows two decrypted pages side by side, and turns by spreads. */
    @Test
    public void showsAnEncryptedFixedLayoutBookInSpreads() throws Exception {
        // A fixed-layout book whose chapters are encrypted with KEY_1020.
        ReaderActivity reader = open(download("1020", "epub", "Shapes in Pairs", KEY_1020));
        // Four chapters pair into two spreads, and the end page adds a third pager item.
        assertEquals(3, reader.viewPager.getAdapter().getCount()); // two spreads and the end page
        // A spread is loaded as data, not as a URL. Its HTML holds two frames, frame1 and frame2,
        // one for each chapter.
        String page = url(finishLoad(reader));
        assertTrue(page.contains("id='frame1'") && page.contains("OEBPS/chapter1.xhtml"));
        assertTrue(page.contains("id='frame2'") && page.contains("OEBPS/chapter2.xhtml"));
        // The second chapter is read from the decrypted copy the reader wrote to its private
        // files.
        assertTrue(privateFile(reader, "chapter2.xhtml").contains("A small circle."));
        assertEquals("1 / 5", label(reader));
        // An edge tap turns a whole spread, so pager item 1 holds chapters 3 and 4 and the label
        // moves from 1 / 5 to 3 / 5.
        turnPage(reader);
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertTrue(url(finishLoad(reader)).contains("OEBPS/chapter4.xhtml"));
        assertEquals("3 / 5", label(reader));
    }

    /** A digital magazine loads a page only while it is shown, decrypts only its HTML, and never spreads. */
    @Test
    public void showsADigitalMagazinePageByPage() throws Exception {
        // A digital magazine, encrypted with KEY_1003.
        ReaderActivity reader = open(download("1003", "digimag", "Kampung Life Monthly, June", KEY_1003));
        assertEquals(4, reader.viewPager.getAdapter().getCount());
        ReaderWebView web = finishLoad(reader);
        assertTrue(url(web).endsWith("OEBPS/chapter1.xhtml"));
        assertTrue(privateFile(reader, "chapter1.xhtml").contains("June issue"));
        // Only the chapter HTML is decrypted into private files; the stylesheet gets no copy
        // there.
        assertFalse(Arrays.asList(reader.fileList()).contains("style.css"));
        turnPage(reader); // no edge taps in a magazine
        assertEquals(0, reader.viewPager.getCurrentItem());
        // A magazine has no edge taps, so the pager is moved directly.
        reader.viewPager.setCurrentItem(1);
        assertTrue(url(finishLoad(reader)).endsWith("OEBPS/chapter2.xhtml"));
        // The earlier page's WebView is now blank, so url() returns null for it.
        assertNull(url(web)); // the page left is cleared
    }

    /** The table of contents lists a chapter's sections under it; a section and a later chapter each open their own chapter. */
    @Test
    public void tableOfContentsOpensSectionsAndChapters() throws Exception {
        BooklistListItem item = download("1001", "epub", "The Lighthouse Keeper's Garden", null);
        // Replaces the book's toc.ncx before opening it. Part One now nests Seeds in Salt, which
        // points at chapter2 with the fragment #salt, and The First Bloom follows at the top
        // level.
        Files.writeString(new File(item.getFile(), "OEBPS/toc.ncx").toPath(), "<ncx xmlns='http://www.daisy.org/z3986/2005/ncx/'><navMap>"
                + "<navPoint><navLabel><text>Part One</text></navLabel><content src='chapter1.xhtml'/>"
                + "<navPoint><navLabel><text>Seeds in Salt</text></navLabel><content src='chapter2.xhtml#salt'/></navPoint></navPoint>"
                + "<navPoint><navLabel><text>The First Bloom</text></navLabel><content src='chapter3.xhtml'/></navPoint></navMap></ncx>");
        ReaderActivity reader = open(item);
        ExpandableListView chapters = tocTab(reader, 0);
        // Three rows, which shows that the nested section is listed under its chapter alongside
        // the two chapters.
        assertEquals(3, chapters.getCount());
        View section = chapters.getAdapter().getView(1, null, chapters);
        assertEquals("Seeds in Salt", ((TextView) section.findViewById(R.id.reader_fragment_toc_fragment_item_textView_title)).getText().toString());
        // The page column shows 2, the chapter that the section's src points to.
        assertEquals("2", ((TextView) section.findViewById(R.id.reader_fragment_toc_fragment_item_textView_page)).getText().toString());
        // The section at flat position 1 opens chapter 2, pager item 1.
        chapters.performItemClick(section, 1, 0);
        idle(500);
        assertEquals(1, reader.viewPager.getCurrentItem());
        // Calls tocTab again, which taps the button and fetches the chapters list afresh before
        // the second click.
        chapters = tocTab(reader, 0);
        // Position 2 is The First Bloom, so chapter 3 opens as pager item 2.
        chapters.performItemClick(chapters.getAdapter().getView(2, null, chapters), 2, 1);
        idle(500);
        assertEquals(2, reader.viewPager.getCurrentItem());
    }

    /** The ribbon bookmarks the page in view with its visible text, which the bookmarks list shows and returns to. */
    @Test
    public void bookmarksAPageWithItsText() throws Exception {
        // An encrypted reflowable book; the bookmark is taken on its first page.
        ReaderActivity reader = open(download("1006", "epub", "Maps of the Northern Coast", KEY_1006));
        ReaderWebView web = finishLoad(reader);
        View page = shown(reader).getView();
        // The ribbon cannot read the page text itself. It asks the page's script to send the
        // visible text back through the bridge.
        page.findViewById(R.id.reader_fragment_reflowable_layout_bookmark).performClick();
        assertTrue(lastScript(web).endsWith("window.JSInterface.bookmark(getVisibleText());"));
        ((ReaderWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface")).bookmark("The northern bays are shallow and warm.");
        // The bookmark is stored off the main thread, so the test idles the looper until exactly
        // one bookmark can be read back for this user.
        waitFor(() -> reader.book.restoreBookmarks(reader, USER.id).size() == 1);
        assertTrue(((ReaderFragmentReflowable) shown(reader)).getIsBookmarked(0));
        // Leaves the bookmarked page so that the list's click has somewhere to return from.
        reader.viewPager.setCurrentItem(1);
        idle(500);
        ExpandableListView bookmarks = tocTab(reader, 1);
        View row = bookmarks.getAdapter().getView(0, null, bookmarks);
        assertTrue(((TextView) row.findViewById(R.id.reader_fragment_toc_fragment_item_textView_title)).getText().toString().startsWith("The northern bays"));
        // The bookmark's row opens pager item 0, the page it was taken on.
        bookmarks.performItemClick(row, 0, 0);
        idle(500);
        assertEquals(0, reader.viewPager.getCurrentItem());
    }

    /** A highlight opens the note dialog; its note and colour are kept, the chapter gets its highlights back when it opens again, and a note open when the reader is recreated closes. */
    @Test
    public void highlightsWithANoteAndAColour() throws Exception {
        BooklistListItem item = download("1001", "epub", "The Lighthouse Keeper's Garden", null);
        ReaderActivity reader = open(item);
        ReaderWebView web = finishLoad(reader);
        // The selection menu the reader gives its WebView; a null callback is enough to build the
        // menu.
        ActionMode mode = web.startActionMode(null);
        // Add note only asks the page to highlight the selection. The note dialog waits for the
        // page's answer.
        mode.getMenu().performIdentifierAction(R.id.reader_note_menu_addnote, 0);
        assertTrue(scripts(web).contains("highlight();"));
        // the page loads it from file:///android_asset/, the app's assets
        assertTrue(new String(reader.getAssets().open("TextHighlighter.js").readAllBytes()).contains("function highlight()"));
        // The page's answer: highlight 7 covers characters 0 to 15 of "The keeper woke", which is
        // exactly 15 characters long.
        String json = "[{\"id\":7,\"start\":0,\"end\":15,\"color\":\"#FFB74D\"}]";
        ((ReaderWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface")).onAfterHighlight("The keeper woke", 7, json);
        waitFor(() -> fragment(reader, DialogFragmentNote.class) != null);
        DialogFragmentNote note = fragment(reader, DialogFragmentNote.class);
        ((EditText) note.getView().findViewById(R.id.reader_fragment_note_edittext)).setText("before the gulls");
        // The image button opens the colour popup, which is then taken as the latest popup window.
        note.getView().findViewById(R.id.reader_fragment_note_imagebutton).performClick();
        idle(100);
        shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.reader_highlight_menu_blue).performClick();
        // Choosing blue sends the page its colour #81D4FA for the last highlight.
        assertTrue(lastScript(web).equalsIgnoreCase("changeColorLastSelectedHighlight('#81D4FA');"));
        note.dismiss();
        idle(100);
        // Dismissing the note stores it. The stored highlight keeps the typed note and the blue
        // colour resource.
        Highlight kept = reader.book.restoreHighlights(reader, USER.id).get(0);
        assertEquals("before the gulls", kept.note);
        assertEquals(R.color.reader_highlight_blue, kept.colorResource);
        reader.finish();

        ReaderActivity again = open(item);
        ReaderWebView.JavaScriptInterface bridge = (ReaderWebView.JavaScriptInterface) shadowOf(finishLoad(again)).getJavascriptInterface("JSInterface");
        // On a new visit the page asks for its highlights and gets back exactly the JSON that was
        // saved.
        assertEquals(json, bridge.onLoadHighlightFromJSON());
        // a tap on the highlight opens its note; a language change then recreates the reader, which comes back without it
        // (its book built at once here, so that the restored pages find it)
        bridge.onSelectHighlight(7);
        waitFor(() -> fragment(again, DialogFragmentNote.class) != null);
        // Makes AsyncTasks run inline, so that recreate() finds the book already built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        again.recreate();
        idle(1000);
        // After the reader is recreated, the note dialog that was open is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The note saved before the recreate is still the one stored.
        assertEquals("before the gulls", again.book.restoreHighlights(again, USER.id).get(0).note);
    }

    /** The selection menu copies the first line of a fixed page's selection, and shares it. */
    @Test
    public void copiesAndSharesASelection() throws Exception {
        // A plain fixed-layout book, so the bridge is ReaderFragmentFixed's and not
        // ReaderWebView's.
        ReaderActivity reader = open(download("1002", "epub", "Shapes Around Us", null));
        ReaderWebView web = finishLoad(reader);
        ReaderFragmentFixed.JavaScriptInterface page = (ReaderFragmentFixed.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface");
        web.startActionMode(null).getMenu().performIdentifierAction(R.id.reader_note_menu_copy, 0);
        // The selection sits inside the frame1 iframe, so the copy script reads it from that
        // frame's document.
        assertTrue(scripts(web).contains("window.JSInterface.onTextCopy(document.getElementById('frame1').contentWindow.document.getSelection().toString());"));
        // The page reports a selection two lines long.
        page.onTextCopy("The sun is a circle.\nSo is a plate.");
        idle(100);
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the text before the first line break reaches the clipboard.
        assertEquals("The sun is a circle.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = app.activityInfo.name = "chat.app";
        // Registers a handler for plain-text ACTION_SEND so that the share has an activity to
        // start.
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        web.startActionMode(null).getMenu().performIdentifierAction(R.id.reader_note_menu_share, 0);
        page.onTextShare("So is a plate.");
        idle(100);
        // The share starts an ACTION_SEND intent directly, carrying the shared text as EXTRA_TEXT.
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("So is a plate.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Searching an encrypted book in spreads finds the text in its chapter and opens that chapter's spread. */
    @Test
    public void searchesAnEncryptedBookAndOpensTheHit() throws Exception {
        // Searching must read the encrypted chapters, KEY_1020 being their key.
        ReaderActivity reader = open(download("1020", "epub", "Shapes in Pairs", KEY_1020));
        finishLoad(reader);
        Toolbar toolbar = reader.findViewById(R.id.reader_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.reader_menu_search).getActionView();
        search.setQuery("tall", true); // the heading, after the line breaks of the stripped markup
        // The search runs in the background and fills the page number later, so the test waits
        // until that text is not empty.
        waitFor(() -> ((TextView) search.getSuggestionsAdapter().getView(0, null, search).findViewById(R.id.reader_search_item_textView_page)).getText().length() > 0);
        View hit = search.getSuggestionsAdapter().getView(0, null, search);
        // The hit is in chapter 3, which opens the second spread.
        assertEquals("3", ((TextView) hit.findViewById(R.id.reader_search_item_textView_page)).getText().toString());
        Spanned words = (Spanned) ((TextView) hit.findViewById(R.id.reader_search_item_textView_text)).getText();
        assertEquals("tall", words.toString());
        // The matched word is shown in bold, from character 0 to 4.
        assertEquals(Typeface.BOLD, words.getSpans(0, 4, StyleSpan.class)[0].getStyle());
        hit.findViewById(R.id.reader_search_item_layout_root).performClick();
        idle(500);
        assertEquals(1, reader.viewPager.getCurrentItem()); // chapters 3 and 4
        finishLoad(reader);
        // When the hit is opened the reader keeps the search text, and clears it once the page
        // reports the text found.
        assertNull(reader.highlightText); // the page found the text
    }

    /** Font settings change the size and theme, and the page is drawn again with them. */
    @Test
    public void changesTheFontSizeAndTheme() throws Exception {
        ReaderActivity reader = open(download("1001", "epub", "The Lighthouse Keeper's Garden", null));
        finishLoad(reader);
        ((Toolbar) reader.findViewById(R.id.reader_toolbar)).getMenu().performIdentifierAction(R.id.reader_menu_textSettings, 0);
        idle(100);
        View font = fragment(reader, DialogFragmentFont.class).getView();
        SeekBar size = font.findViewById(R.id.reader_fragment_font_seekBar_size);
        // Progress 12 is the step that the dialog labels 150 %.
        size.setProgress(12);
        // The size is applied when the drag stops, not while the progress changes.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals("150 %", ((TextView) font.findViewById(R.id.reader_fragment_font_textView_size)).getText().toString());
        font.findViewById(R.id.reader_fragment_font_button_themeBlack).performClick();
        // The theme change draws the page again, so the test finishes the new WebView's load
        // before checking it.
        idle(1000);
        ReaderWebView web = finishLoad(reader);
        // The size is applied as the WebView's text zoom, in percent.
        assertEquals(150, web.getSettings().getTextZoom());
        // The theme goes in as the first script run on the new page.
        assertTrue(scripts(web).get(0).contains("background-color:#000000"));
    }

    /** A tap on an image of an encrypted chapter shows its decrypted copy full screen; a tap closes it. */
    @Test
    public void showsAnImageFullScreen() throws Exception {
        ReaderActivity reader = open(download("1006", "epub", "Maps of the Northern Coast", KEY_1006));
        ReaderWebView web = finishLoad(reader);
        // An image in the same folder as the encrypted chapter, so its path is built from the
        // chapter's URL.
        String src = url(web).replace("chapter1.xhtml", "cover.png");
        ((ReaderWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface")).showImage(src);
        idle(400);
        Intent intent = nextStarted();
        // The full-screen activity gets the image's path under TAG_LINK.
        assertEquals(src, intent.getStringExtra(ReaderImageActivity.TAG_LINK));
        ReaderImageActivity image = Robolectric.buildActivity(ReaderImageActivity.class, intent).setup().get();
        // The decoded cover is 120 px wide, which shows a real image was read from the decrypted
        // copy.
        assertEquals(120, ((ImageView) image.findViewById(R.id.reader_viewimage_imageView)).getDrawable().getIntrinsicWidth());
        // A tap anywhere on the zoom view closes the activity.
        image.findViewById(R.id.reader_viewimage_layout_zoomView).performClick();
        assertTrue(image.isFinishing());
    }

    /** A magazine's "-esen" link opens the popup web page once; the popup loads it and closes. */
    @Test
    public void opensAMagazineLinkInThePopupOnce() throws Exception {
        ReaderActivity reader = open(download("1003", "digimag", "Kampung Life Monthly, June", KEY_1003));
        ReaderWebView web = finishLoad(reader);
        // A link whose name ends in -esen.html.
        String link = "https://kampunglife.example/rendang-esen.html";
        // Returning true means the reader handles the link itself instead of the WebView loading
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent intent = nextStarted();
        assertEquals(ReaderPopupWebActivity.class.getName(), intent.getComponent().getClassName());
        // Only one activity was started for the link.
        assertNull(nextStarted());
        ReaderPopupWebActivity popup = Robolectric.buildActivity(ReaderPopupWebActivity.class, intent).setup().get();
        // The popup loads the link only after a delay, so the clock is run on before the check.
        idle(600);
        WebView page = popup.findViewById(R.id.reader_popup_webview);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // When the page finishes, the popup hides its progress bar and runs a script that works on
        // the page's iframe_parent elements.
        shadowOf(page).getWebViewClient().onPageFinished(page, link);
        assertEquals(View.GONE, popup.findViewById(R.id.reader_popup_progressbar).getVisibility());
        assertTrue(lastScript(page).contains("$('.iframe_parent')"));
        popup.close(page);
        assertTrue(popup.isFinishing());
    }

    /** A video link in a fixed-layout book opens the popup once too. */
    @Test
    public void opensAVideoLinkInThePopupOnce() throws Exception {
        ReaderActivity reader = open(download("1002", "epub", "Shapes Around Us", null));
        ReaderWebView web = finishLoad(reader);
        // A video link is also kept from the WebView and opened in the popup.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://vimeo.com/1002"));
        assertEquals(ReaderPopupWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    /** Past the last chapter the end page shows the book, and offers a review and sharing. */
    @Test
    public void endPageOffersReviewAndShare() throws Exception {
        ReaderActivity reader = open(download("1001", "epub", "The Lighthouse Keeper's Garden", null));
        finishLoad(reader);
        SeekBar seekBar = reader.findViewById(R.id.reader_seekbar);
        // Moving to the maximum and stopping the drag moves the pager past the last chapter.
        seekBar.setProgress(seekBar.getMax());
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(500);
        Fragment end = shown(reader);
        assertTrue(end instanceof EndOfBookFragment);
        assertEquals("The Lighthouse Keeper's Garden", ((TextView) end.getView().findViewById(R.id.reader_fragment_endofbook_titleTextview)).getText().toString());
        // The end page has its own number, so the label reads 4 / 4.
        assertEquals("4 / 4", label(reader));
        end.getView().findViewById(R.id.reader_fragment_endofbook_reviewButton).performClick();
        Intent review = nextStarted();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review is opened with TAG_NOMODIFY set to true.
        assertTrue(review.getBooleanExtra(BooklistItemClick.TAG_NOMODIFY, false));
        end.getView().findViewById(R.id.reader_fragment_endofbook_shareButton).performClick();
        // Sharing from the end page opens the peer-to-peer send screen.
        assertEquals(P2PShareSendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
