/*
 * A ViewPager that callers can stop from responding to touch, and that pulls each touch location
 * inward before ViewPager sees it. Both touch handlers clamp the event's x and y into a rectangle
 * inset by reader_swipe_edge on every side. When disableTouch is set, they then return false
 * without consulting ViewPager.
 */
package com.bramelia.android.reader.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.R;

public class ReaderViewPager extends ViewPager {

    private boolean disableTouch;

    public ReaderViewPager(Context context) {
        super(context);
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    public boolean getDisableTouch() {
        return disableTouch;
    }

    /**
     * The location is clamped before disableTouch is checked, so the event is changed even when
     * touch is disabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Clamp the touch location so it stays at least reader_swipe_edge away from the view borders
        float x = ev.getX();
        float y = ev.getY();
        // Taking an edge of 24 px and a width of 1080 px as an example, x = 5 becomes 24, x = 1070
        // becomes 1056, and x = 500 stays as it is.
        if (ev.getX() < getResources().getDimension(R.dimen.reader_swipe_edge)) {
            x = getResources().getDimension(R.dimen.reader_swipe_edge);
        } else if (ev.getX() > getWidth() - getResources().getDimension(R.dimen.reader_swipe_edge)) {
            x = getWidth() - getResources().getDimension(R.dimen.reader_swipe_edge);
        }
        if (ev.getY() < getResources().getDimension(R.dimen.reader_swipe_edge)) {
            y = getResources().getDimension(R.dimen.reader_swipe_edge);
        } else if (ev.getY() > getHeight() - getResources().getDimension(R.dimen.reader_swipe_edge)) {
            y = getHeight() - getResources().getDimension(R.dimen.reader_swipe_edge);
        }
        // setLocation changes the passed event itself rather than a copy.
        ev.setLocation(x, y);

        // Short-circuit evaluation means that when touch is disabled, ViewPager never sees the
        // event, so it neither intercepts nor begins tracking a drag.
        return (!disableTouch) && super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Applies the same clamping as onInterceptTouchEvent, so drag tracking sees the same
        // adjusted coordinates that interception used.
        float x = ev.getX();
        float y = ev.getY();
        if (ev.getX() < getResources().getDimension(R.dimen.reader_swipe_edge)) {
            x = getResources().getDimension(R.dimen.reader_swipe_edge);
        } else if (ev.getX() > getWidth() - getResources().getDimension(R.dimen.reader_swipe_edge)) {
            x = getWidth() - getResources().getDimension(R.dimen.reader_swipe_edge);
        }
        if (ev.getY() < getResources().getDimension(R.dimen.reader_swipe_edge)) {
            y = getResources().getDimension(R.dimen.reader_swipe_edge);
        } else if (ev.getY() > getHeight() - getResources().getDimension(R.dimen.reader_swipe_edge)) {
            y = getHeight() - getResources().getDimension(R.dimen.reader_swipe_edge);
        }
        ev.setLocation(x, y);
        return (!disableTouch) && super.onTouchEvent(ev);
    }

}
