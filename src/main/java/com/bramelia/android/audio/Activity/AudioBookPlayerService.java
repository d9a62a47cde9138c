/*
 * Plays an audiobook's chapter files as one ExoPlayer playlist inside a bound, sticky Android
 * service. onStartCommand stores the book, its sections, the decryption keys and the user and book
 * JSON from the intent, then creates a media session and connector and calls startPlayer, but only
 * when no player exists yet. startPlayer lists the chapter files in the book's app directory in
 * name order, decrypts those without a decrypted copy, queues each into a
 * ConcatenatingMediaSource, starts playback, and wires a foreground notification and the media
 * session to the player. Clients reach the service and that playlist through LocalBinder.
 * releaseCurrentPlayer tears everything down on destroy, on task removal or when the notification
 * is cancelled.
 */
package com.bramelia.android.audio.Activity;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.widget.Toast;

import com.bramelia.android.R;
import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.MyFactory;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Helpers.BookDecrypter;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class AudioBookPlayerService extends Service {
    private static final String TAG = "AudioBookPlayerService";
    /**
     * The playback ids are the ones passed to PlayerNotificationManager in startPlayer, which
     * posts the foreground notification under id 1 on the channel "playback_channel".
     */
    public static final int PLAYBACK_NOTIFICATION_ID = 1;
    public static final String PLAYBACK_CHANNEL_ID = "playback_channel";
    public static final int DOWNLOAD_NOTIFICATION_ID = 2;
    public static final String DOWNLOAD_CHANNEL_ID = "download_channel";
    public static final String MEDIA_SESSION_TAG = "audio_demo";
     private MediaSessionCompat mediaSession;
    private MediaSessionConnector mediaSessionConnector;
    private SimpleExoPlayer player;
    private PlayerNotificationManager playerNotificationManager;
    /**
     * Section list from the start intent; the notification title reads entry n for playlist window
     * n, so its order must match the order in which chapter files are queued.
     */
    List<AudioBooks> audioSections;
    /**
     * Starts as the Outfile extra; startPlayer overwrites it with each chapter's decrypted file as
     * it queues it, so afterwards it holds the last chapter queued.
     */
    private File decryptedPath;
    private BooklistListItem booklistListItem;
    /**
     * One binder instance is returned for every bind; it exposes this service and its current
     * playlist.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Points at the service itself from construction on; startPlayer and the notification adapter
     * use it for directories, toasts and the data source factory.
     */
    public Context context = this;
    private static Cache cache;
    private static DownloadManager downloadManager;
    /**
     * Built by startPlayer and replaced with a new instance each time it runs.
     */
    ConcatenatingMediaSource concatenatingMediaSource;
    /**
     * Both keys come from the intent and are handed unchanged to BookDecrypter for every chapter
     * that still needs decrypting.
     */
    String abookKey;
    String encryptKey;
    /**
     * Both strings are carried from the start intent into the notification's content intent.
     */
    String userJson, bookJson;

    /**
     * In-process binder: a client casts the IBinder from onBind to this type and calls the service
     * directly.
     */
    public class LocalBinder extends Binder {
        public AudioBookPlayerService getService() {
            // Return this instance so clients can call public methods
            return AudioBookPlayerService.this;
        }

        /**
         * Returns the playlist field as it is at call time, which is null until startPlayer has
         * run.
         */
        public ConcatenatingMediaSource getMediaSource(){
            return concatenatingMediaSource;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("AudioPlayerService created");
            }

    @Override
    public void onDestroy() {
        // Detach the connector and deactivate the session before releaseCurrentPlayer releases the
        // session. A service restarted with no intent has neither.
        if (mediaSessionConnector != null) {
            mediaSessionConnector.setPlayer(null);
            mediaSession.setActive(false);
        }
        releaseCurrentPlayer();
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Creates the session, connector and player on the first call and returns the same player
     * afterwards. startPlayer reads the book item and the sections, so onStartCommand must already
     * have stored them from an intent.
     */
    public SimpleExoPlayer getplayerInstance() {
        if (player == null) {
            mediaSession = new MediaSessionCompat(this, getPackageName());
            mediaSessionConnector = new MediaSessionConnector(mediaSession);
            startPlayer();
        }
        return player;
    }

    /**
     * Opens an HTTPS connection with the socket factory from MyFactory and decodes the response as
     * a bitmap. It returns null on an IOException, on a failure to set up the socket factory, or
     * when BitmapFactory cannot decode the data. The finally block closes the stream and
     * disconnects even when decoding throws.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection)new URL(src).openConnection();
            connection.setSSLSocketFactory(new MyFactory());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("TAG", "onStartCommand created");
        // A sticky restart delivers a null intent, which carries no extras, so nothing is read or
        // built and the service simply stays started.
        if (intent == null) {
            return Service.START_STICKY;
        }
        audioSections = intent.getParcelableArrayListExtra("AudioBookSections");
         booklistListItem = (BooklistListItem) intent.getSerializableExtra("AudioBookDetails");
        decryptedPath = (File) intent.getSerializableExtra("Outfile");
        abookKey = intent.getStringExtra("AudioBookey");
        encryptKey = intent.getStringExtra("EncryptKey");
        userJson = intent.getStringExtra(ReaderActivity.TAG_USER);
        bookJson = intent.getStringExtra(ReaderActivity.TAG_BOOK);
         // Only the first start builds the player; later starts overwrite the fields but keep
         // playing the playlist built from the earlier intent.
         if (player == null) {
            mediaSession = new MediaSessionCompat(this, getPackageName());
             mediaSessionConnector = new MediaSessionConnector(mediaSession);
              startPlayer();                            }
         // These logs read entry 0 and the book title, so the intent must carry at least one
         // section and the book details.
         System.out.println("Size of AudioBookList ----  " + audioSections.size());
        System.out.println("Chapter Title of AudioBookList ----  " + audioSections.get(0).getSectionTitle());
        System.out.println("Current AudioBook Title ----  " + booklistListItem.getTitle());
        return Service.START_STICKY;

    }

    /**
     * The icon is the cover file on the device, or null when it cannot be decoded.
     */
    public static MediaDescriptionCompat getMediaDescription(Context context, BooklistListItem booklistItem) {
        return new MediaDescriptionCompat.Builder()
                .setMediaId(booklistItem.getId())
                .setIconBitmap(BitmapFactory.decodeFile(booklistItem.getCover().getAbsolutePath()))
                .setTitle(booklistItem.getTitle())
                .setDescription(booklistItem.getAuthor())
                .build();
    }

    /**
     * Builds the player and the playlist, then attaches the notification and the media session.
     * Each listed chapter file is the input to decryption. Its decrypted copy is looked up by the
     * same name under files/audio/<title>. When that copy is missing, the chapter goes through
     * BookDecrypter and the returned file is queued; otherwise the existing copy is queued. If
     * decryption fails, the error is logged and that chapter is left out of the playlist.
     */
    private void startPlayer() {
        Log.i("TAG", "startPlayer created");
        player = new SimpleExoPlayer.Builder(AudioBookPlayerService.this).build();
        // A single factory serves every chapter source; it reads the local file URIs, with the app
        // name in the user agent.
        final DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        this.context, Util.getUserAgent(this.context, getString(R.string.app_name)));

       concatenatingMediaSource = new ConcatenatingMediaSource();
       ProgressiveMediaSource mediaSource;
            new SilenceMediaSource(7000L);

                // The source directory is the app directory plus the book title, the same path the
                // loop rebuilds as newfiledir.
                File bookDir = new File(Utils.getAppDirectory(this.context).getAbsolutePath(), booklistListItem.getTitle());
        File[] filelist = new File[audioSections.size()];
        File []chapterFiles = bookDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; the empty array
        // makes the loop run zero times, and the player is then prepared with an empty playlist.
        if (chapterFiles == null) {
            chapterFiles = new File[0];
        }
        // Sort chapter files by name so they play in order
        if (chapterFiles.length > 1) {
            Arrays.sort(chapterFiles, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // This is plain string order, so chapter names such as "10.mp3" sort before
                    // "2.mp3" unless the numbers are zero-padded.
                    return f1.getName().compareTo(f2.getName());
                }
            });
        }
        System.out.println("file length: " + chapterFiles.length);
        System.out.println("audioSection size: " + audioSections.size());
                // Each source is added at the current playlist size, so a skipped file leaves no
                // gap in the playlist.
                for (int x = 0; x < chapterFiles.length; x++) {
                    System.out.print("List of files that exist from SERVICE --- ");
                    // outfile2 is the expected decrypted copy in the app's internal
                    // files/audio/<title>, and newfiledir is the listed chapter file itself,
                    // rebuilt from its directory and name.
                    File outfile = new File(this.context.getFilesDir(), "audio" + File.separator + booklistListItem.getTitle());
                    File outfile2 = new File(outfile.getAbsolutePath(), chapterFiles[x].getName());
                    File newfiledir = new File(Utils.getAppDirectory(this.context).getAbsolutePath() + File.separator + booklistListItem.getTitle(), chapterFiles[x].getName());

                    System.out.println("outfile in for loop " + outfile2);
                    System.out.println("newfiledir in for loop " + newfiledir);
                    if (newfiledir.exists()) {
                        // Reached only when no decrypted copy exists yet; a toast is shown for
                        // each chapter decrypted this way.
                        if (!outfile2.exists() && newfiledir.exists()) {
                            System.out.println("Decrypting in service...");
                            Toast.makeText(this.context, "Book is Decrypting...Please Wait", Toast.LENGTH_LONG).show();
                            try {
                                decryptedPath = BookDecrypter.decryptAudioFile(this.context, booklistListItem.getTitle(), newfiledir, abookKey, encryptKey);
                                ProgressiveMediaSource mediaSourceadded = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(decryptedPath));
                                concatenatingMediaSource.addMediaSource(concatenatingMediaSource.getSize(), mediaSourceadded);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("TAG", "Error decryptfile");
                            }

                        } else if (outfile2.exists()) {
                            decryptedPath = outfile2;
                            System.out.print("decryptedPath in concatenatingMediaSource: " + decryptedPath);
                            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(decryptedPath));
                            concatenatingMediaSource.addMediaSource(concatenatingMediaSource.getSize(), mediaSource);

                        }

                    }
                    System.out.print("concantenatingMediaSource size:" + concatenatingMediaSource.getSize());
                    System.out.println("for loop carried out!");
                    System.out.print("decryptedPath in concatenatingMediaSource in for loop OUTSIDE: " + decryptedPath);

                }

                // The concatenated source gives each queued chapter its own timeline window, in
                // the order added, and playback begins as soon as the first chapter is ready.
                player.prepare(concatenatingMediaSource);
                player.setPlayWhenReady(true);
            // The manager creates the playback channel itself before posting, then builds its
            // notification from the adapter and the listener below.
            playerNotificationManager =
                    PlayerNotificationManager.createWithNotificationChannel(
                            this.context,
                            PLAYBACK_CHANNEL_ID,
                            R.string.playback_channel_name,
                            PLAYBACK_NOTIFICATION_ID,
                            new PlayerNotificationManager.MediaDescriptionAdapter() {
                                @Override
                                public String getCurrentContentTitle(Player player) {
                                    System.out.println(" player current window index" + player.getCurrentWindowIndex());
                                    // The playing window index selects the section title: window n
                                    // is the nth file queued and is shown with section n of the
                                    // intent's list.
                                    return audioSections.get(player.getCurrentWindowIndex()).getSectionTitle();
                                }
                                @Override
                                public PendingIntent createCurrentContentIntent(Player player) {
                                    // The chapter list reads the user and the book (JSON) that
                                    // the player passed with the start.
                                    Intent intent = new Intent(AudioBookPlayerService.this, AudioBookChapListActivity.class);
                                    intent.putExtra(ReaderActivity.TAG_USER, userJson).putExtra(ReaderActivity.TAG_BOOK, bookJson);
                                    // Request code 0 with FLAG_UPDATE_CURRENT means every
                                    // notification shares one PendingIntent, whose extras are
                                    // replaced by the latest JSON.
                                    return PendingIntent.getActivity(AudioBookPlayerService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }
                                @Override
                                public String getCurrentContentText(Player player) {
                                    return booklistListItem.getTitle();
                                }
                                @Override
                                public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                                     // The cover is decoded from its file synchronously on each
                                     // notification update, so the callback is never needed.
                                     return BitmapFactory.decodeFile(booklistListItem.getCover().getAbsolutePath());
                                }
                            },
                            new PlayerNotificationManager.NotificationListener() {
                                @Override
                                public void onNotificationPosted(
                                        int notificationId, Notification notification, boolean ongoing) {
                                    // startForeground is called on every post, which keeps the
                                    // service in the foreground while the playback notification is
                                    // shown.
                                    startForeground(notificationId, notification);
                                }

                                @Override
                                public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                                    Log.i(TAG, "onNotificationCancelled: Notification has stopped. Database updated...");
                                    // Cancelling the notification, whether the user dismisses it
                                    // or presses the stop action, ends playback and stops the
                                    // service.
                                    releaseCurrentPlayer();
                                    stopSelf();
                                }
                            }
                           );
            if (player.getPlaybackState() == 4) {
                System.out.println("Player has stopped completely");
            }

            playerNotificationManager.setPlayer(player);
            playerNotificationManager.setMediaSessionToken(mediaSession.getSessionToken());
            // The notification shows a stop button, fast-forward and rewind jump by 15000 ms (15
            // s), and the previous and next chapter actions are hidden.
            playerNotificationManager.setUseStopAction(true);
            playerNotificationManager.setFastForwardIncrementMs(15000);
            playerNotificationManager.setRewindIncrementMs(15000);
            playerNotificationManager.setUseNavigationActions(false);

        // Every window gets the same book-level description, and each call decodes the cover
        // again.
        TimelineQueueNavigator queueNav = new TimelineQueueNavigator(mediaSession) {
            @Override
            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                return AudioBookPlayerService.getMediaDescription(context, booklistListItem);
            }
        };
            // The navigator, preparer and player are attached to the connector, and activating the
            // session then lets media buttons and controllers reach the player.
            mediaSessionConnector.setQueueNavigator(queueNav);
            mediaSessionConnector.setPlaybackPreparer(mPlaybackController);
            mediaSessionConnector.setPlayer(player);
            mediaSession.setActive(true);

                Log.i("currentpos: ", String.valueOf(mediaSession.getController().getPlaybackState().getLastPositionUpdateTime()));


    }

    /**
     * Reports 0 supported prepare actions and only logs prepare requests. onCommand returns true
     * for every custom command, which reports it as handled without acting on it.
     */
    MediaSessionConnector.PlaybackPreparer mPlaybackController = new MediaSessionConnector.PlaybackPreparer() {
        @Override
        public long getSupportedPrepareActions() {
            return 0;
        }

        @Override
        public void onPrepare(boolean playWhenReady) {
            System.out.print("onPreparing...");

        }

        @Override
        public void onPrepareFromMediaId(String mediaId, boolean playWhenReady, Bundle extras) {
            System.out.print("onPreparing...mediaId" + mediaId);
        }

        @Override
        public void onPrepareFromSearch(String query, boolean playWhenReady, Bundle extras) {

        }

        @Override
        public void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle extras) {

        }

        @Override
        public boolean onCommand(Player player,
                                 ControlDispatcher controlDispatcher,
                                 String command,
                                 Bundle extras,
                                 ResultReceiver cb)   {
            return true;
        }

    };

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task ends playback and stops the service, just as cancelling the
        // notification does.
        releaseCurrentPlayer();
        stopSelf();
    }

    /**
     * Releases the player and clears the field so that getplayerInstance builds a new one. The
     * session is released here, not merely deactivated.
     */
    private void releaseCurrentPlayer() {
        if (player != null) {
            // mediaSession is never null here, because getplayerInstance and onStartCommand both
            // create it before startPlayer assigns player.
            mediaSession.release();
            mediaSessionConnector.setPlayer(null);
            player.release();
            player = null;
            playerNotificationManager.setPlayer(null);
        }
    }

}
