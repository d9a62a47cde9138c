/*
 * Shows one book's page and drives its main action. onCreate reads the user and the item from JSON
 * extras and finishes at once if the item is absent. If a borrow beacon was passed but the offline
 * library already holds the book, onCreate uses the library's copy and turns borrowing off. It
 * then fills the views and starts loading reviews. refreshStatus keeps the badge and main button
 * in step with the download state; it runs on every resume, on every download broadcast while
 * resumed, and as the callback given to BooklistItemClick. While borrowBeaconId is set, the button
 * borrows through borrow(); otherwise it hands the item to BooklistItemClick.
 */
package com.bramelia.android.booklist.Activties;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Adapters.ReviewsAdapter;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Helpers.BooklistList;
import com.bramelia.android.booklist.Helpers.ReviewsHelper;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Models.Review;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.SendHttpPost;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.common.Values.Constants;
import com.bramelia.android.common.Views.CoverImageView;
import com.bramelia.android.login.Models.User;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The page of one book: cover, details, download state, its main action (read, download or
 * borrow), the options popup, and its reviews. Extras: the item (BOOKLIST_TAG_BOOKLIST_ITEM) and the
 * user (BooklistActivity.USER_EXTRA); optionally BooklistItemClick.TAG_NOMODIFY and TAG_SHOW_REVIEWS,
 * and BEACON_API_TAG_BORROW with the beacon id to borrow the book through.
 */
public class BookIistInfoActivity extends AppCompatActivity {

    /**
     * Parsed from the USER_EXTRA JSON. Its id is sent in the borrow request and used to look up
     * the download state.
     */
    private User user;
    /**
     * May be replaced in onCreate by the offline library's entry for the same book, so every later
     * step reads that copy.
     */
    private BooklistListItem item;
    /**
     * Non-null only while the book still has to be borrowed. It is cleared when the library
     * already holds the book or when a borrow succeeds, which switches the button label from
     * borrow to read or download.
     */
    private String borrowBeaconId;
    /**
     * When true, the page scrolls down to the reviews each time they load successfully.
     */
    private boolean showReviews;
    /**
     * Shared by the main button, the options icon, the review button and a successful borrow, so
     * all of these go through the same read, download and review paths.
     */
    private BooklistItemClick booklistItemClick;

    private CoverImageView coverImageView;
    private ImageView statusImageView;
    private ProgressBar statusProgressBar;
    private Button getBookButton;

    /**
     * Registered only between onResume and onPause. Any broadcast on the download notification
     * action just rereads this book's state, whichever book the broadcast is about.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        Gson gson = new Gson();
        // Both extras are JSON strings, so each object arrives as a fresh copy, not a shared
        // instance.
        user = gson.fromJson(extras.getString(BooklistActivity.USER_EXTRA), User.class);
        // The store sends the JSON "null" for a book that is not in the library.
        item = gson.fromJson(extras.getString(Constants.BOOKLIST_TAG_BOOKLIST_ITEM), BooklistListItem.class);
        // Leaves before any view is set up, since every later step dereferences item.
        if (item == null) {
            Toast.makeText(this, R.string.common_error_msg, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        boolean noModify = extras.getBoolean(BooklistItemClick.TAG_NOMODIFY, false);
        showReviews = extras.getBoolean(BooklistItemClick.TAG_SHOW_REVIEWS, false);
        borrowBeaconId = extras.getString(Constants.BEACON_API_TAG_BORROW);
        // Borrowing applies only when the extra is present; the library check below can still
        // cancel it.
        if (borrowBeaconId != null) {
            // A book the user already has is read or downloaded, not borrowed again.
            ArrayList<BooklistListItem> library = new BooklistList(this, user, null).getListOffline();
            // Both contains and indexOf match with the item's equals. The library's entry replaces
            // the passed one, and the button stops offering borrow.
            if (library != null && library.contains(item)) {
                item = library.get(library.indexOf(item));
                borrowBeaconId = null;
            }
        }

        setContentView(R.layout.booklist_info_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(item.getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());
        // BooklistItemClick receives refreshStatus as its callback, so actions it starts can
        // redraw this page's badge and button.
        booklistItemClick = new BooklistItemClick(this, user, this::refreshStatus);

        coverImageView = findViewById(R.id.booklist_info_activity_imageview_cover);
        coverImageView.setImageFromBooklistItem(item, null, CoverImageView.FLAG_SCALE);
        statusImageView = findViewById(R.id.booklist_info_activity_imageview_status);
        statusProgressBar = findViewById(R.id.booklist_info_activity_progressBar_status);

        ((TextView) findViewById(R.id.booklist_info_activity_textview_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.booklist_info_activity_textview_author)).setText(item.getAuthor());
        // Hides the "by" label when the author is empty, so no dangling word is shown.
        findViewById(R.id.booklist_info_activity_textview_by).setVisibility(item.getAuthor().isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.booklist_info_activity_textview_publisher)).setText(item.getPublisher());
        ((TextView) findViewById(R.id.booklist_info_activity_textview_isbn)).setText(item.getIsbn());
        ((TextView) findViewById(R.id.booklist_info_activity_textview_category)).setText(getCategories());
        ((TextView) findViewById(R.id.booklist_info_activity_textview_type)).setText(item.getEpub_type().toUpperCase());
        ((TextView) findViewById(R.id.booklist_info_activity_textView_synopsis)).setText(item.getSynopsis());

        View optionsView = findViewById(R.id.booklist_info_activity_imageview_options);
        optionsView.setOnClickListener(v -> booklistItemClick.booklistItemOptionsClick(v, item));
        getBookButton = findViewById(R.id.booklist_info_activity_button_getbook);
        getBookButton.setOnClickListener(v -> {
            if (borrowBeaconId != null)
                borrow();
            else
                booklistItemClick.booklistItemClick(item, coverImageView);
        });
        // noModify hides only the options icon and the main button. The review button stays, and
        // noModify is passed on to its review call.
        if (noModify) {
            optionsView.setVisibility(View.GONE);
            getBookButton.setVisibility(View.GONE);
        }
        findViewById(R.id.booklist_info_activity_Imagebutton_addreview).setOnClickListener(v ->
                booklistItemClick.review(item, true, noModify));

        RecyclerView reviewsView = findViewById(R.id.booklist_info_activity_recyclerview);
        reviewsView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the reviews scroll as part of the page's NestedScrollView,
        // not on their own.
        reviewsView.setNestedScrollingEnabled(false);
        // The list has no adapter until ReviewsHelper reports success; on failure, only the rating
        // text changes.
        fetchReviews();
    }

    /**
     * The names of the item's category ids ("4" or ["4","12"]), joined with commas. Unknown ids are
     * left out.
     */
    private String getCategories() {
        StringBuilder names = new StringBuilder();
        // Strips every quote and bracket, then splits on commas. For example, "[\"4\",\"12\"]"
        // becomes the ids 4 and 12, and a bare "4" gives one id.
        for (String id : item.getCategory_id().replaceAll("[\"\\[\\]]", "").split(",")) {
            String name = BooklistList.getCategoryById(this, id);
            // Ids that getCategoryById cannot name return null and are skipped. The separator goes
            // before every name except the first, so no comma leads or trails.
            if (name != null)
                names.append(names.length() > 0 ? ", " : "").append(name);
        }
        return names.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. The extra refreshStatus call picks up any
        // download progress that happened while the page was not in front.
        registerReceiver(downloadReceiver, new IntentFilter(BookDownloadService.NOTIFICATION));
        refreshStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * The status badge and the main button follow the download state (0 none, 1 downloading, 2 on
     * the device).
     */
    private void refreshStatus() {
        // A book already on the device counts as downloaded without asking BookDownloadService.
        // Otherwise the state is read from restoreStatus for this user and book id.
        int status = item.isLocal() ? BookDownloadService.STATUS_DOWNLOADED
                : BookDownloadService.restoreStatus(this, user.id, item.getId());
        statusProgressBar.setVisibility(status == BookDownloadService.STATUS_DOWNLOADING ? View.VISIBLE : View.GONE);
        statusImageView.setVisibility(status == BookDownloadService.STATUS_IDLE ? View.GONE : View.VISIBLE);
        statusImageView.setImageResource(status == BookDownloadService.STATUS_DOWNLOADED ? R.drawable.ic_download_done : R.drawable.ic_downloading);

        // Disabled while downloading, so the action cannot start twice. The borrow label takes
        // priority over the state. Without a beacon, state 2 shows Read, and states 0 and 1 show
        // Download.
        getBookButton.setEnabled(status != BookDownloadService.STATUS_DOWNLOADING);
        if (borrowBeaconId != null)
            getBookButton.setText(R.string.booklist_info_borrow);
        else if (status == BookDownloadService.STATUS_DOWNLOADED)
            getBookButton.setText(R.string.booklist_info_read);
        else
            getBookButton.setText(R.string.booklist_info_download);
    }

    private void fetchReviews() {
        // A new helper and listener are made on each call, so re-fetching after a review redraws
        // the rating and replaces the adapter.
        ReviewsHelper helper = new ReviewsHelper(this, user, item);
        helper.setReviewsHelperListener(new ReviewsHelper.ReviewsHelperListener() {
            @Override
            public void onSuccess(ArrayList<Review> reviewsList, int reviews, float averageRating, boolean reviewed) {
                ((RatingBar) findViewById(R.id.booklist_info_activity_ratingbar)).setRating(averageRating);
                ((TextView) findViewById(R.id.booklist_info_activity_textview_rating))
                        .setText(getString(R.string.booklist_info_rating, averageRating, reviews));
                final RecyclerView reviewsView = findViewById(R.id.booklist_info_activity_recyclerview);
                reviewsView.setAdapter(new ReviewsAdapter(reviewsList, user));
                // post defers the scroll to a later turn of the main loop, after the pending
                // layout, so reviewsView.getTop() is read from laid-out positions.
                if (showReviews) {
                    final NestedScrollView scrollView = findViewById(R.id.booklist_info_activity_scrollview);
                    scrollView.post(() -> scrollView.smoothScrollTo(0, reviewsView.getTop()));
                }
            }

            @Override
            public void onFail(String msg) {
                ((TextView) findViewById(R.id.booklist_info_activity_textview_rating)).setText(msg);
            }
        });
        helper.fetchReviews();
    }

    /**
     * Only ReviewActivity's request code with RESULT_OK triggers a reload; every other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A review was sent, or the user had already written one.
        if (requestCode == ReviewActivity.REQUEST_CODE && resultCode == RESULT_OK)
            fetchReviews();
    }

    /**
     * POSTs beacon/add_book. The reply is {"status": "success" or another word, "message": text}.
     * Once borrowed, the book downloads like any book of the library, and the caller gets
     * RESULT_OK.
     */
    private void borrow() {
        // Shown before the request and dismissed first thing in the callback, on every path.
        final ProgressDialog progressDialog = Alert.Dialog(this, getString(R.string.common_loading));
        progressDialog.show();
        // URL-encoded form body carrying the signature, user id, book id, beacon id and a hash.
        // The hash is Utils.md5Hash of the borrow hash constant followed by the user id and then
        // the book id.
        String postData = new Uri.Builder()
                .appendQueryParameter(Constants.API_SIGNATURE_TAG, Constants.API_SIGNATURE_VALUE)
                .appendQueryParameter("user_id", user.id)
                .appendQueryParameter("book_id", item.getId())
                .appendQueryParameter(Constants.BEACON_API_TAG_BEACONID, borrowBeaconId)
                .appendQueryParameter(Constants.BEACON_API_TAG_HASH, Utils.md5Hash(Constants.BEACON_API_BORROW_HASH + user.id + item.getId()))
                .build().getEncodedQuery();
        // The POST runs on AsyncTask's thread pool, so it does not wait behind other AsyncTasks
        // that use the serial executor.
        new SendHttpPost(postData, (result, name) -> {
            progressDialog.dismiss();
            // Stays the generic error text unless the reply parses and has a message. A reply that
            // is not JSON, or that lacks either field, lands in the catch and then the failure
            // alert.
            String message = getString(R.string.common_error_msg);
            try {
                JSONObject reply = new JSONObject(result);
                message = reply.getString(Constants.BEACON_API_TAG_MESSAGE);
                // Status is compared ignoring case. On success, borrowBeaconId is cleared before
                // handing the item to booklistItemClick, so this and later taps take the normal
                // read-or-download path. The return skips the failure alert.
                if (reply.getString(Constants.BEACON_API_TAG_STATUS).equalsIgnoreCase(Constants.BEACON_API_TAG_SUCCESS)) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    borrowBeaconId = null;
                    booklistItemClick.booklistItemClick(item, coverImageView);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on a non-success status, with the server's message, or on any parse error,
            // with the generic message.
            Alert.alert(this, getString(R.string.common_unsuccess), message);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.ebookstore.example/index.php/beacon/add_book");
    }
}
