package com.bramelia.android.audio.Activity.Subscription;

import static com.bramelia.android.audio.DownloadedAudioBook.play;
import static com.bramelia.android.audio.DownloadedAudioBook.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.bramelia.android.R;
import com.bramelia.android.audio.Activity.AudioBookPlayerActivity;
import com.bramelia.android.audio.DownloadedAudioBook;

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

    /** The sections are one second long: the player runs through both and stops at the book's end. */
    @Test
    public void thePlayersMenuListsTheChaptersPlayedAndDeletesThem() throws Exception {
        AudioBookPlayerActivity player = play(book.openChapterList().get(), R.id.customRecyclerView, 0, null).get();
        shadowOf(player).clickMenuItem(R.id.audio_playermenu_bookmarkList);
        SubscriptionTimerActivity screen = Robolectric.buildActivity(SubscriptionTimerActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ListView rows = screen.findViewById(R.id.usersLV);
        // book / chapter (its section key) / whole minutes  started - ended
        String at = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
        waitUntil(() -> rows.getCount() == 2 && rows.getItemAtPosition(1).toString().matches("1007 / 2 / 0  " + at + " - " + at));
        assertTrue(rows.getItemAtPosition(0).toString().matches("1007 / 1 / 0  " + at + " - " + at));
        screen.findViewById(R.id.sub_delBtn).performClick();
        waitUntil(() -> rows.getCount() == 0);
    }
}
