/*
 * Checks that UserProfile falls back to the cached Room row when the profile can't be fetched. A
 * stale ProfileResponse for uid 42 is saved off the main thread, and the activity is started with
 * the UID and LOGIN_KEY extras. The test idles the main looper in 10 ms steps, up to 300 times,
 * until the name appears, then compares the name, lifetime count and badge with the cached values.
 * The database is reset after the test.
 */
package com.bramelia.android.profile;

import static com.bramelia.android.RoomTestUtil.onWorker;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bramelia.android.R;
import com.bramelia.android.RoomTestUtil;
import com.bramelia.android.profile.models.ProfileResponse;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @After
    public void closeDatabase() throws Exception {
        RoomTestUtil.reset(ProfileDatabase.class);
    }

    @Test
    public void serverDownShowsTheCachedProfileOfItsUid() throws Exception {
        // Refreshed an hour ago, so the repository asks the server again; no server runs here.
        ProfileResponse cached = new Gson().fromJson("{\"id\":42,\"fullname\":\"Ana\",\"lifetime_page_reads\":77,\"badge\":{\"text\":\"Reader\"},"
                + "\"health_report\":[{\"date\":\"2024-05-01\",\"progress\":12}],\"book_progress\":[],\"reviews\":[]}", ProfileResponse.class);
        // 3600_000 ms is one hour, well past the three-minute freshness window, so the repository
        // tries the server before falling back to the cache.
        cached.setLastRefresh(new Date(System.currentTimeMillis() - 3600_000));
        onWorker(() -> {
            ProfileDatabase.getInstance(RuntimeEnvironment.getApplication()).profileDao().save(cached);
            return null;
        });
        // The UID extra has to match the cached row's id, 42, or no cached profile would be found.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("UID", 42).putExtra("LOGIN_KEY", "key");
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, intent).setup().get();

        TextView name = profile.findViewById(R.id.nameTextView);
        // The loop exits as soon as the name has text; if it never gets any, the assert below
        // fails and shows the actual text.
        for (int i = 0; i < 300 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Ana", name.getText().toString());
        assertEquals("77", ((TextView) profile.findViewById(R.id.lifetimeValueTextView)).getText().toString());
        assertEquals("Reader", ((TextView) profile.findViewById(R.id.badgeTextView)).getText().toString());
    }
}
