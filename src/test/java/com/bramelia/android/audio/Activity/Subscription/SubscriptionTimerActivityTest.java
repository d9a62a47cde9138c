package com.bramelia.android.audio.Activity.Subscription;

import static com.bramelia.android.audio.DownloadedAudioBook.play;
import static com.bramelia.android.audio.DownloadedAudioBook.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.bramelia.android.R;
import com.bramelia.android.RoomTestUtil;
import com.bramelia.android.audio.Activity.AudioBookPlayerActivity;
import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscription;
import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscriptionDatabase;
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

    @Test
    public void thePlayersMenuListsTheUsersListenedMinutesAndDeletesThem() throws Exception {
        AudioBookPlayerActivity player = play(book.openChapterList().get(), R.id.customRecyclerView, 0, null).get();
        // a listened minute of this user: nothing in the app writes them yet
        RoomTestUtil.onWorker(() -> {
            AudioSubscriptionDatabase.getInstance(player.getApplication()).subsciptionDAO()
                    .insertSubscription(new AudioSubscription("s1", "101", 1, "1007", 1, "10:00", "10:01", null));
            return null;
        });
        shadowOf(player).clickMenuItem(R.id.audio_playermenu_bookmarkList);
        SubscriptionTimerActivity screen = Robolectric.buildActivity(SubscriptionTimerActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ListView rows = screen.findViewById(R.id.usersLV);
        waitUntil(() -> rows.getCount() == 1);
        assertEquals("1007 / 1 / 1  10:00 - 10:01", rows.getItemAtPosition(0));
        screen.findViewById(R.id.sub_delBtn).performClick();
        waitUntil(() -> rows.getCount() == 0);
    }
}
