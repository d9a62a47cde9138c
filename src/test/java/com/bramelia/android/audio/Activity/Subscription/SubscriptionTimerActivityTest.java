package com.bramelia.android.audio.Activity.Subscription;

import static com.bramelia.android.audio.DownloadedAudioBook.play;
import static com.bramelia.android.audio.DownloadedAudioBook.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.bramelia.android.R;
import com.bramelia.android.audio.Activity.AudioBookPlayerActivity;
import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscription;
import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscriptionViewModel;
import com.bramelia.android.audio.DownloadedAudioBook;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionTimerActivityTest {

    @Rule
    public final DownloadedAudioBook book = new DownloadedAudioBook();

    /**
     * The sections are one second long: the player runs through both and stops at the book's end,
     * with a row for each, and each replay of a chapter adds one. The row of chapter 1 from an
     * earlier session stays as it was.
     */
    @Test
    public void thePlayersMenuListsTheChaptersPlayedAndDeletesThem() throws Exception {
        Activity list = book.openChapterList().get();
        new AudioSubscriptionViewModel(list.getApplication()).insert(new AudioSubscription("earlier", DownloadedAudioBook.USER.id,
                1, "1007", 3, "2026-12-01 20:00:00", "2026-12-01 20:03:00", null));
        AudioBookPlayerActivity player = play(list, R.id.customRecyclerView, 0, null).get();
        PlayerControlView controls = player.findViewById(R.id.controls);
        waitUntil(() -> controls.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        // the user plays chapter 2 again and rewinds it while it plays: the player buffers, and the chapter keeps its one row
        controls.getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                controls.getPlayer().removeListener(this);
                controls.findViewById(R.id.exo_rew).performClick();
            }
        });
        controls.findViewById(R.id.exo_play).performClick();
        shadowOf(player).clickMenuItem(R.id.audio_playermenu_bookmarkList);
        SubscriptionTimerActivity screen = Robolectric.buildActivity(SubscriptionTimerActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ListView rows = screen.findViewById(R.id.usersLV);
        // book / chapter (its section key) / whole minutes  started - ended
        String at = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
        waitUntil(() -> rows.getCount() > 3 && rows.getItemAtPosition(rows.getCount() - 1).toString().matches("1007 / 2 / 0  " + at + " - " + at));
        assertEquals(4, rows.getCount());
        assertEquals("1007 / 1 / 3  2026-12-01 20:00:00 - 2026-12-01 20:03:00", rows.getItemAtPosition(0));
        assertTrue(rows.getItemAtPosition(1).toString().matches("1007 / 1 / 0  " + at + " - " + at));
        assertTrue(rows.getItemAtPosition(2).toString().matches("1007 / 2 / 0  " + at + " - " + at));
        screen.findViewById(R.id.sub_delBtn).performClick();
        waitUntil(() -> rows.getCount() == 0);
    }
}
