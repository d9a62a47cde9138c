/*
 * Runs AudioBookTimerService on its own with a three-second "Time" extra and idles the main looper
 * past its end. It then checks the broadcasts the service sent: the first carries the full 3000
 * ms, the one before last carries 1000 ms and is not finished, and the last is flagged finished.
 * By then the service has stopped itself.
 */
package com.bramelia.android.audio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioBookTimerServiceTest {

    @Test
    public void countsDownEachSecondThenReportsFinished() {
        // create followed by startCommand hands the intent to onStartCommand the way a system
        // start would.
        ServiceController<AudioBookTimerService> timer = Robolectric.buildService(AudioBookTimerService.class,
                new Intent().putExtra("Time", 3000)).create().startCommand(0, 1);
        // Four seconds covers the three one-second ticks plus the finish that follows them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.bramelia.android.audio.countdown_br", sent.get(0).getAction());
        assertEquals(3000L, sent.get(0).getLongExtra("countdown", -1));
        // The count of tick broadcasts is not pinned, so the last two broadcasts are indexed from
        // the end of the list.
        assertEquals(1000L, sent.get(sent.size() - 2).getLongExtra("countdown", -1));
        assertFalse(sent.get(sent.size() - 2).getBooleanExtra("isFinished", false));
        assertTrue(sent.get(sent.size() - 1).getBooleanExtra("isFinished", false));
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
    }
}
