// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo), written from the app's calls.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Shows one view of its adapter at a time, filling this view; a horizontal fling moves to the
 * next or previous one. Subclasses hear of each move through onMoveToChild.
 */
public class ReaderView extends ViewGroup {

    private final GestureDetector flingDetector;
    private Adapter adapter;
    private int current;
    private View child;
    private int childIndex = -1;

    public ReaderView(Context context) {
        super(context);
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setDisplayedViewIndex(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        refresh(false);
    }

    /**
     * Shows the view at index i; an index outside the adapter is ignored.
     */
    public void setDisplayedViewIndex(int i) {
        if (adapter != null && i >= 0 && i < adapter.getCount()) {
            current = i;
            onMoveToChild(i);
            requestLayout();
        }
    }

    /**
     * Takes the shown view anew from the adapter, made for this view's present size.
     *
     * @param reflow whether to show the text reflowed; the blank renderer has only page views
     */
    public void refresh(boolean reflow) {
        childIndex = -1;
        requestLayout();
    }

    /** Called whenever the view at index i becomes the one shown. */
    protected void onMoveToChild(int i) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (childIndex != current) {
            View recycled = child;
            removeAllViewsInLayout();
            child = adapter.getView(current, recycled, this);
            childIndex = current;
            addViewInLayout(child, 0, generateDefaultLayoutParams(), true);
        }
        child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        child.layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Every touch also goes to the fling detector, also those that a page's views take. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        flingDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** Takes the gestures no page view wants, so that the rest of them reaches this view. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
