/*
 * Shows one chapter of a reflowable book as one ViewPager page inside a ReaderWebView, and keeps
 * its progress, bookmarks and highlights. onCreateView reads the chapter index from the arguments.
 * setupPage themes the views and configures the webView, and loadChapters registers the
 * PagesInterface callbacks before loading the chapter file. Those callbacks store progress in this
 * fragment and pass it to the activity's seekbar. They also read the bookmark and highlight lists
 * of activity.book for the current user, change them and write them back. checkSwipe and
 * pageSwipeInterface tie the ViewPager's touch lock and page turning to whichever fragment is
 * visible.
 */
package com.bramelia.android.reader.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.AnimateView;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Activities.ReaderImageActivity;
import com.bramelia.android.reader.Models.Bookmark;
import com.bramelia.android.reader.Models.FontSettings;
import com.bramelia.android.reader.Models.Highlight;
import com.bramelia.android.reader.Views.ReaderWebView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class ReaderFragmentReflowable extends Fragment {

    /**
     * Chapter index of this page; it is also the pos key for the bookmarks and highlights saved
     * from here, and it is compared with the ViewPager's current item.
     */
    private int page;

    private View rootView;
    private ReaderWebView webView;
    private ImageView bookmark;
    private View bookmarkClick;
    private View progressBar;

    private ReaderActivity activity;

    /**
     * Last progress values from onPageSwiped or onPageLoaded, kept so setUserVisibleHint can send
     * them to the seekbar again when this page becomes visible.
     */
    float currentProgress = 0f;
    float nextProgress = 0f;

    /**
     * The chapter index goes into the arguments under "FRAGMENT_TAG_NUMBER", so a recreated
     * fragment gets it back in onCreateView.
     */
    public static ReaderFragmentReflowable newViewpagerInstance(int page) {

        ReaderFragmentReflowable fragment = new ReaderFragmentReflowable();
        Bundle b = new Bundle();
        b.putInt("FRAGMENT_TAG_NUMBER", page);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a ReaderActivity, or this cast throws; later code uses its book, user,
        // viewPager and loading-cover members.
        activity = (ReaderActivity) getActivity();
        rootView = inflater.inflate(R.layout.reader_fragment_reflowable, container, false);

        if (getArguments() != null) {
            this.page = getArguments().getInt("FRAGMENT_TAG_NUMBER");
        } else {
            // With no arguments the case is only recorded, and page stays 0, so the first chapter
            // is loaded.
            FirebaseCrashlytics.getInstance().recordException(new NullPointerException());
        }

        // setupPage assigns webView before checkSwipe runs, so the ViewPager's touch lock can
        // follow webView.isLoaded() from the start.
        setupPage();
        checkSwipe();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The webView field is not cleared here; the next onCreateView assigns a fresh view to it.
        if(webView != null) webView.clearUp();
    }

    /**
     * Find the views, apply the theme colours and set up the webView, then load the chapter.
     */
    private void setupPage() {
        System.out.println("Book is reflowable");

        webView = rootView.findViewById(R.id.reader_fragment_reflowable_webview);
        bookmark = rootView.findViewById(R.id.reader_fragment_reflowable_imageView_bookmark);
        bookmarkClick = rootView.findViewById(R.id.reader_fragment_reflowable_layout_bookmark);
        progressBar = rootView.findViewById(R.id.reader_fragment_reflowable_layout_loading);

        // Font settings are looked up per user id and drive the background, the loading text
        // colour and the webView setup.
        FontSettings fontSettings = activity.book.getFontSettings(activity, activity.user.id);

        rootView.setBackgroundColor(fontSettings.getThemeBackground(activity));
        progressBar.setBackgroundColor(fontSettings.getThemeBackground(activity));

        TextView progressBarText = (TextView) rootView.findViewById(R.id.ereader_progressbar_textView);
        progressBarText.setTextColor(fontSettings.getThemeFont(activity));

        // Passes the book key, the user's encryptkey, the font settings and the reading direction
        // to the webView before any chapter is loaded.
        webView.setBookType(0, activity.getBookKey(), activity.user.encryptkey, fontSettings, activity.book.isRightToLeft());
        webView.setLockdown(activity.lockDown);

        webView.setWebViewClientManual(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // When the preventExternalBrowser resource is true, returning true cancels every
            // navigation inside the WebView; otherwise the default handling applies.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getResources().getBoolean(R.bool.preventExternalBrowser)) { return true; }
                else { return super.shouldOverrideUrlLoading(view, url); }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs checkSwipe again now that the page has finished, so the touch lock reflects
                // the loaded state.
                checkSwipe();
                if (getUserVisibleHint()) {
                    // goToPageInChapter is a one-shot request from the activity: this page jumps
                    // to it and resets it to 0, so no other page reuses it. The cover is removed
                    // 1000 ms after the jump.
                    if (activity.goToPageInChapter != 0) {
                        webView.goToPage(activity.goToPageInChapter);
                        activity.goToPageInChapter = 0;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                activity.dissmissLoadingCover();
                            }
                        }, 1000);
                    } else {
                        activity.dissmissLoadingCover();
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    // A page that is not visible only hides its own spinner; the activity's
                    // loading cover is left to the visible page.
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        loadChapters();
        handleBookmarks();
    }

    /**
     * Load chapter contents into webView.
     */
    private void loadChapters() {

        try {
            // Chapters before the ViewPager's current item get setLoadEnd(true). For example, with
            // current item 5, page 4 is flagged and pages 5 and 6 are not. A failure here is
            // recorded and loading continues.
            int currentPage = activity.viewPager.getCurrentItem();
            if(page < currentPage){
                webView.setLoadEnd(true);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        webView.setPagesInterface(new ReaderWebView.PagesInterface() {

            // State shared by the click callbacks. A tap is handled only after 300 ms, and only if
            // activity.touchConsumed is still false then. Each new click cancels both pending
            // runnables, so only the last link or image tapped within the window is acted on.
            private Handler clickHandler = new Handler();
            private String link;
            private String src;

            private Runnable linkClickRunnable = new Runnable() {
                @Override
                public void run() {
                    // The link is first resolved as an internal chapter. If that throws, it is
                    // opened as an external URL, but only when it is absolute, lockDown is off and
                    // external browsing is allowed. A missing handler app is ignored.
                    if (!activity.touchConsumed) {
                        try {
                            activity.goToPage(activity.book.getChapterPosFromContent(link), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Uri uri = Uri.parse(link);
                            if (uri.isAbsolute() && !activity.lockDown && !getResources().getBoolean(R.bool.preventExternalBrowser)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        // link is reset only when the click was handled, while src below is reset
                        // in both cases.
                        link = null;
                    }
                }
            };

            private Runnable imageClickRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!activity.touchConsumed) {
                        getContext().startActivity(new Intent(getContext(), ReaderImageActivity.class).putExtra("TAG_LINK", src));
                    }
                    src = null;
                }
            };


            @Override
            public void onPageSwiped(float currentProgress, float nextProgress) {
                System.out.println("On page swiped| current : " + currentProgress + " , Page : " + page + " ,  Next : " + nextProgress);
                ReaderFragmentReflowable.this.currentProgress = currentProgress;
                ReaderFragmentReflowable.this.nextProgress = nextProgress;
                activity.updateSeekbar(currentProgress, page, nextProgress);
                if (getUserVisibleHint()) {
                    webView.closeActionMode();
                }
                checkBookmark();
            }

            @Override
            public void onPageLoaded(float currentProgress, float nextProgress) {
                System.out.println("On page loaded| current : " + currentProgress + " , Page : " + page + " ,  Next : " + nextProgress);
                ReaderFragmentReflowable.this.currentProgress = currentProgress;
                ReaderFragmentReflowable.this.nextProgress = nextProgress;
                if (getUserVisibleHint()) {
                    activity.updateSeekbar(currentProgress, page, nextProgress);
                    // Registering here lets the activity's next and previous page commands reach
                    // this webView once its content is loaded.
                    activity.pageSwipeInterface = pageSwipeInterface;
                }
                checkBookmark();
            }

            @Override
            public void bookmark(String text) {
                System.out.println("Bookmark");
                doBookmark(page, webView.getCurrentProgress(), text, bookmark);
            }

            @Override
            public void onLinkClick(final String link) {
                this.link = link;
                clickHandler.removeCallbacks(linkClickRunnable);
                clickHandler.removeCallbacks(imageClickRunnable);
                clickHandler.postDelayed(linkClickRunnable, 300);
            }

            @Override
            public void onImageClick(String src) {
                this.src = src;
                clickHandler.removeCallbacks(imageClickRunnable);
                clickHandler.removeCallbacks(linkClickRunnable);
                clickHandler.postDelayed(imageClickRunnable, 300);
            }

            @Override
            public void storeHighlights(final String originalTxt, final long id, final String json) {
System.out.println("Store highlights");

                // Runs on the calling main thread, in order with the other reads and writes of stored highlights.
                ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);

                for(int i = 0; i< highlights.size(); i++){
                    Highlight highlight = highlights.get(i);
                    if(highlight.pos == page){
                        highlight.JSON = json;
                    }
                }

                highlights.add(new Highlight(page, webView.getCurrentProgress(), id, originalTxt, json));

                activity.book.storeHighlights(activity, activity.user.id, highlights);

                selectHighlight(id);
            }

            @Override
            public String restoreHighlightsJSON() {

                ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);

                for(int i = 0; i< highlights.size(); i++){
                    Highlight highlight = highlights.get(i);
                    if(highlight.pos == page) {
                        return highlight.JSON;
                    }
                }

                return "";
            }

            @Override
            public void removeHighlight(long id, String json) {

                ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);

                for(int i = 0; i< highlights.size(); i++){
                    Highlight highlight = highlights.get(i);
                    if(highlight.id == id) {
                        highlights.remove(i);
                        --i;
                        continue;
                    }
                    if(highlight.pos == page){
                        highlight.JSON = json;
                        if(TextUtils.isEmpty(highlight.JSON) || highlight.JSON.equals("[]")) {
                            highlights.remove(i);
                            --i;
                            continue;
                        }
                    }
                }
                activity.book.storeHighlights(activity, activity.user.id, highlights);
            }

            @Override
            public void selectHighlight(long id) {

                ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);

                for(int i = 0; i< highlights.size(); i++){
                    Highlight highlight = highlights.get(i);
                    if(highlight.id == id) {
                        showHighlight(highlight);
                        return;
                    }
                }
            }

            @Override
            public void changeHighlight(long id, String json) {

                ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity, activity.user.id);

                for(int i = 0; i< highlights.size(); i++){
                    Highlight highlight = highlights.get(i);
                    if(highlight.pos == page){
                        highlight.JSON = json;
                    }
                }

                activity.book.storeHighlights(activity, activity.user.id, highlights);
            }

            private void showHighlight(Highlight highlight) {
                // The dialog gets the webView as well as the highlight.
                DialogFragmentNote dialog = DialogFragmentNote.newInstance(highlight, webView);
                dialog.show(activity.getSupportFragmentManager(), "");
            }
        });

        try {
            // An index past the last chapter shows a blank page with no webView, spinner or
            // bookmark area. An exception while loading shows its message in the webView instead
            // of the chapter.
            if (page < activity.book.getChaptersCount()) {
                webView.loadChapterFile(activity.book.getChapterFile(page), null, activity.delayTime);
            } else {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                bookmarkClick.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            webView.loadData("Error : " + e.getMessage(), "text/html", "utf-8");
            bookmarkClick.setVisibility(View.GONE);
        }
    }

    @JavascriptInterface
    public void onLinkClick(String link) {
        //Implement in loadChapters;
    }

    private void handleBookmarks() {
        bookmarkClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the bookmark area toggles it. If the current page is bookmarked, the
                // first bookmark of this chapter that maps to the current page is removed and the
                // icon slides away. Otherwise a script fetches the visible text, which reaches
                // PagesInterface.bookmark and then doBookmark.
                if (getIsBookmarked(page)) {
                    ArrayList<Bookmark> bookmarks = activity.book.restoreBookmarks(activity, activity.user.id);
                    for (int i = 0; i < bookmarks.size(); i++) {

                        if (bookmarks.get(i).pos == page && webView.getPageFromProgress(bookmarks.get(i).percent) == webView.getCurrentPage()) {
                            bookmarks.remove(i);
                            break;
                        }
                    }
                    activity.book.storeBookmarks(activity, activity.user.id, bookmarks);
                    AnimateView.hideSlideTopOld(activity, bookmark, 150);
                } else {
                    // The script takes caret ranges at the viewport's top-left and bottom-right
                    // corners and returns the text between them. It yields null when
                    // caretRangeFromPoint is missing or either point has no caret, which
                    // doBookmark turns into a "Page N" label.
                    webView.loadJavaScript("var getVisibleText = function(){\n" +
                            "    var left=0;\n" +
                            "    var top=0;\n" +
                            "    var width=window.innerWidth;\n" +
                            "    var height=window.innerHeight;\n" +
                            "\n" +
                            "    if(document.caretRangeFromPoint){\n" +
                            "        var caretRangeStart = document.caretRangeFromPoint(left, top);\n" +
                            "        var caretRangeEnd = document.caretRangeFromPoint(left+width-1, top+height-1);\n" +
                            "    } else {\n" +
                            "        return null;\n" +
                            "    }\n" +
                            "\n" +
                            "    if(caretRangeStart == null || caretRangeEnd == null) return null;\n" +
                            "\n" +
                            "    var range = document.createRange();\n" +
                            "    range.setStart(caretRangeStart.startContainer, caretRangeStart.startOffset);\n" +
                            "    range.setEnd(caretRangeEnd.endContainer, caretRangeEnd.endOffset);\n" +
                            "\n" +
                            "    return range.toString();\n" +
                            "};window.JSInterface.bookmark(getVisibleText());");

                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's layout space, so the show and hide animations
     * work in place.
     */
    private void checkBookmark() {
        if (getIsBookmarked(page)) {
            bookmark.setVisibility(View.VISIBLE);
        } else {
            bookmark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A bookmark matches only if it is in this chapter and its stored percent converts to the page
     * the webView shows now. Other pages of the same chapter therefore show no icon.
     */
    public boolean getIsBookmarked(int position) {
        ArrayList<Bookmark> bookmarks = activity.book.restoreBookmarks(activity, activity.user.id);
        for (int i = 0; i < bookmarks.size(); i++) {
            Bookmark b = bookmarks.get(i);
            if (b.pos == position && webView.getPageFromProgress(b.percent) == webView.getCurrentPage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored list is read, extended and written back on a new thread. Only the icon animation
     * is posted to the UI thread.
     */
    public void doBookmark(final int pos, final float bookmarkProgress, final String bookmarkText, final View mark) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Bookmark> bookmarks = activity.book.restoreBookmarks(activity, activity.user.id);
                String text = bookmarkText;
                // Null, blank or very short visible text gets a 1-based label, e.g. pos 0 becomes
                // "Page 1". Otherwise the label is the text.
                if (text == null || text.replace(" ", "").isEmpty() || text.length() <= 3) {
                    bookmarks.add(new Bookmark(pos, bookmarkProgress, "Page " + (pos + 1)));
                } else {
                    bookmarks.add(new Bookmark(pos, bookmarkProgress, text));
                }
                activity.book.storeBookmarks(activity, activity.user.id, bookmarks);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnimateView.showSlideTopOld(activity, mark, 150);
                    }
                });

            }
        }).start();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        System.out.println("USER VISIBLE HINT ");
        // The ViewPager can call this before onCreateView, hence the null checks. checkSwipe runs
        // first so the touch lock follows the newly visible page. The saved progress and the swipe
        // interface are then handed to the activity.
        super.setUserVisibleHint(isVisibleToUser);
        checkSwipe();
        if (isVisibleToUser && activity != null && webView != null) {
            webView.invalidate();
            activity.updateSeekbar(currentProgress, page, nextProgress);
            activity.pageSwipeInterface = pageSwipeInterface;
        }
    }

    /**
     * Only the visible page sets the ViewPager's touch lock, disabling swipes until its webView
     * reports isLoaded. It calls getActivity() because the activity field may not be set yet.
     */
    private void checkSwipe() {
        if (getUserVisibleHint()) {

            ReaderActivity activity = (ReaderActivity) getActivity();
            if (activity == null) return;
            if (activity.viewPager == null) return;
            if (webView != null) {
                activity.viewPager.setDisableTouch(!webView.isLoaded());
            }
        }
    }
    /**
     * Passes the activity's page-turn requests to this chapter's webView and returns the webView's
     * boolean result.
     */
    private ReaderActivity.PageSwipeInterface pageSwipeInterface = new ReaderActivity.PageSwipeInterface() {
        @Override
        public boolean goToNextPage(boolean calledByUser) {
            return webView.goToNextPage(calledByUser);
        }

        @Override
        public boolean goToPreviousPage(boolean calledByUser) {
            return webView.goToPreviousPage(calledByUser);
        }
    };
}
