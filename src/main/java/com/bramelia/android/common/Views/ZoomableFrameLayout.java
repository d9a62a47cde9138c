package com.bramelia.android.common.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose first child zooms with a pinch, from 1x up to the maximum zoom, and pans with
 * a drag while zoomed. A plain tap goes to the OnClickListener.
 */
public class ZoomableFrameLayout extends FrameLayout {
    private float maxZoom = 1f;
    private float scale = 1f;
    private float panX;
    private float panY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(maxZoom, scale * detector.getScaleFactor()));
                applyZoom();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panX -= distanceX;
                panY -= distanceY;
                applyZoom();
                return true;
            }

            // A second finger cancels the tap, so a pinch never counts as a click.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    // Scales the child about its centre and keeps the pan within the part that overflows the frame,
    // so the zoomed child always covers it.
    private void applyZoom() {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        float maxPanX = child.getWidth() * (scale - 1) / 2;
        float maxPanY = child.getHeight() * (scale - 1) / 2;
        panX = Math.max(-maxPanX, Math.min(maxPanX, panX));
        panY = Math.max(-maxPanY, Math.min(maxPanY, panY));
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(panX);
        child.setTranslationY(panY);
    }
}
