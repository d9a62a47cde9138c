package com.bramelia.android.profile;

import static com.bramelia.android.RoomTestUtil.onWorker;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
public class ProfileFragmentTest {

    @After
    public void closeDatabase() throws Exception {
        RoomTestUtil.reset(ProfileDatabase.class);
    }

    @Test
    public void tabShowsTheCachedProfileOfItsUid() throws Exception {
        // Refreshed just now, so the repository does not fetch it again.
        ProfileResponse cached = new Gson().fromJson("{\"id\":42,\"fullname\":\"Ana\",\"lifetime_page_reads\":77,\"badge\":{\"text\":\"Reader\"},"
                + "\"health_report\":[{\"date\":\"2024-05-01\",\"progress\":12}],\"book_progress\":[],\"reviews\":[]}", ProfileResponse.class);
        cached.setLastRefresh(new Date());
        onWorker(() -> {
            ProfileDatabase.getInstance(RuntimeEnvironment.getApplication()).profileDao().save(cached);
            return null;
        });
        Bundle args = new Bundle();
        args.putInt("UID", 42);
        args.putString("LOGIN_KEY", "key");
        ProfileFragment tab = new ProfileFragment();
        tab.setArguments(args);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        TextView name = main.findViewById(R.id.nameTextView);
        for (int i = 0; i < 300 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Ana", name.getText().toString());
        assertEquals("77", ((TextView) main.findViewById(R.id.lifetimeValueTextView)).getText().toString());
        assertEquals("Reader", ((TextView) main.findViewById(R.id.badgeTextView)).getText().toString());
    }
}
