package com.bramelia.android.booklist.Helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.bramelia.android.R;
import com.bramelia.android.audio.Activity.AudioBookChapListActivity;
import com.bramelia.android.booklist.Activties.BookIistInfoActivity;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Activties.P2PShareReceiveActivity;
import com.bramelia.android.booklist.Activties.P2PShareSendActivity;
import com.bramelia.android.booklist.Activties.ReviewActivity;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.common.Values.Constants;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Activities.ReaderPdfActivity;
import com.bramelia.android.reader.Activities.ReadingPdfActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

/**
 * What a tap on a book does, shared by every screen that lists books: open it in the reader for its
 * type, download it, the options popup, the info and review screens, and sharing to a nearby phone.
 * Each screen gets its own instance; onRefreshListener (may be null) is told when the shown items
 * need redrawing.
 */
public class BooklistItemClick {

    /**
     * Extra for BookIistInfoActivity and ReviewActivity: true hides the info page's actions on the
     * book itself (read or get, options), as when it is opened from inside the reader.
     */
    public static final String TAG_NOMODIFY = "TAG_NOMODIFY";
    /**
     * Extra for BookIistInfoActivity: scroll to the reviews once they are loaded.
     */
    public static final String TAG_SHOW_REVIEWS = "TAG_SHOW_REVIEWS";

    private final Activity activity;
    private final User user;
    private final OnRefreshListener onRefreshListener;
    private final Gson gson = new Gson();

    public BooklistItemClick(Activity activity, User user, OnRefreshListener onRefreshListener) {
        this.activity = activity;
        this.user = user;
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Opens a book that is on the device. Otherwise it starts its download, unless one is running.
     */
    public void booklistItemClick(BooklistListItem item, ImageView coverView) {
        if (isOnDevice(item)) {
            openBook(item);
        } else if (BookDownloadService.restoreStatus(activity, user.id, item.getId()) == BookDownloadService.STATUS_DOWNLOADING) {
            Toast.makeText(activity, R.string.common_downloading, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, BookDownloadService.class);
            intent.putExtra(BooklistActivity.USER_EXTRA, gson.toJson(user));
            intent.putExtra(BookDownloadService.TAG_BOOK, gson.toJson(item));
            activity.startService(intent);
            refresh();
        }
    }

    /**
     * Imported books are always on the device; others once their download has completed.
     */
    private boolean isOnDevice(BooklistListItem item) {
        return item.isLocal() || (BookDownloadService.restoreStatus(activity, user.id, item.getId()) == BookDownloadService.STATUS_DOWNLOADED
                && item.getFile().exists());
    }

    /**
     * Audio books open their chapter list. An imported PDF is a single plain file and opens in the
     * MuPDF reader with its bookmarks; a store PDF, plain or split into encrypted pages, opens in
     * ReadingPdfActivity. EPUBs and digital magazines open in ReaderActivity.
     */
    private void openBook(BooklistListItem item) {
        Class<?> reader;
        if (item.isAudio()) {
            reader = AudioBookChapListActivity.class;
        } else if (item.isPDF()) {
            reader = item.isLocal() ? ReaderPdfActivity.class : ReadingPdfActivity.class;
        } else {
            reader = ReaderActivity.class;
        }

        ArrayList<BooklistListItem> recentList = restoreRecentList();
        recentList.remove(item);
        recentList.add(0, item);
        storeRecentList(recentList);

        Intent intent = new Intent(activity, reader);
        intent.putExtra(ReaderActivity.TAG_USER, gson.toJson(user));
        intent.putExtra(ReaderActivity.TAG_BOOK, gson.toJson(item));
        activity.startActivity(intent);
        refresh();
    }

    /**
     * The books this user opened, the last one first. Never null.
     */
    public ArrayList<BooklistListItem> restoreRecentList() {
        ArrayList<BooklistListItem> recentList = Storage.restoreArrayList(activity,
                new TypeToken<ArrayList<BooklistListItem>>() {}, Constants.BOOKLIST_TAG_RECENTLIST, user.id);
        return recentList != null ? recentList : new ArrayList<BooklistListItem>();
    }

    private void storeRecentList(ArrayList<BooklistListItem> recentList) {
        Storage.storeArrayList(activity, recentList, Constants.BOOKLIST_TAG_RECENTLIST, user.id);
    }

    /**
     * The popup offers only what fits the book's state: info and reviews for store books, cancel
     * while downloading, delete once on the device, and share (on the device) or receive (not yet)
     * for shareable books.
     */
    public void booklistItemOptionsClick(View anchor, final BooklistListItem item) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.inflate(R.menu.booklist_options_menu);
        Menu menu = popup.getMenu();

        boolean onDevice = isOnDevice(item);
        boolean downloading = BookDownloadService.restoreStatus(activity, user.id, item.getId()) == BookDownloadService.STATUS_DOWNLOADING;
        menu.findItem(R.id.booklist_options_menu_info).setVisible(!item.isLocal() && !(activity instanceof BookIistInfoActivity));
        menu.findItem(R.id.booklist_options_menu_reviews).setVisible(!item.isLocal());
        menu.findItem(R.id.booklist_options_menu_cancel).setVisible(downloading);
        menu.findItem(R.id.booklist_options_menu_delete).setVisible(onDevice);
        menu.findItem(R.id.booklist_options_menu_share).setVisible(onDevice && item.isShareable());
        menu.findItem(R.id.booklist_options_menu_receive).setVisible(!onDevice && !downloading && item.isShareable());

        popup.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            if (id == R.id.booklist_options_menu_info) {
                openBookInfo(item, null);
            } else if (id == R.id.booklist_options_menu_reviews) {
                showReviews(item, false);
            } else if (id == R.id.booklist_options_menu_cancel) {
                BookDownloadService.cancelDownload(item.getId());
                refresh();
            } else if (id == R.id.booklist_options_menu_delete) {
                deleteBook(item);
            } else if (id == R.id.booklist_options_menu_share) {
                share(item);
            } else if (id == R.id.booklist_options_menu_receive) {
                activity.startActivity(itemIntent(P2PShareReceiveActivity.class, item));
            }
            return true;
        });
        popup.show();
    }

    /**
     * After a confirm, removes the book's files from the device. A store book can be downloaded
     * again; an imported book also leaves the local list and the recent list.
     */
    private void deleteBook(final BooklistListItem item) {
        Alert.basicDialog(activity, item.getTitle(), activity.getString(R.string.booklist_options_delete_msg))
                .setPositiveButton(R.string.common_yes, (dialog, which) -> {
                    Utils.deleteDirectory(item.getFile());
                    BookDownloadService.storeStatus(activity, BookDownloadService.STATUS_IDLE, user.id, item.getId());
                    try {
                        if (item.isLocal()) {
                            BooklistListLocal.remove(activity, user, item);
                            item.getCover().delete();
                            ArrayList<BooklistListItem> recentList = restoreRecentList();
                            recentList.remove(item);
                            storeRecentList(recentList);
                        } else if (item.isAudio()) {
                            // Sections are kept under the book's title; their rows in the audio
                            // database go too, so a new download lists them afresh.
                            Utils.deleteDirectory(new File(Utils.getAppDirectory(activity), item.getTitle()));
                            BookDownloadService.deletelocalAudioBook(item.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refresh();
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    public void openBookInfo(BooklistListItem item, ImageView coverView) {
        ActivityCompat.startActivity(activity, itemIntent(BookIistInfoActivity.class, item), scaleUpFrom(coverView));
    }

    /**
     * The info page of a book in a beacon's e-library, whose main button borrows it through that
     * beacon (unless the user already has it).
     */
    public void openBookInfoForBorrow(BooklistListItem item, ImageView coverView, String beaconUuid) {
        Intent intent = itemIntent(BookIistInfoActivity.class, item);
        intent.putExtra(Constants.BEACON_API_TAG_BORROW, beaconUuid);
        ActivityCompat.startActivityForResult(activity, intent, Constants.BOOKLIST_TAG_BORROW_REQUEST, scaleUpFrom(coverView));
    }

    private Bundle scaleUpFrom(View view) {
        return view == null ? null
                : ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    /**
     * The info page, scrolled to its reviews.
     */
    public void showReviews(BooklistListItem item, boolean noModify) {
        Intent intent = itemIntent(BookIistInfoActivity.class, item);
        intent.putExtra(TAG_NOMODIFY, noModify);
        intent.putExtra(TAG_SHOW_REVIEWS, true);
        activity.startActivity(intent);
    }

    /**
     * Opens the review form. With useActivityResult the form only reports RESULT_OK (to
     * ReviewActivity.REQUEST_CODE) instead of going on to the reviews.
     */
    public void review(BooklistListItem item, boolean useActivityResult, boolean noModify) {
        Intent intent = itemIntent(ReviewActivity.class, item);
        intent.putExtra(ReviewActivity.TAG_USE_ACTIVITY_RESULT, useActivityResult);
        intent.putExtra(TAG_NOMODIFY, noModify);
        if (useActivityResult) {
            activity.startActivityForResult(intent, ReviewActivity.REQUEST_CODE);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Sends the book to a nearby phone over Wi-Fi Direct, if the publisher allows sharing.
     */
    public void share(BooklistListItem item) {
        if (!item.isShareable()) {
            Alert.alert(activity, activity.getString(R.string.common_sorry), activity.getString(R.string.common_notsupported));
            return;
        }
        activity.startActivity(itemIntent(P2PShareSendActivity.class, item));
    }

    private Intent itemIntent(Class<?> activityClass, BooklistListItem item) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(Constants.BOOKLIST_TAG_BOOKLIST_ITEM, gson.toJson(item));
        intent.putExtra(BooklistActivity.USER_EXTRA, gson.toJson(user));
        return intent;
    }

    private void refresh() {
        if (onRefreshListener != null)
            onRefreshListener.onAdapterRefresh();
    }

    public interface OnRefreshListener {
        void onAdapterRefresh();
    }
}
