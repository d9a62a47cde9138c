/*
 * Exercises the subscription DAO on the Room singleton. Writes go through onWorker, off the main
 * thread, and the LiveData for one user is watched with await as its row is inserted, updated by
 * chapter and deleted.
 */
package com.bramelia.android.audio.Activity.Subscription.Database;

import static com.bramelia.android.RoomTestUtil.await;
import static com.bramelia.android.RoomTestUtil.onWorker;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.bramelia.android.RoomTestUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioSubscriptionDatabaseTest {

    @After
    public void closeDatabase() throws Exception {
        // reset closes the singleton, so the next test opens a new, empty database.
        RoomTestUtil.reset(AudioSubscriptionDatabase.class);
    }

    @Test
    public void userRowsAreListedUpdatedByChapterAndDeleted() throws Exception {
        SubsciptionDAO dao = AudioSubscriptionDatabase.getInstance(RuntimeEnvironment.getApplication()).subsciptionDAO();
        onWorker(() -> {
            // The third argument, 3, is the key both updates below select by. Row "b" belongs to
            // user "43", so it stays out of user 42's list.
            dao.insertSubscription(new AudioSubscription("a", "42", 3, "7", 1, "10:00", null, null));
            dao.insertSubscription(new AudioSubscription("b", "43", 4, "7", 1, "11:00", null, null));
            return null;
        });
        // user_id is TEXT; the screen asks with the int id.
        LiveData<List<AudioSubscription>> mine = dao.getUsersubscription(42);
        assertEquals("a", await(mine, l -> l != null && l.size() == 1).get(0).uuid);

        onWorker(() -> {
            // Each update takes the new value first and the key 3 second, so only row "a" changes.
            dao.updateMinuteNoPosition(5, 3);
            dao.updateEndAtPosition("10:05", 3);
            return null;
        });
        AudioSubscription row = await(mine, l -> l.get(0).minuteNo == 5).get(0);
        assertEquals("10:05", row.endAt);

        onWorker(() -> {
            dao.deleteAll();
            return null;
        });
        // await returns once deleteAll has emptied the watched list, and fails if that never
        // happens.
        await(mine, List::isEmpty);
    }
}
