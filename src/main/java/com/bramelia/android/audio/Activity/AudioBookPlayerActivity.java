/*
 * Plays an audiobook's chapters through a player owned by a bound foreground service, showing the
 * cover, title, chapter name and transport controls. onCreate reads the book, the user and the
 * chapter list from the launching intent, then starts the service with them, and onStart binds to
 * that service. Once connected, initializePlayer attaches the service's player to the views, seeks
 * to the chosen chapter and its saved position, applies the stored speed and registers a listener.
 * The listener saves last-read progress, refreshes the chapter name on transitions and feeds
 * logListening, which writes listening rows per chapter. A separate timer service broadcasts a
 * countdown that this screen shows and that stops playback when it finishes.
 */
package com.bramelia.android.audio.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bramelia.android.R;
import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscription;
import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscriptionViewModel;
import com.bramelia.android.audio.Activity.Subscription.SubscriptionTimerActivity;
import com.bramelia.android.audio.Adapter.CustomAdapter;
import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.audio.Viewmodel.AudioBooksViewModel;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jp.wasabeef.blurry.Blurry;

/**
 * Receives the speed and sleep-timer choices from its two bottom sheets through the callbacks
 * onSpeedButtonClicked and onTimerButtonClicked.
 */
public class AudioBookPlayerActivity extends AppCompatActivity implements AudioBookSpeedFragment.BottomSheetListener, AudioBookTimerFragment.BottomSheetListener {

    private static BooklistActivity activity;
    /**
     * True only between onServiceConnected and onServiceDisconnected or onStop; initializePlayer
     * does nothing while it is false, since mService cannot be used until then.
     */
    private boolean mBound = false;

    private static final String TAG = "AudioBookPlayerActivity";

    private AudioSubscriptionViewModel audioSubscriptionViewModel;

    private ImageView bookcoverView;
    private TextView titleView;
    private TextView chapNameView;

    private PlayerControlView controls;
    private PlayerView playerView;

    Intent intent;
    private AudioBooksViewModel audioVM;

    /**
     * Chapters passed in by the launching intent, in the same order as the player's windows: a
     * window index from the player is used directly as an index here, and each entry's
     * sectionCurrentPosition is where that chapter resumes.
     */
    List<AudioBooks> audioSections;

    private TextView bookmarkButton;
    Button speedButton;
    ImageButton timerButton;
    AudioBookSpeedFragment bottomSheet;
    AudioBookTimerFragment timerbottomSheet;

    BooklistListItem booklistListItem;
    BooklistListItem booklistListItems;

    private TextView timerCountDown;
    private static final String colon = " : ";

    /**
     * Preference file and key for the chosen speed, which is stored as text such as "1.5x"; see
     * saveData and loadData.
     */
    private static final String SHARED_PREFS = "sharedPrefs";
    private static final String SPEED = "speed";

    // Timer Init
    Intent serviceIntent;
    Boolean timerRunning = false;

    /**
     * Snapshot written by releasePlayer just before the player is released.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;

    private SimpleExoPlayer player;
    private Player.EventListener playerListener;

    boolean durationSet = false;

    private LinearLayout loadingProgress;

    /**
     * Replaced by the service's own source in onServiceConnected; its size bounds which chapter
     * index initializePlayer will seek to.
     */
    ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();

    public User user;
    FirebaseFirestore fireStoreDB = FirebaseFirestore.getInstance();

    String uniqueId;

    public AudioBookPlayerService mService;

    File chapFilePath;
    File[] downloadedFiles;

    /**
     * Chapter index chosen by the caller, default 0; it picks the first title shown and the window
     * to seek to.
     */
    int position;

    String bookkey;

    public File decryptedAudioChapFilePath;
    public File decryptedPath;

    public long counter;

    String encryptkey;

    ImageView bgcover;

    CustomAdapter.CustomViewHolder vh;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.audio_playermenu, menu);
        return true;
    }

    /**
     * Reports only whether the service reference has been set: null before the first connection,
     * otherwise a fixed text.
     */
    public String getCurrentService() {
        if (mService == null)
            return null;
        else
            return "mService is running";
    }

    @Override
    public void onStart() {
        super.onStart();

        //Intent to bound service
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // On the first start the service is not bound yet, so initializePlayer returns without
        // doing any work, and the real set-up waits for onServiceConnected.
        if (player == null) {
            initializePlayer();
        }
    }

    /**
     * The ServiceConnection that will be called by the system once the AudioBookPlayerService.LocalBinder object
     * is returned using an intent.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            // We've bound to LocalService, cast the IBinder and get LocalService instance
            AudioBookPlayerService.LocalBinder binder = (AudioBookPlayerService.LocalBinder) service;

            // Both the player's owner and its playlist come from the service, so the window
            // indexes used in this activity match what the service plays.
            mService = binder.getService();
            concatenatingMediaSource = binder.getMediaSource();

            System.out.print("Media Source from Serive Size: " + mService.concatenatingMediaSource.getSize());
            // Must be set before initializePlayer runs, because that method returns early while
            // unbound.
            mBound = true;
            initializePlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    /**
     * Attaches the service's player to the views and to a listener. It can run several times (from
     * onStart, onResume and onServiceConnected), so it first removes the listener left by any
     * earlier call, keeping one listener on the player.
     */
    private void initializePlayer() {
        if (mBound) {
            if (player != null && playerListener != null) {
                player.removeListener(playerListener);
            }
            player = mService.getplayerInstance();

            playerView.setPlayer(player);
            controls.setPlayer(player);

            player.setPlayWhenReady(true);
            player.getPlaybackState();

            controls.setRewindIncrementMs(15000); //it's now 15 seconds rewind
            controls.setFastForwardIncrementMs(15000); //it's now 15 seconds fast forward

            loadingProgress.setVisibility(View.GONE);

            Log.i("Position", String.valueOf(position));

            // If the requested chapter is already playing, it stays at the current place.
            // Otherwise it jumps to the chapter's saved position, but only when the index lies
            // inside the playlist: position 3 with a 3-item source is skipped.
            if (player.isPlaying() && player.getCurrentWindowIndex() == position) {
                player.seekTo(position, player.getCurrentPosition());
            } else {
                System.out.print("Conctenating Media Source size: " + concatenatingMediaSource.getSize());
                if (position < concatenatingMediaSource.getSize()) {
                    player.seekTo(position, audioSections.get(position).sectionCurrentPosition);
                }
            }

            // An empty string means no speed was saved. Otherwise saved text such as "1.25x" loses
            // its trailing x, and 1.25 is shown on the button and applied as the playback speed.
            if (!loadData(this).equals("")) {
                String speed = loadData(this);
                speedButton.setText(speed);
                float speedSelected = Float.parseFloat(removeLastLetter(speed));
                PlaybackParameters params = new PlaybackParameters(speedSelected);
                player.setPlaybackParameters(params);
            }

            // The current label goes to the sheet under "speedbutton"; the choice comes back
            // through onSpeedButtonClicked.
            speedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString("speedbutton", speedButton.getText().toString());

                    bottomSheet = new AudioBookSpeedFragment();
                    bottomSheet.setArguments(bundle);
                    bottomSheet.show(getSupportFragmentManager(), "speedBottomSheet");
                }
            });

            // The chosen duration comes back through onTimerButtonClicked.
            timerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timerbottomSheet = new AudioBookTimerFragment();
                    timerbottomSheet.show(getSupportFragmentManager(), "timerBottomSheet");
                }
            });

            System.out.println("Current current player position::  " + player.getCurrentPosition());
            // A new listener object is built on every call; the previous one was removed at the
            // top of this method.
            playerListener = new Player.EventListener() {

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    System.out.print("onTimelineChamgedplayer is playing/pausing: " + player.getCurrentPosition() + "CURRENTINDEX: " + player.getCurrentWindowIndex());
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    System.out.print("(TRACKSCHANGED)Before player is changed:: " + player.getCurrentPosition());
                    System.out.println("Track has changed:: " + trackGroups);

                    // When the tracks change, playback jumps within the current window to that
                    // chapter's saved position, found by using the player's window index in
                    // audioSections.
                    player.seekTo(audioSections.get(player.getCurrentWindowIndex()).sectionCurrentPosition);

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // Each playing-state change may close or open a listening row; see
                    // logListening.
                    logListening();
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    System.out.print("onLoadingChanged:: Before player is changed:: " + player.getCurrentPosition());
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    System.out.print("PLAYBACKSTATE:  " + playbackState);

                    if (playbackState == Player.STATE_IDLE) {

                        System.out.print("Exoplayer stopped!");
                        System.out.print("(IDLE) totalAudioLength: " + totalAudioLength);
                    }

                    if (playbackState == Player.STATE_ENDED) {
                        System.out.print("Exoplayer ended one chapter!");
                        Toast.makeText(mService, "Ended. Saved to database", Toast.LENGTH_SHORT).show();
                    }

                    if (playbackState == Player.STATE_READY) {
                        System.out.print("(STATE_PLAYING) player is playing/pausing: " + player.getCurrentPosition() + "CURRENTINDEX: " + player.getCurrentWindowIndex());

                        // On READY, the current chapter's length and position are saved as
                        // last-read progress for that chapter.
                        currentWindow = player.getCurrentWindowIndex();
                        lastPlayedPosition = player.getCurrentPosition();
                        totalAudioLength = player.getDuration();

                        // The percent is only logged: 450000 of 600000 ms gives 75.0, plus 0.5 is
                        // 75.5, and truncation gives 75, so it rounds to the nearest whole number.
                        double progressPercent = (double) lastPlayedPosition * 100.0 / totalAudioLength;
                        int finalProgress = (int) (progressPercent + 0.5);
                        System.out.print("PROGRESS PERCENT --- " + lastPlayedPosition + " divided by " + totalAudioLength + " is " + finalProgress);

                        // Length and position are cast to int milliseconds and keyed by the
                        // chapter's audiobookPrimaryKey.
                        audioVM.updateAudioBookLastRead((int) totalAudioLength, (int) lastPlayedPosition, audioSections.get(currentWindow).audiobookPrimaryKey);
                        System.out.print("(READY) totalAudioLength: " + totalAudioLength);
                    }

                    // An idle player is released here, and releasePlayer always finishes the
                    // activity, so reaching IDLE closes the screen.
                    if (playbackState == Player.STATE_IDLE) {
                        System.out.print("Player has been stopped");
                        releasePlayer();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.i("onPlayerError: ", "Exoplayer error from AudioBookPlayerActivity");

                    // Only source errors are shown to the user; renderer and unexpected errors are
                    // just logged, and other types pass through the switch without action.
                    switch (error.type) {
                        case ExoPlaybackException.TYPE_SOURCE:
                            Toast.makeText(mService, "Chapter have not been downloaded", Toast.LENGTH_LONG).show();
                            Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                            break;

                        case ExoPlaybackException.TYPE_RENDERER:
                            Log.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                            break;

                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            Log.e(TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                            break;
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                    if (player != null) {
                        // A discontinuity includes moving to another chapter, so the title is
                        // refreshed. logListening then closes the old chapter's row and opens one
                        // for the new chapter, but it returns early on a seek inside the same
                        // chapter.
                        chapNameView.setText(audioSections.get(player.getCurrentWindowIndex()).getSectionTitle());
                        logListening();

                        System.out.print("TRANS!! " + audioSections.get(player.getCurrentWindowIndex()).getSectionTitle());
                    }
                }
            };
            player.addListener(playerListener);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onStart as well; when bound, it re-attaches the player and the listener after
        // a pause.
        initializePlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView, or the
        // platform rejects it.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiobook_player);

        activity = activity;

        // Receives the countdown ticks from AudioBookTimerService; the receiver stays registered
        // until onDestroy, or until the countdown finishes.
        registerReceiver(br, new IntentFilter("com.bramelia.android.audio.countdown_br"));
        serviceIntent = new Intent(this, AudioBookTimerService.class);

        audioSubscriptionViewModel = new ViewModelProvider(this).get(AudioSubscriptionViewModel.class);
        audioVM = new ViewModelProvider(this).get(AudioBooksViewModel.class);

        bgcover = findViewById(R.id.audioplayer_bgcover);
        playerView = findViewById(R.id.video_view);
        controls = findViewById(R.id.controls);
        bookcoverView = findViewById(R.id.audioplayer_cover);
        titleView = findViewById(R.id.audioplayer_titleName);
        chapNameView = findViewById(R.id.audioplayer_chapName);
        speedButton = findViewById(R.id.audioplayer_speedbutton);
        timerButton = findViewById(R.id.audioplayer_timerbutton);
        timerCountDown = findViewById(R.id.audioplayer_timercountdown);
        loadingProgress = findViewById(R.id.audioplayer_loadingbar);

        // Without extras there is nothing to play, so the activity finishes at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Gson userGson = new Gson();
            String userString = bundle.getString(ReaderActivity.TAG_USER);
            user = userGson.fromJson(userString, User.class);

            Gson gson = new Gson();
            String json = bundle.getString(ReaderActivity.TAG_BOOK);
            booklistListItems = gson.fromJson(json, BooklistListItem.class);

            chapFilePath = (File) getIntent().getSerializableExtra("ChapFilePath");

            booklistListItem = (BooklistListItem) getIntent().getSerializableExtra("AudioBookDetails");

            // position must be a valid index into this list, because the chapter title is read
            // from it a few lines below.
            audioSections = getIntent().getParcelableArrayListExtra("AudioBookSections");

            position = getIntent().getIntExtra("Position", 0);

            bookkey = getIntent().getStringExtra("AudioBookKey");
            encryptkey = getIntent().getStringExtra("EncryptKey");
            decryptedPath = (File) getIntent().getSerializableExtra("decryptedfilepathlist");

            bookcoverView.setImageURI(Uri.fromFile(booklistListItem.getCover()));
            titleView.setText(booklistListItem.getTitle());

            // The section title is the only argument of the R.string.colon format resource.
            chapNameView.setText(getString(R.string.colon, audioSections.get(position).getSectionTitle()));

            // Back button
            ActionBar actionbar = getSupportActionBar();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            actionbar.setDisplayShowTitleEnabled(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.windowsBackground));
            }


            // Lists the files in the folder, inside the app directory, that is named after the
            // book title; listFiles returns null when that folder does not exist.
            File downloadedFilePath = new File(Utils.getAppDirectory(this).getAbsolutePath(), booklistListItem.getTitle());
            File downloadedrealPath = new File(downloadedFilePath.toString());

            downloadedFiles = downloadedrealPath.listFiles();

            // If the cover cannot be read, bitmap stays null and is still handed to Blurry for the
            // blurred background.
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(booklistListItem.getCover()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            Blurry.with(this).from(bitmap).into(bgcover);

            // Loads Audiobook
            loadingProgress.setVisibility(View.VISIBLE);

            // The same intent is later used by bindService in onStart, so it must be built here
            // first. The service gets the chapters, start index, book, output file and keys as
            // extras.
            intent = new Intent(this, AudioBookPlayerService.class);
            Bundle audiobook = new Bundle();
            audiobook.putInt("position", position);
            audiobook.putParcelableArrayList("AudioBookSections", (ArrayList) audioSections);
            audiobook.putSerializable("AudioBookDetails", booklistListItem);
            audiobook.putSerializable("Outfile", decryptedPath);
            audiobook.putString("AudioBookey", bookkey);
            audiobook.putString("EncryptKey", encryptkey);
            // For the notification, which opens this book's chapter list.
            audiobook.putString(ReaderActivity.TAG_USER, userString);
            audiobook.putString(ReaderActivity.TAG_BOOK, json);

            intent.putExtras(audiobook);

            // Starting the service in the foreground lets it outlive the binding, which onStop
            // relies on.
            Util.startForegroundService(this, intent);
        } else {
            finish();
        }
    }


    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Sets immersive full-screen flags on the player view, hiding the status and navigation
        // bars until the user swipes them back.
        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing playWhenReady fires onIsPlayingChanged while the listener is attached, and
        // logListening then closes the open row.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    protected void onStop() {
        Log.i("TAG", "unbindService...");
        // The listener is removed before unbinding, so player events stop reaching this activity.
        if (player != null && playerListener != null) {
            player.removeListener(playerListener);
        }
        // Unbinding here pairs with the bindService call in onStart. The service keeps running,
        // with playback paused by onPause, because it was also started as a foreground service:
        // its notification can resume playback.
        unbindService(mConnection);
        mBound = false;
        super.onStop();
        // releasePlayer runs after super.onStop and finishes the activity, so leaving the screen
        // ends it.
        releasePlayer();
    }

    /**
     * Saves the play flag, position and window, then stops and releases the player, but only while
     * it is playing; in every case it then finishes the activity.
     */
    private void releasePlayer() {
        if (player != null && player.isPlaying()) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();

            player.stop();
            player.release();
            player = null;
        }

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // The bookmark option adds the current position to the bookmarks of the chapter playing.
        if (item.getItemId() == R.id.audio_playermenu_bookmark && player != null){
           Toast.makeText(this,"Bookmark saved!", Toast.LENGTH_SHORT).show();
           // Stores the position in ms against the chapter of the player's current window.
           audioVM.updateBookmarkPosition((int) player.getCurrentPosition(), audioSections.get(player.getCurrentWindowIndex()).audiobookPrimaryKey);
           Log.i("Current Position: ", String.valueOf(player.getCurrentPosition()));
           Log.i("Current Chapter #: ", audioSections.get(player.getCurrentWindowIndex()).getSectionTitle());
           Log.i("Current bookPK: ", String.valueOf(audioSections.get(currentWindow).audiobookPrimaryKey));
           Log.i("Current BookmarkLists: ",  String.valueOf(audioSections.get(currentWindow).sectionCurrentPosition));
        }else if (item.getItemId() == R.id.audio_playermenu_bookmarkList){
            // Opens the listening log, passing the book and the user as JSON in the same extras
            // this activity was started with.
            Intent intent = new Intent(this, SubscriptionTimerActivity.class);

            Gson gson = new Gson();
            String json = gson.toJson(booklistListItems);
            intent.putExtra(ReaderActivity.TAG_BOOK, json);

            Gson userGson = new Gson();
            String userString = userGson.toJson(user);
            intent.putExtra(ReaderActivity.TAG_USER, userString);

            startActivity(intent);
        }

        // Every item except home, handled here or not, still reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sleep-timer service stops together with the screen. Unregistering may throw
        // IllegalArgumentException if the receiver was already removed when the countdown
        // finished, so that exception is caught.
        stopService(new Intent(this, AudioBookTimerService.class));
        Log.i(TAG, "Stopped service");
        try {
            unregisterReceiver(br);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    public void onSpeedButtonClicked(float speed) {
        // The sheet is dismissed half a second after the choice, while the new speed applies at
        // once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomSheet.dismiss();
            }
        }, 500);

        PlaybackParameters params = new PlaybackParameters(speed);
        player.setPlaybackParameters(params);

        // Float text plus x: choosing 1.5 stores and shows "1.5x", and choosing 1 shows "1.0x"; on
        // the next start, loadData and removeLastLetter reverse this.
        speedButton.setText(speed + "x");

        saveData(this, speed + "x");
    }

    @Override
    public void onTimerButtonClicked(int time) {
        // As with speed, the sheet closes after 500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                timerbottomSheet.dismiss();
            }
        }, 500);


        // -2 means stop at the end of the current chapter. The countdown length is the remaining
        // time in ms at the current speed. For example, a 600000 ms chapter at 450000 ms starts a
        // 150000 ms countdown, or 75000 ms at 2x.
        if (time == -2) {

            Log.i(TAG, "End of Chapter...");
            // A running countdown is stopped and the receiver re-registered before the new one
            // starts, so a single timer drives the display.
            stopService(serviceIntent);
            unregisterReceiver(br);

            registerReceiver(br, new IntentFilter("com.bramelia.android.audio.countdown_br"));

            int timeleft = (int) ((player.getDuration() - player.getCurrentPosition()) / player.getPlaybackParameters().speed);
            Log.i(TAG, "player duration " + player.getDuration());
            Log.i(TAG, "timeleft " + timeleft);
            serviceIntent.putExtra("Time", timeleft);
            startService(serviceIntent);

            Log.i(TAG, "Timer service started");

        } else if (time == -1) {

            try {
                unregisterReceiver(br);
                timerCountDown.setText("");
                registerReceiver(br, new IntentFilter("com.bramelia.android.audio.countdown_br"));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            stopService(serviceIntent);

        } else {

            // Any other value is sent as the countdown length in the "Time" extra, replacing a
            // running countdown the same way as the end-of-chapter case.
            Log.i(TAG, "serviceIntert is not null");
            stopService(serviceIntent);
            unregisterReceiver(br);

            registerReceiver(br, new IntentFilter("com.bramelia.android.audio.countdown_br"));

            serviceIntent.putExtra("Time", time);
            startService(serviceIntent);

            Log.i(TAG, "Timer service started");

        }

    }

    /**
     * Turns each countdown tick into mm:ss: 125000 ms gives 125 s, which is 2 minutes and 5
     * seconds, shown as "02:05". On the tick flagged isFinished, the receiver unregisters itself
     * and stops playback.
     */
    private final BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                long millisUntilFinished = intent.getLongExtra("countdown", 0L);

                long secondsRemaining = millisUntilFinished / 1000L;

                Log.i(TAG, "Countdown seconds remaining: " + secondsRemaining);
                int totalSeconds = (int) secondsRemaining;
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;

                String text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                timerCountDown.setText(text);
                timerCountDown.setGravity(Gravity.CENTER);

                boolean isFinished = intent.getBooleanExtra("isFinished", false);

                if (isFinished) {
                    unregisterReceiver(br);
                    player.stop();
                }
            } else {
                Log.i(TAG, "intent extra is null");
            }
        }
    };

    /**
     * Static, so any Context can store the speed; apply writes in the background without blocking
     * the caller.
     */
    public static void saveData(Context context, String dataToSave) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SPEED, dataToSave);

        editor.apply();
    }

    /**
     * Returns the empty string when no speed was saved, and initializePlayer then keeps the
     * player's current speed.
     */
    public static String loadData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);

        return sharedPreferences.getString(SPEED, "");
    }

    int lastWindowIndex = 0;
    /**
     * Chapter position and length seen at the latest READY state, sent to the view model as
     * last-read progress.
     */
    long lastPlayedPosition = 0;
    long totalAudioLength = 0;

    // The listening log's row of the chapter the player is set to play, else null, and since when.
    AudioSubscription listened;
    long listenedSince;

    /**
     * Keeps the listening log (SubscriptionTimerActivity) for the signed-in user: when the chapter
     * the player is set to play changes, or it pauses, stops or ends, the row it opened gets its
     * whole minutes and end time, and a new row is added for the chapter now set to play. Buffering
     * after a seek does not split a row.
     */
    private void logListening() {
        // A chapter counts as playing while playWhenReady is set and the player is neither idle
        // nor ended, so buffering still counts; -1 stands for nothing playing.
        int state = player.getPlaybackState();
        int chapter = player.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED
                ? audioSections.get(player.getCurrentWindowIndex()).audiobookPrimaryKey : -1;
        // When nothing changed, such as a pause while already paused or a seek inside the chapter,
        // the open row is left alone.
        if (chapter == (listened == null ? -1 : listened.chapterId))
            return;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        if (listened != null) {
            // Whole minutes come from integer division: 150000 ms gives 2, and anything under a
            // minute gives 0.
            listened.minuteNo = (int) ((System.currentTimeMillis() - listenedSince) / 60000);
            listened.endAt = now;
            audioSubscriptionViewModel.updateSubscription(listened);
        }
        // listenedSince is reset even when nothing starts, so the next row counts from this
        // moment.
        listened = null;
        listenedSince = System.currentTimeMillis();
        if (chapter != -1) {
            // A row with a random UUID id is inserted for the user, the chapter key and the book
            // id; user must already be set from the intent, and the minutes and end time are
            // filled in when the row is closed.
            listened = new AudioSubscription(UUID.randomUUID().toString(), user.id, chapter, booklistListItem.getId(), 0, now, null, null);
            audioSubscriptionViewModel.insert(listened);
        }
    }

    /**
     * Strips a single trailing x only: "1.5x" gives "1.5", "2" stays "2", and null or empty text
     * comes back unchanged.
     */
    public String removeLastLetter(String text) {
        if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == 'x') {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}
