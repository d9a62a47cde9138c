/*
 * Drives the player screen and its AudioBookPlayerService end to end against the downloaded book.
 * play() taps a row of the chapter list, starts the service by hand and wires its binder into the
 * screen's bindService. Because the sections are so short, waitUntil can run playback to the end.
 * The tests check the notification and media session, the positions saved to and resumed from the
 * audiobook database, player release, the sticky restart, speed, the sleep timer and bookmarks.
 * Bottom sheets are driven through pick, which clears recorded service starts so that the next
 * started service is the one the choice makes.
 */
package com.bramelia.android.audio.Activity;

import static com.bramelia.android.audio.DownloadedAudioBook.TITLE;
import static com.bramelia.android.audio.DownloadedAudioBook.play;
import static com.bramelia.android.audio.DownloadedAudioBook.showsRows;
import static com.bramelia.android.audio.DownloadedAudioBook.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;

import com.bramelia.android.R;
import com.bramelia.android.RoomTestUtil;
import com.bramelia.android.audio.DownloadedAudioBook;
import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.audio.Repository.AudioBookDatabase;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sections are one second long; playback runs through them at once here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioBookPlayerActivityTest {

    /**
     * After each test the rule resets both audio databases, so every test starts with a fresh
     * download and no saved positions.
     */
    @Rule
    public final DownloadedAudioBook book = new DownloadedAudioBook();

    /**
     * Index 1 is the second section. Passing null makes play build a new service instead of
     * reusing one.
     */
    private AudioBookPlayerActivity playSecondChapter() throws Exception {
        return play(book.openChapterList().get(), R.id.customRecyclerView, 1, null).get();
    }

    /** What the user does with the player's controls: pause, and drag to 0.4 s. */
    private static void pauseAt400(AudioBookPlayerActivity screen) throws InterruptedException {
        // mService comes from the bind that play wires up, so it is set by the time play returns.
        SimpleExoPlayer player = screen.mService.getplayerInstance();
        // Pausing first keeps the position from moving past 400 ms. Waiting for STATE_READY lets
        // the seek finish before the caller reads or saves the position.
        player.setPlayWhenReady(false);
        player.seekTo(400);
        waitUntil(() -> player.getPlaybackState() == Player.STATE_READY);
    }

    private static LiveData<List<AudioBooks>> rows() {
        // Reads the Room singleton that the screens write to. The tests take index 1 as the second
        // section's row.
        return AudioBookDatabase.getInstance(RuntimeEnvironment.getApplication()).audioBooksDAO().getAllAudioBooks("1007");
    }

    /** Opens a bottom sheet with its button and picks a choice in it. */
    private static void pick(AudioBookPlayerActivity screen, int button, String sheet, int choice) {
        // Without this, a later getNextStartedService could return a start that was queued before
        // the sheet was used.
        shadowOf(screen).clearStartedServices(); // the player's own start
        screen.findViewById(button).performClick();
        // Idling runs the fragment transaction that shows the sheet, so findFragmentByTag can find
        // it on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(sheet)).getDialog().findViewById(choice).performClick();
    }

    @Test
    public void playsAChapterInTheServiceSavesWhereItPausedAndResumesThere() throws Exception {
        // The list controller is kept so the test can pause and restart it after closing the
        // player.
        ActivityController<AudioBookChapListActivity> list = book.openChapterList();
        ActivityController<AudioBookPlayerActivity> screen = play(list.get(), R.id.customRecyclerView, 1, null);
        AudioBookPlayerService service = screen.get().mService;
        SimpleExoPlayer player = service.getplayerInstance();
        // Both sections together last about two seconds, so the player reaches the end of the book
        // while still on chapter 2.
        waitUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals("Lights on the Bridge", ((TextView) screen.get().findViewById(R.id.audioplayer_chapName)).getText().toString());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Lights on the Bridge", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TITLE, notification.extras.getString(Notification.EXTRA_TEXT));
        // mediaSession is a private field, so it is read by reflection. At the end the session
        // reports STOPPED but keeps queue item 1 active.
        PlaybackStateCompat session = ((MediaSessionCompat) ReflectionHelpers.getField(service, "mediaSession"))
                .getController().getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session.getState());
        assertEquals(1, session.getActiveQueueItemId());

        pauseAt400(screen.get());
        // await polls the LiveData until row 1 shows the 400 ms position. Its saved duration of
        // 1000 ms is one section's length.
        AudioBooks saved = RoomTestUtil.await(rows(), l -> l != null && l.get(1).sectionCurrentPosition == 400).get(1);
        assertEquals(1000, saved.sectionTotalDuration);

        // back to the list, which reloads itself, and the chapter again
        List<Player.PositionInfo> seeks = new ArrayList<>();
        // Only seek discontinuities are recorded, so the first entry is the jump to the saved
        // position when the chapter reopens.
        player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo old, Player.PositionInfo now, int reason) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(now);
            }
        });
        // Restarting the list makes it start a fresh copy of itself. That intent is built into a
        // new list, which is then waited on until it shows its two rows.
        screen.pause().stop().destroy();
        list.pause().stop().restart();
        ActivityController<AudioBookChapListActivity> again = showsRows(Robolectric.buildActivity(AudioBookChapListActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup(), R.id.customRecyclerView);
        // Passing the old service reuses the same player, so the listener above sees the seek:
        // window 1 at 400 ms is the saved row.
        play(again.get(), R.id.customRecyclerView, 1, service);
        assertEquals(1, seeks.get(0).windowIndex);
        assertEquals(400, seeks.get(0).positionMs);
    }

    @Test
    public void theNotificationOpensTheBooksChapterListAndTheSessionShowsItsCover() throws Exception {
        AudioBookPlayerActivity screen = playSecondChapter();
        // contentIntent is a PendingIntent, and its shadow returns the Intent it wraps.
        Intent tap = shadowOf(shadowOf(screen.mService).getLastForegroundNotification().contentIntent).getSavedIntent();
        AudioBookChapListActivity list = Robolectric.buildActivity(AudioBookChapListActivity.class, tap).setup().get();
        // The list would finish at once if the notification's intent lacked what it needs, so not
        // finishing shows the intent carries the book.
        assertFalse(list.isFinishing());
        assertEquals("By Sofia Lindqvist", ((TextView) list.findViewById(R.id.authorText)).getText().toString());
        // The cover is the image openFromLibrary saved through ImageDownloader. A non-null icon
        // shows the session description found it.
        assertNotNull(AudioBookPlayerService.getMediaDescription(screen, screen.booklistListItem).getIconBitmap());
    }

    @Test
    public void removingTheAppFromRecentsReleasesThePlayer() throws Exception {
        AudioBookPlayerActivity screen = playSecondChapter();
        SimpleExoPlayer player = screen.mService.getplayerInstance();
        // A null intent is passed, as the test calls the callback directly. After it the player is
        // idle.
        screen.mService.onTaskRemoved(null);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void aStickyRestartWithNoIntentKeepsTheServiceAndItStopsCleanly() {
        // The service is only created, with no start intent and no bind, so it is in the same
        // state as after a restart by the system.
        ServiceController<AudioBookPlayerService> restarted = Robolectric.buildService(AudioBookPlayerService.class).create();
        // A null intent must not throw and must still ask to be kept sticky. destroy then runs
        // with nothing played.
        assertEquals(Service.START_STICKY, restarted.get().onStartCommand(null, 0, 1));
        restarted.destroy();
    }

    @Test
    public void theChosenSpeedIsSetOnThePlayerAndShown() throws Exception {
        AudioBookPlayerActivity screen = playSecondChapter();
        // Per the assertions, fastbutton2 is the 1.5x choice, and the button label echoes that
        // speed.
        pick(screen, R.id.audioplayer_speedbutton, "speedBottomSheet", R.id.fastbutton2);
        assertEquals(1.5f, screen.mService.getplayerInstance().getPlaybackParameters().speed, 0f);
        assertEquals("1.5x", ((Button) screen.findViewById(R.id.audioplayer_speedbutton)).getText().toString());
        // Half a second of idle time is enough for the sheet to dismiss itself after the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("speedBottomSheet") == null);
    }

    @Test
    public void theSleepTimerCountsDownThenStopsPlayback() throws Exception {
        AudioBookPlayerActivity screen = playSecondChapter();
        pick(screen, R.id.audioplayer_timerbutton, "timerBottomSheet", R.id.min1button);
        // The choice starts AudioBookTimerService with the duration in milliseconds: 1 minute is
        // 60000.
        Intent timer = shadowOf(screen).getNextStartedService();
        assertEquals(60000, timer.getIntExtra("Time", 0));
        // Robolectric only records service starts, so the timer service is built and started from
        // the recorded intent here.
        Robolectric.buildService(AudioBookTimerService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("00:30", ((TextView) screen.findViewById(R.id.audioplayer_timercountdown)).getText().toString());
        // At 61 s in total, the one-minute timer has run out: playback is released and the player
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(Player.STATE_IDLE, screen.mService.getplayerInstance().getPlaybackState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void endOfChapterCountsTheTimeLeftAtThePlaybackSpeed() throws Exception {
        AudioBookPlayerActivity screen = playSecondChapter();
        pauseAt400(screen);
        // The player is paused at 400 ms of a 1000 ms section, so 600 ms are left. Dividing by the
        // speed fastbutton3 sets gives the 300 ms expected below, which makes that speed 2x.
        pick(screen, R.id.audioplayer_speedbutton, "speedBottomSheet", R.id.fastbutton3);
        pick(screen, R.id.audioplayer_timerbutton, "timerBottomSheet", R.id.endofchapterbutton);
        assertEquals(300, shadowOf(screen).getNextStartedService().getIntExtra("Time", 0));
    }

    @Test
    public void bookmarksThePositionOfTheChapterPlaying() throws Exception {
        AudioBookPlayerActivity screen = playSecondChapter();
        pauseAt400(screen);
        // The menu item saves the current position, 400 ms, into the row's bookmark list and shows
        // a toast.
        shadowOf(screen).clickMenuItem(R.id.audio_playermenu_bookmark);
        assertEquals("Bookmark saved!", ShadowToast.getTextOfLatestToast());
        // The bookmark is written off the main thread, so the test waits until the row's list is
        // non-null. It then holds only that one position.
        AudioBooks chapter = RoomTestUtil.await(rows(), l -> l != null && l.get(1).sectionBookmarkPosition != null).get(1);
        assertEquals(Arrays.asList(400), chapter.getSectionBookmarkPosition());
    }
}
