/*
 * Downloads books for a signed-in user in the background, one queued request at a time, keeping a
 * per-user, per-book status in storage and showing progress in a status-bar notification.
 * onStartCommand runs for every start request: it records the book id, sets the status to
 * downloading, broadcasts, and posts a queued notification. onHandleIntent later takes each intent
 * in turn and either drops a book cancelled while it waited or calls requestLink, which posts to
 * the link endpoint and passes the returned URL and Book-Key header to DownloadBook.
 * DownloadFromUrl streams the file while the shared stop flag stays false, unpacks most non-audio
 * books and stores the header; for audio books it then fetches the section list, and the sections
 * are downloaded with PRDownloader and decrypted one by one. success and fail update the stored
 * status and the notification, and send the NOTIFICATION broadcast.
 */
package com.bramelia.android.booklist.Services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.bramelia.android.R;
import com.bramelia.android.audio.Model.AudioBook;
import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.audio.Model.MessageEvent;
import com.bramelia.android.audio.Model.Sections;
import com.bramelia.android.audio.Network.ApiClient;
import com.bramelia.android.audio.Network.ApiInterface;
import com.bramelia.android.audio.Repository.AudioBooksRepository;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.ImageDownloader;
import com.bramelia.android.common.Helpers.SendHttpPost;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Helpers.BookDecrypter;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As an IntentService, onStartCommand runs on the main thread while onHandleIntent runs on a
 * single worker thread, one intent at a time, so fields set for one book are overwritten when the
 * next book starts.
 */
public class BookDownloadService extends IntentService {

    /**
     * Notifications are always built, and the channel is always registered, under this id; the
     * three variants below are picked by app name in createNotificationChannel and only become the
     * channel's display name.
     */
    private static final String CHANNEL_ID = "com.bramelia.android";
    private static final String CHANNEL_ID_BUKOO = "com.xentralmethods.bukoo";
    private static final String CHANNEL_ID_PNM = "com.bramelia.PNMreader";
    private static final String CHANNEL_ID_PENANG = "com.xentralmethods.penangelib";
    private static final String TAG = "BookDownloadService";
    /**
     * Status codes saved per user and book through storeStatus and read back through
     * restoreStatus.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;

    /**
     * Action of the broadcast sent by publishResults. It carries no extras, so receivers have to
     * read the stored status themselves.
     */
    public static final String NOTIFICATION = "com.bramelia.android.Book_Download_Service";

    /**
     * Ids cancelled while still waiting in the queue. Its monitor also guards currentDownload, so
     * a cancel either sets stop for the active book or is found here when that book's turn comes.
     */
    private static final ArrayList<String> stopDownload = new ArrayList<>();
    /**
     * Static and volatile because cancelDownload and onDestroy set it from other threads while the
     * worker polls it in DownloadFromUrl before every chunk. onHandleIntent resets it at the start
     * of each book.
     */
    private static volatile boolean stop = false;
    private static volatile String currentDownload;

    /**
     * Ids accepted by onStartCommand that have not finished yet. The main thread adds to it and
     * the worker thread removes from it, so every access is synchronized on the list.
     */
    private final ArrayList<String> book_ids = new ArrayList<>();
    /**
     * Time of the last progress notification, used by updateProgress to limit updates to one every
     * three seconds.
     */
    private long lastTime = System.currentTimeMillis();
    private BooklistListItem booklist_item;
    private User user;
    /**
     * Set to true by success and fail. onDestroy checks it to decide whether a running download
     * must be told to stop.
     */
    private boolean done = false;
    /**
     * Builder for the current book's notification. updateProgress reuses it, so it has to be set
     * before any progress is reported.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManagerCompat notificationManager;
    /**
     * Target of the latest DownloadFromUrl call. fail and failAll delete it. It stays null until
     * the first download in this instance.
     */
    private File bookFile;

    public static final String TAG_BOOK = "TAG_BOOK";
    public static final String TAG_DONE = "TAG_DONE";
    public static final String TAG_FILEPATH = "TAG_FILEPATH";
    public static final String API_GETBOOKC = "api/getbookc";
    /**
     * Result of the audio download in DownloadBook. It is logged before being assigned, so the
     * first log line shows the previous book's value.
     */
    boolean success;

    /**
     * Raw link text returned by the most recent requestLink call.
     */
    public String audiobookurl;
    private String firstPartURL;
    private String lastPartURL;
    /**
     * Static and replaced on every onStartCommand, so deletelocalAudioBook and getSections always
     * use the repository built for the most recently started book.
     */
    static AudioBooksRepository audioBooksRepository;


    /**
     * Count of section downloads completed for the current book. It is reset at the start of every
     * intent.
     */
    int num;



    /**
     * The name passed to super is used for the IntentService worker thread.
     */
    public BookDownloadService() {
        super("Book_Download_Service");
    }

    /**
     * Runs for each start request before the intent is queued. Any parse or notification error is
     * printed and ignored, and super is still called, so the intent is queued even when setup here
     * failed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Bundle extras = intent.getExtras();
            Gson gson = new Gson();
            // The user record is read from an extra whose key must match the key the starting code
            // uses, or user stays null.
            String user_json = extras.getString("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login");
            user = gson.fromJson(user_json, User.class);

            Gson gson2 = new Gson();
            String booklist_json = extras.getString(TAG_BOOK);
            BooklistListItem booklistitem = gson2.fromJson(booklist_json, BooklistListItem.class);

            // Locked because the worker thread removes ids from this list at the same time.
            synchronized (book_ids) {
                book_ids.add(booklistitem.getId());
            }

            PRDownloader.initialize(getApplicationContext());

            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(false).build();

            // The second initialize call replaces the first one's default setup with a config that
            // has the download database turned off.
            PRDownloader.initialize(getApplicationContext(), config);

            audioBooksRepository = new AudioBooksRepository(getApplication(), user.username, booklistitem.getId(), user.loginkey, "abcdefghijklmnopqrstuvwxyz0123456789");

            // Marked as downloading at once so the UI can show the book as queued before the
            // worker reaches it.
            BookDownloadService.storeStatus(this, STATUS_DOWNLOADING, user.id, booklistitem.getId());

            publishResults();
            // This local builder hides the field; the field is set only when onHandleIntent starts
            // the book. The notification id is the numeric book id, so a non-numeric id throws and
            // is caught below.
            NotificationCompat.Builder mBuilder = setupNotification(booklistitem);
            notificationManager = NotificationManagerCompat.from(this);
            // Posts a separate, auto-cancelling notification whose text is the app name, under an
            // id based on the time.
            createNotification(getString(R.string.app_name), booklistitem);
            notificationManager.notify(Integer.parseInt(booklistitem.getId()), mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class queues the intent for onHandleIntent on the worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the worker thread, one book at a time. stop and done are shared with the previous
     * book, so both are cleared before anything else.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            stop = false;
            done = false;

            Bundle extras = intent.getExtras();

            Gson gson = new Gson();
            String booklist_json = extras.getString(TAG_BOOK);
            booklist_item = gson.fromJson(booklist_json, BooklistListItem.class);

            num = 0;

            boolean queuedCancel;
            // Setting currentDownload and checking the queue under the same lock as cancelDownload
            // keeps a cancel from slipping between them. cancelDownload("42") before this block is
            // found in the list; after it, the call sees currentDownload equal to "42" and sets
            // stop.
            synchronized (stopDownload) {
                currentDownload = booklist_item.getId();
                queuedCancel = stopDownload.contains(booklist_item.getId());
            }

            if (!queuedCancel) {
                mBuilder = setupNotification(booklist_item);            //rebuild notification
                notificationManager.notify(Integer.parseInt(booklist_item.getId()), mBuilder.build());                    //new notification
                // Blocks this worker thread until the link request and the file download have both
                // finished.
                requestLink();                                                                            //check link and start download
            } else {
                // Cancelled while queued: stop is set so later checks skip the book, both lists
                // forget it, its status returns to idle and its notification is removed. No
                // broadcast is sent on this path.
                stop = true;
                synchronized (stopDownload) {
                    stopDownload.remove(booklist_item.getId());
                }
                synchronized (book_ids) {
                    book_ids.remove(booklist_item.getId());
                }
                BookDownloadService.storeStatus(this, STATUS_IDLE, user.id, booklist_item.getId());
                notificationManager.cancel(Integer.parseInt(booklist_item.getId()));                                                //cancel notification
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called from any thread. The active book is stopped through the stop flag; any other
     * id is remembered until its turn. An id that is never queued stays in the list.
     */
    public static void cancelDownload(String id) {
        synchronized (stopDownload) {
            if (id.equals(currentDownload)) {
                Log.e("TAG", "cancelDownload starts");
                stop = true;
            } else
                stopDownload.add(id);
        }
    }

    /*
     * This will setup the notification which shows on the statusbar to tell the
     * user that the book is in queue for downloading
     */
    private NotificationCompat.Builder setupNotification(BooklistListItem booklistitem) {
        //set the book thumbnail on the notification
        File covernotificationfile = new File(Utils.getAppDirectory(this), booklistitem.getId());
        // The cover file is named by book id in the app directory; the bundled placeholder is used
        // when it is missing.
        Bitmap covernotification;
        if (covernotificationfile.exists())
            covernotification = BitmapFactory.decodeFile(covernotificationfile.getPath());
        else
            covernotification = BitmapFactory.decodeResource(getResources(), R.drawable.booklist_bookcover);

        // The bitmap is scaled to fit a square 10 px smaller than the large notification icon
        // size, keeping its aspect ratio.
        covernotification = ImageDownloader.resizeBitmapKeepAspectRatio(covernotification, getResources().getDimension(R.dimen.booklist_notificationicon_large) - 10, getResources().getDimension(R.dimen.booklist_notificationicon_large) - 10);

        // Indeterminate and ongoing, so it cannot be swiped away until success or fail replaces
        // it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setLargeIcon(covernotification)
                .setSmallIcon(android.R.drawable.stat_sys_download).
                        setContentTitle(booklistitem.getTitle()).
                        setContentText(getString(R.string.common_downloading)).
                        setProgress(0, 0, true).
                        setOngoing(true).
                        setAutoCancel(false);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Tapping the notification relaunches the app with this book in the TAG_BOOK extra.
        mBuilder.setContentIntent(bookClickPendingIntent(booklistitem, BookNofitication.COMMAND_BOOKCLICK));
        return mBuilder;
    }

    /**
     * The request code joins the book id and the command as text before parsing: id "42" with
     * command 0 gives "420", which is 420. Each book therefore gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT only refreshes that book's extras.
     */
    private PendingIntent bookClickPendingIntent(BooklistListItem booklistitem, int command) {
        // Create an Intent for the activity you want to start
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Clears the existing task, so the launcher activity starts fresh with the book payload.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Add the book and the command to the intent
        intent.putExtra(TAG_BOOK, new Gson().toJson(new BookNofitication(booklistitem, command)));
        // Marks the launch as coming from a book notification.
        intent.putExtra("flags", "book click");
// Create the pending intent and add it to the notification
        return PendingIntent.getActivity(this, Integer.parseInt(booklistitem.getId() + command), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The display name depends on the app_name string, but the channel is created under CHANNEL_ID
     * only when it does not exist yet, so the first registration's name and importance stay in
     * effect.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        CharSequence channel_id;
        if (getString(R.string.app_name).equals("bukoo"))
            channel_id = CHANNEL_ID_BUKOO;
        else if (getString(R.string.app_name).equals("PNM e-Reader"))
            channel_id = CHANNEL_ID_PNM;
        else if (getString(R.string.app_name).equals("Penang ELIB"))
            channel_id = CHANNEL_ID_PENANG;
        else {
            channel_id = CHANNEL_ID;
        }
        CharSequence name = channel_id;


        String channelDesc = "channelDesc";
        // Before API 26 nothing is registered and the channel id on each builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(channelDesc);

// Register the channel with the system. You can't change the importance
// or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Skips everything when objectPath is null; otherwise objectPath becomes the notification
     * text. Every call posts a new notification, because its id comes from the clock.
     */
    public void createNotification(String objectPath, BooklistListItem booklistitem) {
        if (objectPath != null) {
            createNotificationChannel();
            NotificationCompat.Builder noBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(objectPath)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(bookClickPendingIntent(booklistitem, BookNofitication.COMMAND_BOOKCLICK))
                            .setAutoCancel(true);
            // The milliseconds divided by 4 are truncated to an int, so calls made at different
            // moments get different ids instead of replacing each other.
            int notificationId = (int) (System.currentTimeMillis() / 4);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(notificationId, noBuilder.build());
        }
    }

    /**
     * Synchronous link request on the worker thread. The reply body is treated as the download URL
     * and the Book-Key header as the key stored with the book. A missing reply or body shows a
     * toast and fails the book.
     */
    private void requestLink() {

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("api_signature", "abcdefghijklmnopqrstuvwxyz0123456789")
                .appendQueryParameter("username", user.username)
                .appendQueryParameter("book_id", booklist_item.getId())
                .appendQueryParameter("login_key", user.loginkey);

        // Produces the percent-encoded form body, such as username=...&book_id=42&login_key=...,
        // in the order the parameters were added.
        String query = builder.build().getEncodedQuery();
        Log.d(TAG, "requestLinkz: book_id " + booklist_item.getId());
        String url = "https://api.example/index.php/" + API_GETBOOKC;

        String responsestr = null;
        String headerReply = null;
        // The third argument names the response header whose value is returned in reply.header.
        SendHttpPost.Reply reply = SendHttpPost.sendHttpPost(url, query, "Book-Key");
        if (reply != null) {
            try {
                Log.d(TAG, "requestLink: body " + reply.msg);
                responsestr = reply.msg;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                headerReply = reply.header;
                Log.d(TAG, "requestLink: header " + (headerReply != null ? "received" : "null"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (responsestr != null) {
            // Checked after the blocking request returns, because a cancel may have arrived while
            // it was waiting.
            if (!stop) {
                audiobookurl = responsestr;
                DownloadBook(responsestr, headerReply);
            } else {
                // Cancelled during the request: the book returns to idle silently, with no error
                // notification.
                BookDownloadService.storeStatus(this, STATUS_IDLE, user.id, booklist_item.getId());
                notificationManager.cancel(Integer.parseInt(booklist_item.getId()));
                publishResults();
            }
        } else {
            // The worker thread has no looper, so the toast is posted to the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            });

            fail(getString(R.string.common_error_msg));
        }
    }

    /**
     * Storage keys the value by book id and user id, so each user has their own status for the
     * same book.
     */
    public static void storeStatus(Context context, int status, String user_id, String book_id) {
        Storage.storeInt(context, status, book_id, user_id);
    }

    /**
     * Returns whatever Storage holds for this book and user; the value for a pair that was never
     * stored depends on Storage.restoreInt.
     */
    public static int restoreStatus(Context context, String user_id, String book_id) {
        int status = Storage.restoreInt(context, book_id, user_id);
        return status;
    }

    /**
     * A malformed URL fails the book at once. Non-audio books finish through success() here. Audio
     * books only leave the queue here and stay marked downloading; success(item) runs later, when
     * SectionCounter sees the first section complete.
     */
    private void DownloadBook(String urlstr, String headerReply) {
        URL url = null;
        try {
            url = new URL(urlstr);
            Log.d("downloadbook url", urlstr);
        } catch (Exception e) {
            e.printStackTrace();
            fail("Book is not found.");

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Book is not found.", Toast.LENGTH_LONG).show();
                }
            });

            return;
        }
        try {
            if (!booklist_item.isAudio()) {
                Log.i(TAG, "Not an AudioBook ! : " + success);
                // The link text is passed through Html.fromHtml so HTML entities such as &amp;
                // become plain characters before it is reparsed as a URL.
                if (!DownloadFromUrl(new URL(Html.fromHtml(url.toString()).toString()), booklist_item.getFile(), headerReply)) {
                    fail(getString(R.string.common_error_msg));
                } else
                    success();
            } else if (booklist_item.isAudio()) {
                Log.i(TAG, "An AudioBook ! : " + success);
                // For audio the raw URL is used as is. A true result means only the main file was
                // saved; the section downloads start later and asynchronously from
                // DownloadFromUrl.
                success = DownloadFromUrl(url, booklist_item.getFile(), headerReply);
                Log.i(TAG, "DowbloadFromUrl as Audio | success : " + success);
                done = true;
                Log.i(TAG, "success: started...");
                // Removes only the first id that matches, ignoring case, the same way success
                // does.
                synchronized (book_ids) {
                    for (int d = 0; d < book_ids.size(); d++) {
                        if (book_ids.get(d).equalsIgnoreCase(booklist_item.getId())) {
                            book_ids.remove(d);
                            break;
                        }
                    }
                }
                // On success the status is written again as downloading so the book is not shown
                // as ready before any section exists.
                if (!success) {
                    fail(getString(R.string.common_error_msg));
                } else
                    BookDownloadService.storeStatus(this, STATUS_DOWNLOADING, user.id, booklist_item.getId());

            }

        } catch (Exception e) {
            // Any exception from the download, including I/O errors rethrown by DownloadFromUrl,
            // resets the book to idle and shows a toast.
            fail(getString(R.string.common_error_msg));
            e.printStackTrace();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * Works only after onStartCommand has run in this process, since that is the only place the
     * static repository is assigned.
     */
    public static void deletelocalAudioBook(String booklistitem){
        audioBooksRepository.delete(booklistitem);
    }

    /**
     * item is copied to a final local before the async call, so the callback uses the book being
     * handled now even if booklist_item changes before the response arrives.
     */
    public void getAudioBookList(String username, String bookKey, String loginKey, String apiSignature, File file) {
        final BooklistListItem item = booklist_item;
        Log.i("Status of book : ", String.valueOf(restoreStatus(BookDownloadService.this, user.id, bookKey)));

        // The static base URL has to be set before getClient builds the client.
        ApiClient.BASE_URL = "https://api.example/index.php/";
        ApiClient.getClient().create(ApiInterface.class).downloadURL(username, bookKey, loginKey, apiSignature).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.e(TAG, "log: -----------------------------");
                    Log.d(TAG, "onResponse: (1)" + response.body());
                    // The body can be read only once, so its text goes straight to getSections; an
                    // empty body ends the chain without any notification change.
                    if (response.body() != null)
                        getSections(response.body().string(), bookKey, item);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure 1: No Internet Connection!");
                Log.d(TAG, "onResponse: Error -" + t.getMessage());
            }
        });
    }

    private void getSections(String jsonarray, String bookKey, BooklistListItem item) {

        firstPartURL = getFirstSegmentURL(jsonarray);
        lastPartURL = getLastSegmentURL(jsonarray);
        ApiClient.BASE_URL2 = firstPartURL;

        ApiClient.getClient2().create(ApiInterface.class).getAudioBooks(jsonarray).enqueue(new Callback<AudioBook>() {
            @Override
            public void onResponse(Call<AudioBook> call, Response<AudioBook> response) {

                Log.e("getSectionsss", String.valueOf(restoreStatus(getApplicationContext(), user.id, booklist_item.getId())));

                if (response.isSuccessful()) {
                    Log.e(TAG, "log: -----------------------------");
                    Log.d(TAG, "onResponse: (2)" + response.body());

                    List<AudioBooks> audioBooksList = new ArrayList<>();

                    List<Sections> sections = response.body().getSections();
                    int size = response.body().getSections().size();
                    Log.d(TAG, "onResponse: size of Json Array Sections -" + size);
                    try {

                        // Sections are built, downloaded and stored only when the repository's
                        // getCount returns true for this book key. The check may throw
                        // ExecutionException or InterruptedException, which are caught below.
                        if (audioBooksRepository.getCount(bookKey)) {

                            for (int i=0; i<size; i++) {
                                // Each section starts with zero and null defaults for the
                                // remaining fields, and its remote path and local path are taken
                                // from the section's audio file.
                                audioBooksList.add(new AudioBooks(bookKey, sections.get(i).getTitle(),
                                        sections.get(i).getAudio_file().getRemote_path(),
                                        sections.get(i).getAudio_file().getPath(),
                                        0, 0, null, 0L));

                                Log.e(TAG,  "Finished retrieving all data from api and inserted in database");
                                Log.d(TAG, "onResponse: Title -" + sections.get(i).getTitle());
                                Log.d(TAG, "onResponse: RemotePath -" + sections.get(i).getAudio_file().getRemote_path());
                                Log.d(TAG, "onResponse: Path -" + sections.get(i).getAudio_file().getPath());

                            }
                            // Downloads are started before the rows are inserted, so the files may
                            // already be arriving while insertAll runs.
                            beginDownload(audioBooksList, item);

                            audioBooksRepository.insertAll(audioBooksList);
                        }
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 401) {
                    // A 401 or any other error is only logged. The book keeps its downloading
                    // status and notification.
                    Log.e(TAG, "onResponse ERROR 401 ");
                } else {
                    Log.e(TAG, "onResponse OTHER RESPONSE ERROR: " + response.errorBody().toString());
                    Log.e(TAG, "onResponse OTHER RESPONSE ERROR: " + response.raw().message());
                }
            }

            @Override
            public void onFailure(Call<AudioBook> call, Throwable t) {
                Log.d(TAG, "onFailure 2: No Internet Connection!");
            }

        });

    }

    /**
     * Sections go into a folder named after the book title inside the app directory. Each one is
     * queued with PRDownloader, and each completion is counted and starts decryption of that file.
     */
    private void beginDownload(List<AudioBooks> mItems, BooklistListItem item){


        // One counter is shared by every section. Its size is the full list length, even when
        // sections are skipped or the loop breaks early.
        SectionCounter v = new SectionCounter();
        v.setSize(mItems.size());
        v.item = item;

        File pathdir = new File( Utils.getAppDirectory(getApplicationContext()).getAbsolutePath()+ File.separator + item.getTitle());

        if (!pathdir.exists())
            pathdir.mkdirs();

        for (int i = 0; i < mItems.size(); i++) {

            int[] processed = new int[mItems.size()];

            Log.i("AudioChapActivity", "beginDownload: started...");
            // The local path is a file name relative to the book folder; the remote path is the
            // URL to fetch.
            String filepath = mItems.get(i).getSectionAudioPath();
            String dirPath = mItems.get(i).getSectionAudioRemotePath();

            File newpath = new File( Utils.getAppDirectory(getApplicationContext()).getAbsolutePath()+ File.separator + item.getTitle(), filepath);
            // Rejects names that resolve outside the book folder. A name such as "../x.mp3" is
            // skipped, and the remaining sections are still processed.
            if (!isInsideDirectory(pathdir, newpath)) {
                Log.e(TAG, "beginDownload: section path outside book directory: " + filepath);
                continue;
            }
            File tempFile = new File(newpath.getAbsolutePath() + ".temp");
            // stop at the first section that is already downloaded or in progress
            if (newpath.exists() || tempFile.exists()) {
                break;
            }

            // PRDownloader saves the file as pathdir plus filepath, which is the same path checked
            // as newpath above.
            PRDownloader.download(dirPath, pathdir.getAbsolutePath(), filepath)
                    .build()
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {

                        }
                    })

                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            System.out.println("Download successful");
                            num++;
                            // setDownloaded also runs the first-section and last-section checks.
                            v.setDownloaded(v.downloaded + 1);
                            v.decryptAudioFile(newpath);

                        }
                        @Override
                        public void onError(com.downloader.Error error) {
                            // Failures are only printed and the counter does not advance, so
                            // shutDown runs only if every other section completes.
                            System.out.println("Download failed");
                        }
                    });

        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The separator is
     * appended so "/books/Title2/a" is not taken as inside "/books/Title". An IOException counts
     * as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts completed section downloads against the total. As an inner class it can call the
     * service's success(item).
     */
    class SectionCounter {

        private int downloaded;
        private int size;
        private BooklistListItem item;
        public void setDownloaded(int var)
        {
            Log.e(TAG, "setDownloaded : " + var);
            downloaded = var;
            onDownloadedChanged();
        }

        public void setSize(int var)
        {
            size = var;

        }

        public void onDownloadedChanged(){
            // The first completed section marks the whole book as downloaded. With a single
            // section both checks fire on the same call.
            if(downloaded == 1) {
                Log.e(TAG, "first to download");
                success(item);
            }
            // Once the completions equal the list length, PRDownloader is shut down.
            if(downloaded == size) {
                Log.e(TAG, "last to download");
                PRDownloader.shutDown();
            }
        }

        /**
         * Each file is decrypted on a new thread, so the download callback returns at once; the
         * runnable gets the counter's book, not the service field.
         */
        public void decryptAudioFile(File newpath){

            DecryptRunnable decrypt = new DecryptRunnable(newpath,getApplicationContext());
            decrypt.item = item;
            new Thread(decrypt).start();

        }

    }

    /**
     * Opens the URL, streams its content into a file opened at the path given by urlstr with
     * progress measured in KiB, and stores the header the same way DownloadFromUrl does. Any
     * exception is caught and ignored.
     */
    public void DownloadBook2(String urlstr, String headerReply) {

        try {
            URL url = new URL(urlstr);
            URLConnection conexion = url.openConnection();
            conexion.connect();

            int lenghtOfFile = conexion.getContentLength();
            System.out.println("urlname: " + urlstr);
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = new FileOutputStream(urlstr);

            byte data[] = new byte[1024];

            int elSize = (int) lenghtOfFile/1024;

            int count1 = 0;
            while ((count1 = input.read(data)) != -1) {
                output.write(data, 0, count1);
            }
            byte[] buf = new byte[8192];
            long total = 0;
            int len = 0;
            while (len != -1) {
                output.write(buf, 0, len);
                len = input.read(buf, 0, buf.length);
                total += len;
                int prog = (int) (elSize * total / lenghtOfFile);
                updateProgress(prog, elSize);
            }
            output.flush();
            output.close();
            input.close();

            Storage.storeString(this, headerReply, booklist_item.getId(), user.id + booklist_item.getId());
        } catch(Exception e) {

        }


    }

    /**
     * Clears any earlier copy at filepath, checks free space, and streams the body in 8 KiB chunks
     * until the end or until stop is set. When not stopped it unpacks, stores the header and
     * starts the audio chain. Returns false when stopped or short of space, and rethrows stream
     * errors after closing the output.
     */
    private boolean DownloadFromUrl(URL url, File filepath, String headerReply) throws Exception {


        bookFile = filepath;
        // mkdirs creates the target and its parents as folders; deleting the target then leaves
        // only the parents, so the file can be created there.
        bookFile.mkdirs();

        try {
            Utils.deleteDirectory(bookFile);
            bookFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }


        URLConnection conection = url.openConnection();
        conection.connect(); // this will be useful so that you can show a
        // typical 0-100% progress bar

        long lenghtOfFile = conection.getContentLength();

        long availbleSize = getAvailbleSize();

        // Compares bytes with bytes. A 50 MB book with 20 MB free is refused before any data is
        // written.
        if (availbleSize < lenghtOfFile) {
            bookFile.delete();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Not enough space", Toast.LENGTH_LONG).show();
                }
            });

            return false;
        }

        // download the file
        InputStream input = new BufferedInputStream(conection.getInputStream(), 8 * 1024);
        OutputStream output = new FileOutputStream(bookFile);

        byte data[] = new byte[8 * 1024];
        long total = 0, progress = 0;

        int count=0;
        // Progress is counted in KiB: a 5,242,880-byte file gives size 5120, and after 2,621,440
        // bytes the progress is 2560.
        int size = (int) lenghtOfFile/1024;
        try {
            // Each pass writes the chunk read on the previous pass, then reads the next one; the
            // first write has count 0 and writes nothing. stop is checked before every chunk.
            while ((count!=-1) && !stop) {

                output.write(data, 0, count);
                count = input.read(data, 0, data.length);

                total += count;
                progress = size * total/lenghtOfFile;

                // publishing the progress....
                updateProgress((int)progress, size);
            }
        } catch (Exception e) {
            // The output is closed here only on error; the input is closed in every case by the
            // finally block.
            output.close();
            throw e;
        } finally {
            input.close();
        }
        // When stopped, the partial file is left in place and false is returned; the caller's fail
        // deletes it.
        if (!stop) {
            output.flush();


            output.close();

            // Non-audio books are unpacked, except PDFs that came without a header, which are kept
            // as downloaded. The archive is extracted to a sibling path ending in "temp", then
            // renamed over the original.
            if (!booklist_item.isAudio() && (!booklist_item.isPDF() || headerReply != null)) {
                File file = Utils.unzip(bookFile.getAbsolutePath(), bookFile.getAbsolutePath() + "temp");

                bookFile.delete();
                file.renameTo(bookFile);
                Log.d(TAG, "DownloadFromUrl: extract " + bookFile);
            }
            // The header is stored with the book id and with the user id joined to the book id:
            // user "7" and book "42" give "742".
            Storage.storeString(this, headerReply, booklist_item.getId(), user.id + booklist_item.getId());

            // For audio this only starts the async section chain; true is returned before any
            // section has downloaded.
            if (booklist_item.isAudio()) {
                Log.i("DownloadFromUrl", "getAudioBookList");
                getAudioBookList(user.username, booklist_item.getId(), user.loginkey, "abcdefghijklmnopqrstuvwxyz0123456789", booklist_item.getFile());
            }

            return true;
        } else {
            output.close();
            return false;
        }
    }

    public String getFirstSegmentURL(String url) {

        Uri uri = Uri.parse(url);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(uri.getScheme());
        stringBuilder.append("://");
        stringBuilder.append(uri.getAuthority());
        return stringBuilder.toString();
    }

    public String getLastSegmentURL(String url) {

        Uri uri = Uri.parse(url);
        String path = uri.getPath();

        return path;
    }

    /**
     * Free bytes on the external storage volume, as block size times available blocks: 4096 × 1000
     * = 4,096,000.
     */
    private long getAvailbleSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    /**
     * Marks the book currently being handled as done.
     */
    public void success() {
        success(booklist_item);
    }

    /**
     * Runs on the worker thread for non-audio books and from a PRDownloader callback for audio
     * books. It removes one matching id, marks the book downloaded, swaps in a dismissible ready
     * notification, and broadcasts.
     */
    private void success(BooklistListItem item) {
        Log.i(TAG, "success: started...");
        done = true;
        synchronized (book_ids) {
            for (int i = 0; i < book_ids.size(); i++) {
                if (book_ids.get(i).equalsIgnoreCase(item.getId())) {
                    book_ids.remove(i);
                    break;
                }
            }
        }
        BookDownloadService.storeStatus(this, STATUS_DOWNLOADED, user.id, item.getId());
        mBuilder = setupNotification(item);
        mBuilder.setContentText(getString(R.string.booklist_download_ready))
                .setSmallIcon(R.drawable.ic_download_done_statusbar)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true);
        // The ongoing notification is cancelled first, then the finished version is posted under
        // the same id.
        notificationManager.cancel(Integer.valueOf(item.getId()));
        notificationManager.notify(Integer.valueOf(item.getId()), mBuilder.build());
        publishResults();
    }

    /**
     * Resets every queued book to idle and removes its notification. The same bookFile is deleted
     * on each pass, because it is the only file field.
     */
    private void failAll() {
        done = true;
        synchronized (book_ids) {
            for (int i = 0; i < book_ids.size(); i++) {
                BookDownloadService.storeStatus(this, STATUS_IDLE, user.id, book_ids.get(i));
                notificationManager.cancel(Integer.parseInt(book_ids.get(i)));
                try {
                    bookFile.delete();
                    Utils.deleteDirectory(bookFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        publishResults();
    }

    /**
     * bookFile is null if the failure comes before DownloadFromUrl ran in this instance; the
     * resulting exception is caught below.
     */
    private void fail(String notificationText) {
        done = true;
        BookDownloadService.storeStatus(this, STATUS_IDLE, user.id, booklist_item.getId());

        mBuilder = setupNotification(booklist_item);
        mBuilder.setContentText(getString(R.string.booklist_download_unable))
                .setSubText(notificationText)
                .setSmallIcon(android.R.drawable.stat_notify_error).setProgress(
                0, 0, false).setOngoing(false).setAutoCancel(true);
        notificationManager.cancel(Integer.parseInt(booklist_item.getId()));
        // After a user cancel, stop is true, so the book's notification disappears without showing
        // an error.
        if (!stop)
            notificationManager.notify(Integer.parseInt(booklist_item.getId()), mBuilder.build());
        try {
            bookFile.delete();
            Utils.deleteDirectory(bookFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        publishResults();
    }

    private void updateProgress(int progress, int total) {
        // Called once per 8 KiB chunk but posts at most once every three seconds, so a fast
        // download leaves the last shown progress below the total until success replaces it.
        if (System.currentTimeMillis() - lastTime > 3000) {
            mBuilder.setProgress(total, progress, false);
            notificationManager.notify(Integer.parseInt(booklist_item.getId()), mBuilder.build());
            lastTime = System.currentTimeMillis();
        }
    }

    /**
     * Plain broadcast with no payload; listeners re-read the stored status.
     */
    private void publishResults() {
        Intent intent = new Intent(NOTIFICATION);
        sendBroadcast(intent);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

        // If the service is destroyed while a download is still unfinished, setting stop makes the
        // loop in DownloadFromUrl exit at its next chunk.
        if (done)
            return;
        stop = true;

    }

    /**
     * Payload serialized with Gson into the TAG_BOOK extra of the notification tap intent.
     */
    public static class BookNofitication {
        public static final int COMMAND_BOOKCLICK = 0;

        public BooklistListItem booklist_item;
        public int command;


        public BookNofitication(BooklistListItem item, int command) {
            super();
            this.booklist_item = item;
            this.command = command;
        }
    }

    /**
     * Decrypts one downloaded section on its own thread and posts DECRYPTED_AUDIO on the EventBus
     * when the decrypter returns a non-null result. Exceptions are only printed, and no event is
     * posted for them.
     */
    public class DecryptRunnable implements Runnable {

        public static final int DECRYPTED_AUDIO = 1;
        public static final int DECRYPTED_ERROR = 0;

        private final Context context;
        private final File newfiledir;
        /**
         * Defaults to the service's current book when the runnable is created; decryptAudioFile
         * overwrites it with the counter's book.
         */
        private BooklistListItem item = booklist_item;

        public DecryptRunnable(File newfiledir, Context applicationContext) {

            this.newfiledir = newfiledir;
            this.context = applicationContext;


        }

        @Override
        public void run() {

            System.out.print("RUNNING MY RUNNABLE...BookDownloadService");
            try {
                // The book key comes from the item and the user, and the encryption key from the
                // user record loaded in onStartCommand.
                if (BookDecrypter.decryptAudioFile(context, item.getTitle(), newfiledir, item.getBookKey(context, user), user.encryptkey) != null) {

                    EventBus.getDefault().post(new MessageEvent(DECRYPTED_AUDIO, 0));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }
}
