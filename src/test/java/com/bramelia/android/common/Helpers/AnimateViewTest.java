/*
 * Checks that AnimateView.hideSlide moves a laid-out view off by its own size: down by its height
 * for the bottom direction and right by its width for the right direction.
 */
package com.bramelia.android.common.Helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimateViewTest {

    @Test
    public void bottomAndRightSlideByHeightAndWidth() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        // Laying out at 100 by 40 and idling the main looper before sliding gives the view a real
        // width and height to slide by.
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 40));
        shadowOf(Looper.getMainLooper()).idle();
        AnimateView.hideSlide(view, AnimateView.ANIMATION_DIRECTION_BOTTOM, 10, false);
        AnimateView.hideSlide(view, AnimateView.ANIMATION_DIRECTION_RIGHT, 10, false);
        // A second of looper time lets both slides run to their end, so the translations hold
        // their final values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40f, view.getTranslationY(), 0f);
        assertEquals(100f, view.getTranslationX(), 0f);
    }
}
