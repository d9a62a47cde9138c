/*
 * Opens a PDF book for reading. onCreate parses the user and the book from JSON extras and shows
 * the book cover on a loading layer. On a background thread it deletes the app's private files and
 * builds a PDFBook; on success, initialize creates the page view, fullscreen toggling, toolbar and
 * seekbar, slides the cover away and jumps to the stored page. Each page move stores the page,
 * syncs the seekbar, hides the system UI and sends an analytics event. Private files are deleted
 * again in onDestroy.
 */
package com.bramelia.android.reader.Activities;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;

import com.artifex.mupdfdemo.ReaderView;
import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.AnimateView;
import com.bramelia.android.common.Helpers.UiHider;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Adapters.PDFAdapter;
import com.bramelia.android.reader.Fragments.DialogPDFFragmentToc;
import com.bramelia.android.reader.Models.Bookmark;
import com.bramelia.android.reader.Models.PDFBook;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class ReaderPdfActivity extends AppCompatActivity {


    /**
     * The instance of the {@link com.artifex.mupdfdemo.ReaderView} which will handle all the user interaction
     */
    private com.artifex.mupdfdemo.ReaderView pdfView;

    /**
     * The seekbar which moves between the pages
     */
    private SeekBar seekBar;
    /**
     * Receives every touch on pdfView (see setupPDFView) and forwards it to GestureListener.
     */
    private GestureDetectorCompat mDetector;
    /**
     * The {@link UiHider} which toggles the fullscreen mode
     */
    public UiHider mSystemUiHider;
    /**
     * The {@link #mSystemUiHider} hide handler default hide delay
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 2000;
    /**
     * The {@link #mSystemUiHider} hide handler
     */
    private final Handler mHideHandler = new Handler();
    /**
     * The {@link #mSystemUiHider} runnable that will handle the fullscreen toggle
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // mSystemUiHider is assigned in setupFullscreenMode just before this runnable is first
            // posted.
            if (mSystemUiHider != null) {
                mSystemUiHider.hide();
            }
        }
    };

    /**
     * The basic animation duration time in miliseconds (ex to show and hide the loading cover
     */
    private final int ANIMATION_DURATION = 200;
    /**
     * The instance of the current {@link User} param given within the Activity intent
     */
    public User user;
    /**
     * The instance of the current {@link BooklistListItem} param given within the Activity intent
     */
    private BooklistListItem booklist_item;

    /**
     * Layer that covers the reader while the book loads; it is slid out and back in horizontally,
     * and its translationX of 0 means it is showing.
     */
    private View loading_cover;
    private ImageView loading_cover_imagview;

    /**
     * The instance of the current {@link PDFBook} which will access the pdf {@link com.artifex.mupdfdemo.MuPDFCore} core
     */
    public PDFBook pdfBook;



    /**
     * Reads the user and the book from the intent and opens the pdf in the background
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_pdf_activity);


        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            // Both extras are JSON strings; a missing book string gives null from Gson, which is
            // handled by the toast and finish just below.
            user = new Gson().fromJson(extras.getString(ReaderActivity.TAG_USER), User.class);
            booklist_item = new Gson().fromJson(extras.getString(ReaderActivity.TAG_BOOK), BooklistListItem.class);
            if (booklist_item == null) {
                Toast.makeText(this, "Error 001: Bundle is empty", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            setLoadingCover(booklist_item.getCover());

            // Construction runs off the main thread. A thrown exception becomes the returned
            // message (its text, or toString when the message is null), and null means success.
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String[] strings) {
                    try {
                        // Deletes every file in the app's private files directory before the
                        // PDFBook is constructed.
                        wipeSecureStorage();
                        pdfBook = new PDFBook(ReaderPdfActivity.this, user, booklist_item);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return e.getMessage() != null ? e.getMessage() : e.toString();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String error) {
                    // The activity may be gone by the time loading ends; returning early avoids
                    // touching its views.
                    if (isDestroyed())
                        return;
                    if (error != null) {
                        Toast.makeText(ReaderPdfActivity.this, error, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // Only reached on success, so pdfBook is non-null for all setup that
                        // follows.
                        initialize();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(this, "Error 001: Bundle is empty", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view carrying the user id, book id, app name and library id as custom
        // dimensions 1, 2, 3 and 5. onResume also runs while the book is still loading.
        Tracker mTracker = ((BaseApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("PDF Reader");
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, user.id)
                .setCustomDimension(2, booklist_item.getId())
                .setCustomDimension(3, this.getString(R.string.app_name))
                .setCustomDimension(5, booklist_item.getLib_id())
                .build());
    }

    public void sendPageChangeEvent() {
        Tracker mTracker = ((BaseApplication) getApplication()).getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Reader Statistics")
                .setAction("Page Changed")
                .setLabel(booklist_item.getId())
                .setCustomDimension(1, user.id)
                .setCustomDimension(2, booklist_item.getId())
                .setCustomDimension(3, this.getString(R.string.app_name))
                .setCustomDimension(5, booklist_item.getLib_id())
                .build());
    }

    /**
     * Acts only while the cover is showing. After 700 ms it brings the cover image from alpha 0.5
     * to 1. It then shrinks the progress bar in 50 ms (200 / 4) and slides the cover out to the
     * left in 200 ms.
     */
    public void dissmissLoadingCover() {
        if (loading_cover == null) {
            loading_cover = findViewById(R.id.reader_pdf_layout_loading);
        }

        if (loading_cover.getTranslationX() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_cover_imagview.setAlpha(1f);
                    AnimateView.hideScale(findViewById(R.id.reader_pdf_progressbar_loading), ANIMATION_DURATION / 4);
                    AnimateView.hideSlide(loading_cover, AnimateView.ANIMATION_DIRECTION_LEFT, ANIMATION_DURATION, true);
                }
            }, 700);
        }
    }

    /**
     * Stays false until the back animation has played; the second pass through onBackPressed then
     * reaches super.
     */
    private boolean exit;

    @Override
    public void onBackPressed() {
        // just exit if exit
        if (exit) {
            super.onBackPressed();
        }

        // show loading and exit afterwards
        else {
            // Slides the cover back in over 200 ms. After 400 ms it sets exit and calls
            // onBackPressed again, which now performs the normal back action.
            AnimateView.showSlide(loading_cover, AnimateView.ANIMATION_DIRECTION_LEFT, ANIMATION_DURATION);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = true;
                    onBackPressed();
                }
            }, 200 * 2);
        }
    }

    private void initialize() {


        // Order matters. setDisplayedViewIndex triggers onMoveToChild, which uses seekBar (created
        // in setupBars) and mSystemUiHider (created in setupFullscreenMode). For that reason the
        // stored page is restored last.
        setupPDFView();

        setupFullscreenMode();

        setupBars();

        dissmissLoadingCover();
        pdfView.setDisplayedViewIndex(pdfBook.restoreLastVisitedPage());
    }

    private void setupPDFView() {
        // Anonymous subclass so every page change also stores the page, moves the seekbar, hides
        // the system UI and reports an analytics event.
        pdfView = new com.artifex.mupdfdemo.ReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                super.onMoveToChild(i);
                pdfBook.storeLastVisitedPage(i);
                seekBar.setProgress(i);
                mSystemUiHider.hide();
                sendPageChangeEvent();
            }
        };
        pdfView.setAdapter(new PDFAdapter(this, pdfBook));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.reader_pdf_pdflayout);
        linearLayout.addView(pdfView);

        mDetector = new GestureDetectorCompat(this, new GestureListener());
        pdfView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is the listener's return value; onDoubleTap always returns
                // true, so double taps are consumed.
                boolean result = mDetector.onTouchEvent(event);
                return result;
            }
        });
    }

    /**
     * @param readerFile the cover image file of the current {@link BooklistListItem}, shown on the loading cover
     */
    private void setLoadingCover(File readerFile) {
        loading_cover_imagview = (ImageView) this.findViewById(R.id.reader_pdf_imageview_loadingCover);
        loading_cover_imagview.setAlpha(0.5f);
        loading_cover = this.findViewById(R.id.reader_pdf_layout_loading);
        // The cover file is optional; when it is null or absent, the image view keeps its layout
        // content at alpha 0.5.
        if (readerFile != null && readerFile.exists()) {
            try {
                Uri background_uri = Uri.fromFile(readerFile);
                loading_cover_imagview.setImageURI(background_uri);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setupFullscreenMode() {
        mSystemUiHider = new UiHider(this, this.getWindow().getDecorView(), 6);
        mSystemUiHider.setup();

        final View topBar = findViewById(R.id.reader_pdf_topBar);
        final View bottomBar = findViewById(R.id.reader_pdf_bottomBar);
        // Only on devices with a navigation bar and API 21 or later: the bottom bar layout gets
        // bottom padding equal to the navigation bar height.
        if (Utils.hasNavBar(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View bottombarlayout = findViewById(R.id.reader_pdf_bottomBarLayout);
            bottombarlayout.setPadding(0, 0, 0, Utils.getNavBarHeight(this));
            bottomBar.getAlpha();
        }

        // Mirrors system UI visibility on the app bars, sliding the top and bottom bars in or out
        // over 200 ms.
        mSystemUiHider.setOnVisibilityChangeListener(new UiHider.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(boolean visible) {
                if (visible) {
                    AnimateView.showSlide(topBar, AnimateView.ANIMATION_DIRECTION_TOP, 200);
                    AnimateView.showSlide(bottomBar, AnimateView.ANIMATION_DIRECTION_BOTTOM, 200);
                } else {
                    AnimateView.hideSlide(topBar, AnimateView.ANIMATION_DIRECTION_TOP, 200, false);
                    AnimateView.hideSlide(bottomBar, AnimateView.ANIMATION_DIRECTION_BOTTOM, 200, false);
                }
            }
        });

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mHideRunnable);
        // Removing first keeps at most one pending hide; the system UI hides 2000 ms after setup.
        mHideHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY_MILLIS);
    }

    public void setupBars() {
        Toolbar topbar = (Toolbar) findViewById(R.id.reader_pdf_toolbar);
        topbar.setNavigationIcon(R.drawable.ic_back);
        topbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        topbar.setTitle(booklist_item.getTitle());
        topbar.setSubtitle(booklist_item.getAuthor());

        ImageButton bookmark_imagebutton = (ImageButton) findViewById(R.id.reader_pdf_imageButton_toc);
        bookmark_imagebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogPDFFragmentToc.newInstance(v).show(getSupportFragmentManager(), "");
            }
        });

        // Configure the page SeekBar
        seekBar = (SeekBar) findViewById(R.id.reader_pdf_seekbar);
        // Progress is the zero-based page index. With 10 pages the range is 0..9, and progress 5
        // is labelled "6 / 10".
        seekBar.setMax(pdfBook.getCount() - 1);
        final TextView pageView = (TextView) findViewById(R.id.reader_pdf_textView_seekbar);
        pageView.setText("1 / " + String.valueOf(pdfBook.getCount()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pageView.setText((progress + 1) + " / " + String.valueOf(pdfBook.getCount()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The page changes only when the thumb is released; the resulting onMoveToChild
                // then sets the progress again.
                pdfView.setDisplayedViewIndex(seekBar.getProgress());
            }
        });
    }


    public ArrayList<Bookmark> restoreBookmarks() {
        // Delegates to PDFBook, passing this activity.
        return pdfBook.restoreBookmarks(this);
    }


    /**
     * Refreshes the pdf view on configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // pdfView is null until loading finishes, so a configuration change during loading skips
        // the refresh.
        if (pdfView != null) pdfView.refresh(false);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        ActionMode actionMode;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap finishes actionMode when one is set.
            if(actionMode != null){
                actionMode.finish();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {

            // UI toggling only reacts inside a central area that excludes 40 px at the left and
            // right and 70 px at the top and bottom. On a 1080×1920 view, a double tap at (30,
            // 500) does nothing, while one at (500, 500) toggles the bars.
            float pageWidth = pdfView.getWidth();
            float pageHeight = pdfView.getHeight();
            float pageMargin = 40f;
            float navigationBarHeight = 70f;
            float navigationBarHeightBottom = 70f;

            float posX = event.getX();
            float posY = event.getY();

            if( (posX > pageMargin && posX < pageWidth - pageMargin) && (posY > navigationBarHeight && posY < pageHeight - navigationBarHeightBottom) ){
                doubleTap();
            }

            return true;
        }

        void doubleTap() {
            mSystemUiHider.toggle();
        }
    }

    /**
     * Wipes all the files within the app storage
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Deletes the private files again so nothing created while reading remains after the
        // activity ends.
        wipeSecureStorage();
    }

    private void wipeSecureStorage() {
        // fileList names the entries of the app's private files directory; deleteFile removes each
        // by name.
        String[] fileList = this.fileList();
        for(String file : fileList){
            deleteFile(file);
        }
    }


    public void goToPage(int page) {
        // Takes a zero-based page index; the view then calls onMoveToChild, which updates the
        // seekbar and stores the page.
        pdfView.setDisplayedViewIndex(page);
    }
}
