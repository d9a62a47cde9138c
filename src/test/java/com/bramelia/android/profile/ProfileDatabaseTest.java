/*
 * Exercises both DAOs of ProfileDatabase. The test parses a profile reply with Gson, saves it and
 * checks the freshness query, then follows one LiveData row through update and delete, and finally
 * stores and reads back a profile picture. Writes and direct queries run through onWorker, off the
 * main thread, while LiveData results are read with await until a predicate holds. The database is
 * reset after each test so the instance from getInstance does not carry into the next one.
 */
package com.bramelia.android.profile;

import static com.bramelia.android.RoomTestUtil.await;
import static com.bramelia.android.RoomTestUtil.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;

import com.bramelia.android.RoomTestUtil;
import com.bramelia.android.profile.models.ProfilePictureResponse;
import com.bramelia.android.profile.models.ProfileResponse;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class ProfileDatabaseTest {

    @After
    public void closeDatabase() throws Exception {
        RoomTestUtil.reset(ProfileDatabase.class);
    }

    @Test
    public void profileReplyIsCachedFreshReadUpdatedAndDeleted() throws Exception {
        ProfileDatabase db = ProfileDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The nested badge, health_report and this_week objects check that these parts survive the
        // save and come back with the row.
        ProfileResponse reply = new Gson().fromJson("{\"id\":42,\"fullname\":\"Ana\",\"badge\":{\"icon\":\"https://img.example/b.png\",\"text\":\"Reader\"},"
                + "\"health_report\":[{\"date\":\"2024-05-01\",\"progress\":12}],\"this_week\":{\"pages_read\":30}}", ProfileResponse.class);
        // The same timestamp serves as the stored refresh time and as the query bound, so the two
        // checks below hit the edge exactly.
        long now = System.currentTimeMillis();
        reply.setLastRefresh(new Date(now));
        onWorker(() -> {
            db.profileDao().save(reply);
            return null;
        });
        // The repository's freshness check: refreshed within the last 3 minutes, not after now.
        assertNotNull(onWorker(() -> db.profileDao().hasUser(42, new Date(now - 180000))));
        // A cutoff equal to the refresh time finds nothing, so a row counts as fresh only if it
        // was refreshed strictly after the cutoff.
        assertNull(onWorker(() -> db.profileDao().hasUser(42, new Date(now))));

        // The same LiveData is awaited three times, so it has to re-emit on every change to row
        // 42, including null after the delete.
        LiveData<ProfileResponse> profile = db.profileDao().getUserProfile(42);
        ProfileResponse row = await(profile, Objects::nonNull);
        assertEquals("Reader", row.getBadge().getText());
        assertEquals(12, row.getHealthReport().get(0).getProgress());
        assertEquals(30, row.getThisWeek().getPagesRead());

        // The changed reply object is written back, and the observed row must then show the new
        // name.
        reply.setFullname("Ana B");
        onWorker(() -> {
            db.profileDao().update(reply);
            return null;
        });
        await(profile, p -> "Ana B".equals(p.getFullname()));
        onWorker(() -> {
            db.profileDao().delete(reply);
            return null;
        });
        await(profile, Objects::isNull);

        // The picture goes through its own DAO and can still be read back for id 42 after the
        // profile row was deleted.
        ProfilePictureResponse photo = new ProfilePictureResponse();
        photo.setId(42);
        photo.setPhoto("https://img.example/42.jpg?v=2");
        onWorker(() -> {
            db.profilePictureDao().save(photo);
            return null;
        });
        assertEquals(photo.getPhoto(), await(db.profilePictureDao().getProfilePicture(42), Objects::nonNull).getPhoto());
    }
}
