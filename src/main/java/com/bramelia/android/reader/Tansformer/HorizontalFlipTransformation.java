package com.bramelia.android.reader.Tansformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns pages like a book: both pages stay in place instead of sliding; the left page of the pair
 * turns about its left edge (0 to 90 degrees) while the right page lies underneath and, with
 * scale enabled, grows from (100 - scaleAmountPercent) % to full size. Set it with
 * reverseDrawingOrder true, so the turning page is drawn on top.
 */
public class HorizontalFlipTransformation implements ViewPager.PageTransformer {

    private boolean enableScale;
    private float scaleAmountPercent;

    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
    }

    public void setScaleAmountPercent(float scaleAmountPercent) {
        this.scaleAmountPercent = scaleAmountPercent;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            // Off screen: left where the pager puts it, so it does not lie over the shown page.
            page.setTranslationX(0);
            return;
        }
        page.setTranslationX(-position * page.getWidth());
        page.setCameraDistance(page.getWidth() * 20f);
        page.setPivotY(page.getHeight() / 2f);
        if (position <= 0) {
            page.setPivotX(0);
            page.setRotationY(90 * position);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setPivotX(page.getWidth() / 2f);
            page.setRotationY(0);
            float scale = enableScale ? 1 - scaleAmountPercent / 100 * position : 1;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
