/*
 * Shows a downloaded book in one of two modes, chosen in onCreate from the booklist item carried
 * in the intent extras. When the item yields no book key, its file is rendered directly by
 * PDFView, with seekbar 1 and UiHider 2 driving navigation and fullscreen. Otherwise the encrypted
 * layout is loaded and a background task reads the "toc" array of metadata.json into the page-file
 * list, clears the app's private files and builds a PdfFragmentAdapter. After that, initializePDF
 * wires the ViewPager, toolbar, fullscreen hiding and seekbar 2. Both modes share one delayed
 * runnable that hides the system UI, and each mode keeps its seekbar and pager or viewer in step.
 */
package com.bramelia.android.reader.Activities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.AnimateView;
import com.bramelia.android.common.Helpers.UiHider;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Adapters.PdfFragmentAdapter;
import com.bramelia.android.reader.Models.Book;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PDFView's OnPageChangeListener lets the direct-PDF path pass this activity to
 * onPageChange, so onPageChanged runs on every page change.
 */
public class ReadingPdfActivity extends AppCompatActivity implements OnPageChangeListener {


    private ProgressBar progressBar;


    /**
     * Kept so that onDestroy can cancel the metadata-loading task.
     */
    private AsyncTask PdfAsyncTask;
    public User user;
    private BooklistListItem booklist_item;
    private static final String TAG = ReadingPdfActivity.class.getSimpleName();
    public Integer nbPages = 0;
    /**
     * Number of page files in encrypted mode, set in setupViewListener and used by the seekbar 2
     * labels.
     */
    public Integer pageCount = 0;
    File pdfFileName;
    public PDFView pdfView;
    private TextView textView1;
    private TextView textView2;
    public Book book;
    /**
     * A null key selects the direct-PDF path; a non-null key selects the encrypted path and is
     * handed to the fragment adapter.
     */
    private String bookKey;
    /**
     * Hider 1 belongs to the encrypted layout and hider 2 to the direct-PDF layout; only one is
     * created per run.
     */
    public UiHider mSystemUiHider1;
    public UiHider mSystemUiHider2;
    private PdfFragmentAdapter adapter;
    private ViewPager viewPager;
    private SeekBar seekBarPdf1;
    private SeekBar seekBarPdf2;
    /**
     * Page files in toc order, filled by the background task; the adapter is given this same list.
     */
    private final ArrayList<File> files = new ArrayList<>();

    /**
     * Runs on the main thread from onPostExecute, and only after the page list and adapter were
     * built without error.
     */
    public void initializePDF() {
        viewPager.setAdapter(adapter);

        setupFullscreenMode();
        // setupViewListener must come before setupScrollBar, because it sets pageCount and looks
        // up seekBarPdf2 and textView2, which setupScrollBar then uses.
        setupViewListener();
        setupScrollBar();

    }

    /**
     * Labels are 1-based while progress is 0-based; with 12 pages, progress 4 shows "5 / 12".
     * Dragging only updates the label, and the pager jumps on release without a smooth scroll.
     */
    private void setupScrollBar() {
        textView2.setText("1 / " + pageCount);
        seekBarPdf2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int seekValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                seekValue = progress;
                System.out.println("PROGRESS of SEEKBAR TEST" + progress);
                textView2.setText(progress + 1 + " / " + pageCount);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                viewPager.setCurrentItem(seekBarPdf2.getProgress(), false);
                adapter.getRegisteredFragment(viewPager.getCurrentItem());
                textView2.setText(seekValue + 1 + " / " + pageCount);
            }
        });
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The direct-PDF layout is set first so that its pdfView and toolbar lookups succeed; the
        // encrypted path replaces it below.
        setContentView(R.layout.reader_pdf_activity_new);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String jsonUser = extras.getString(ReaderActivity.TAG_USER);
            user = new Gson().fromJson(jsonUser, User.class);
            String jsonBooklistBook = extras.getString(ReaderActivity.TAG_BOOK);
            booklist_item = new Gson().fromJson(jsonBooklistBook, BooklistListItem.class);
            // Gson returns null for a missing extra, so an absent book closes the activity before
            // any key lookup.
            if (booklist_item == null) {
                Toast.makeText(this, "Error 001: Bundle is empty", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The key returned here decides which of the two reading paths runs.
            bookKey = booklist_item.getBookKey(this, user);
            if (bookKey == null) {
                pdfView = findViewById(R.id.pdfView1);
                setupFullscreenMode2();
                // In this mode the item's file is the PDF itself, whereas in encrypted mode the
                // same path is a directory holding metadata.json and the page files.
                displayFromFile(booklist_item.getFile().getAbsoluteFile());
            }
        } else {
            Toast.makeText(this, "Error 001: Bundle is empty", Toast.LENGTH_SHORT).show();
            // bookKey stays null here, so the encrypted block below is skipped as well.
            finish();
        }

        // encrypted books are split into page files listed in metadata.json
        if (bookKey != null) {
            setContentView(R.layout.reader_pdf_activity_encrypt);

            // The result string is null on success and an error message otherwise. Running on the
            // thread pool keeps this task from queuing behind other AsyncTasks on the default
            // serial executor.
            PdfAsyncTask = new AsyncTask<String, Integer, String>() {

                @Override
                protected String doInBackground(String[] params) {
                    try {
                        String metadataName = "metadata.json";
                        File metadataFile = new File(booklist_item.getFile().getAbsoluteFile(), metadataName);
                        String metadataTxt = Utils.loadTextFile(metadataFile);
                        //tableOfContents
                        JSONArray metadatJSONArray = null;
                        try {
                            JSONObject jsonObj = new JSONObject(metadataTxt);
                            // getJSONArray throws when "toc" is absent, which takes the same
                            // report-and-return path as malformed JSON; onPostExecute then shows
                            // the message and closes.
                            metadatJSONArray = jsonObj.getJSONArray("toc");


                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                            return e.getMessage();
                        }

                        String filename;
                        for (int i = 0; i < metadatJSONArray.length(); i++) {
                            try {
                                // An entry that cannot be read as a string is logged and skipped,
                                // so files can hold fewer entries than the toc.
                                filename = metadatJSONArray.getString(i);
                                files.add(new File(booklist_item.getFile().getAbsoluteFile(), filename));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Deletes every file in the app's internal storage before the page adapter
                        // is created.
                        wipeSecureStorage();

                        viewPager = findViewById(R.id.pager);
                        adapter = new PdfFragmentAdapter(getSupportFragmentManager(), files, ReadingPdfActivity.this, bookKey, user);

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                        // Falls back to toString when the message is null, because a null result
                        // would be taken as success.
                        return e.getMessage() != null ? e.getMessage() : e.toString();
                    }

                    return null;
                }


                @Override
                protected void onPostExecute(String params) {
                    if (params != null) {
                        Toast.makeText(ReadingPdfActivity.this, params + "Here..ReadingPDF", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        initializePDF();
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling with interruption stops the loader if the activity is destroyed before it
        // finishes.
        if (PdfAsyncTask != null) {
            PdfAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    private void setupViewListener() {
        // The seekbar spans page indices 0 to count - 1; with 12 files the max is 11.
        pageCount = files.size();
        seekBarPdf2 = findViewById(R.id.reader_pdfseekbar2);
        textView2 = findViewById(R.id.reader_pdftextView_seekbar2);
        seekBarPdf2.setMax(pageCount - 1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a swipe, so progress is set only when the
                // position changes; setProgress then makes the seekbar listener refresh the label.
                if (position != seekBarPdf2.getProgress())
                    seekBarPdf2.setProgress(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void setupFullscreenMode() {
        // Uses the view ids of the encrypted layout and stores its hider in mSystemUiHider1, which
        // singleTap toggles.
        Toolbar appbar = findViewById(R.id.reader_pdf_activity_enc_toolbar);
        appbar.setNavigationIcon(R.drawable.ic_back);
        appbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appbar.setTitle(booklist_item.getTitle());
        appbar.setSubtitle(booklist_item.getAuthor());

        mSystemUiHider1 = new UiHider(this, getWindow().getDecorView(), 6);

        mSystemUiHider1.setup();

        final View topBar = findViewById(R.id.reader_pdf_activity_enc_topBar);
        final View bottomBar = findViewById(R.id.reader_pdf_activity_enc_bottomBar);

        // When a navigation bar is present on Lollipop or later, the bottom bar layout is padded
        // by its height so the controls sit above it.
        if (Utils.hasNavBar(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.reader_pdf__bottomBarLayout).setPadding(0, 0, 0, Utils.getNavBarHeight(this));
            bottomBar.getAlpha();
        }

        // Set up the listener for control visibility
        mSystemUiHider1.setOnVisibilityChangeListener(new UiHider.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(boolean visible) {
                // Visible slides the bars in from the top and bottom edges; hidden slides them
                // back out, both over ANIMATION_DURATION.
                if (visible) {
                    AnimateView.showSlide(topBar, AnimateView.ANIMATION_DIRECTION_TOP, ANIMATION_DURATION);
                    AnimateView.showSlide(bottomBar, AnimateView.ANIMATION_DIRECTION_BOTTOM, ANIMATION_DURATION);
                } else {
                    AnimateView.hideSlide(topBar, AnimateView.ANIMATION_DIRECTION_TOP, ANIMATION_DURATION, false);
                    AnimateView.hideSlide(bottomBar, AnimateView.ANIMATION_DIRECTION_BOTTOM, ANIMATION_DURATION, false);
                }
            }
        });
        // Schedule a runnable to hide the status and navigation bar after a delay.
        mHideHandler1.removeCallbacks(mHideRunnable1);
        // Removing pending callbacks first means a repeated call restarts the 2000 ms countdown
        // instead of queuing a second hide.
        mHideHandler1.postDelayed(mHideRunnable1, 2000);
    }

    /**
     * Same setup as setupFullscreenMode, but with the direct-PDF layout ids and mSystemUiHider2.
     */
    private void setupFullscreenMode2() {
        Toolbar appbar = findViewById(R.id.reader_pdf_activity_new_toolbar);
        appbar.setNavigationIcon(R.drawable.ic_back);
        appbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appbar.setTitle(booklist_item.getTitle());
        appbar.setSubtitle(booklist_item.getAuthor());

        mSystemUiHider2 = new UiHider(this, getWindow().getDecorView(), 6);

        mSystemUiHider2.setup();

        final View topBar = findViewById(R.id.reader_pdf_activity_new_topBar);
        final View bottomBar = findViewById(R.id.reader_pdf_new_bottomBar);

        if (Utils.hasNavBar(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.reader_pdf_new_bottomBarLayout).setPadding(0, 0, 0, Utils.getNavBarHeight(this));
            bottomBar.getAlpha();
        }

        // Set up the listener for control visibility
        mSystemUiHider2.setOnVisibilityChangeListener(new UiHider.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(boolean visible) {
                if (visible) {
                    AnimateView.showSlide(topBar, AnimateView.ANIMATION_DIRECTION_TOP, ANIMATION_DURATION);
                    AnimateView.showSlide(bottomBar, AnimateView.ANIMATION_DIRECTION_BOTTOM, ANIMATION_DURATION);
                } else {
                    AnimateView.hideSlide(topBar, AnimateView.ANIMATION_DIRECTION_TOP, ANIMATION_DURATION, false);
                    AnimateView.hideSlide(bottomBar, AnimateView.ANIMATION_DIRECTION_BOTTOM, ANIMATION_DURATION, false);
                }
            }
        });
        // Schedule a runnable to hide the status and navigation bar after a delay.
        mHideHandler2.removeCallbacks(mHideRunnable1);
        // Posts the shared runnable, which hides whichever hider this mode created.
        mHideHandler2.postDelayed(mHideRunnable1, 2000);
    }

    /**
     * Created when the activity is constructed, so both handlers post to the main thread's looper.
     */
    private final Handler mHideHandler1 = new Handler();
    private final Handler mHideHandler2 = new Handler();

    private final Runnable mHideRunnable1 = new Runnable() {
        @Override
        public void run() {
            // Null checks are needed because only one of the two hiders exists in a given mode.
            if (mSystemUiHider1 != null)
                mSystemUiHider1.hide();
            if (mSystemUiHider2 != null)
                mSystemUiHider2.hide();
        }
    };
    private final int ANIMATION_DURATION = 200;

    /**
     * Toggles the encrypted-mode bars; mSystemUiHider1 exists only after setupFullscreenMode has
     * run.
     */
    public void singleTap() {
        mSystemUiHider1.toggle();
    }

    /**
     * Toggles the direct-PDF bars, called from the pdfView click listener.
     */
    public void singleTapp() {
        mSystemUiHider2.toggle();
    }

    private void wipeSecureStorage() {
        // This local array of internal-storage file names shadows the files field.
        String[] files = fileList();
        for (String file : files) {
            deleteFile(file);
        }
    }

    /**
     * PDFView passes a 0-based page and its own page count, which shadows the field. The seekbar
     * and label are looked up again and the listener is replaced on every call; setProgress
     * notifies the listener installed on an earlier call, and that listener rewrites the label
     * from the new progress.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        seekBarPdf1 = findViewById(R.id.reader_pdfseekbar);
        textView1 = findViewById(R.id.reader_pdftextView_seekbar);
        seekBarPdf1.setMax(pageCount - 1);
        textView1.setText((1 + " / " + pageCount));

        if (page != seekBarPdf1.getProgress()) {
            seekBarPdf1.setProgress((page));
        }
        seekBarPdf1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int seekValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                seekValue = progress;
                textView1.setText((progress + 1 + " / " + pageCount));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // seekValue is already 0-based, matching PDFView's page index, while the label
                // adds 1.
                pdfView.jumpTo(seekValue);
                textView1.setText((seekValue + 1 + " / " + pageCount));
            }
        });

    }

    public void displayFromFile(File file) {
        pdfFileName = file;
        // A click on the viewer toggles the direct-PDF toolbar and bottom bar.
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleTapp();
            }
        });
        // Horizontal swiping with snap and fling moves one page at a time, starting at page 0, and
        // FitPolicy.BOTH fits each page within both view dimensions. The load callback hides the
        // progress spinner, and page changes go to onPageChanged.
        pdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange(this)
                .swipeHorizontal(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        ((ProgressBar) findViewById(R.id.reader_pdf_new_progressbar)).setVisibility(View.GONE);
                    }
                })
                .pageSnap(true)
                .pageFling(true)
                .enableAnnotationRendering(true)
                .spacing(10) // in dp
                .pageFitPolicy(FitPolicy.BOTH)
                .load();
    }
}
