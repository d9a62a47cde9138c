/*
 * Moves, scales and fades views with ViewPropertyAnimator, plus two older slide routines that play
 * XML animation resources and set visibility when they end. Slide methods take one of the
 * ANIMATION_DIRECTION values: top and bottom move along Y, and left and right move along X. The
 * private helpers turn a direction and the view's current size into a signed pixel offset.
 * hideSlide and toggleSlide move the view away by that offset, and showSlide returns it to zero
 * translation, so the view must already be laid out or its size reads as zero.
 */
package com.bramelia.android.common.Helpers;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bramelia.android.R;

public class AnimateView {

    /**
     * For use with the other Animation methods
     */
    public static int ANIMATION_DIRECTION_LEFT = 0;
    /**
     * The utility switches below match these raw numbers, so changing a value changes which
     * offset that direction gets.
     */
    public static int ANIMATION_DIRECTION_RIGHT = 3;
    public static int ANIMATION_DIRECTION_TOP = 1;
    public static int ANIMATION_DIRECTION_BOTTOM = 4;

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                 Scale Animations
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void toggleScale(View view, int duration) {
        // The test is for exactly zero, so a view caught mid-animation at, say, scaleX 0.4 counts
        // as shown and is shrunk back to 0.
        if (view.getScaleX() == 0) {
            showScale(view, duration);
        } else {
            hideScale(view, duration);
        }
    }

    public static void showScale(View view, int duration) {
        // animate() starts by itself on the next frame, so no start() call is needed, and
        // visibility is left unchanged.
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration);
    }

    public static void hideScale(View view, int duration) {
        view.animate().scaleX(0f).scaleY(0f).setDuration(duration);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                          Fade Animations
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void showFade(View view, int duration) {
        // Only alpha changes; visibility stays as it was.
        view.animate().alpha(1f).setDuration(duration);
    }

    public static void hideFade(View view, int duration) {
        view.animate().alpha(0f).setDuration(duration);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                          Slide Animations
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void toggleSlide(View view, int orientation, int duration) {
        // Example: a 300 px wide view with ANIMATION_DIRECTION_LEFT gets -300, so from
        // translationX 0 it slides to -300, and the next call brings it back to 0.
        int amount = getAnimationAmount(view, orientation);
        // A direction outside the four constants matches neither branch, so the -1 fallback from
        // the helpers is never applied.
        if (orientation == ANIMATION_DIRECTION_TOP || orientation == ANIMATION_DIRECTION_BOTTOM) {
            view.animate().translationY(view.getTranslationY() != 0 ? 0 : amount).setDuration(duration);
        }
        if (orientation == ANIMATION_DIRECTION_LEFT || orientation == ANIMATION_DIRECTION_RIGHT) {
            view.animate().translationX(view.getTranslationX() == 0 ? amount : 0).setDuration(duration);
        }
    }

    public static void hideSlide(View view, int orientation, int duration, boolean outsideScreen) {
        // Example: an 800x100 view with ANIMATION_DIRECTION_BOTTOM moves down 100 px when
        // outsideScreen is false, and 800 plus the navigation bar height when true, because the
        // larger side is used whatever the axis.
        int amount = outsideScreen ? getAnimationAmountMax(view, orientation) : getAnimationAmount(view, orientation);
        if (orientation == ANIMATION_DIRECTION_TOP || orientation == ANIMATION_DIRECTION_BOTTOM) {
            view.animate().translationY(amount).setDuration(duration);
        }
        if (orientation == ANIMATION_DIRECTION_LEFT || orientation == ANIMATION_DIRECTION_RIGHT) {
            view.animate().translationX(amount).setDuration(duration);
        }
    }

    public static void showSlide(View view, int orientation, int duration) {
        if (orientation == ANIMATION_DIRECTION_TOP || orientation == ANIMATION_DIRECTION_BOTTOM) {
            // Zero undoes any offset that hideSlide or toggleSlide applied on this axis.
            view.animate().translationY(0).setDuration(duration);
        }
        if (orientation == ANIMATION_DIRECTION_LEFT || orientation == ANIMATION_DIRECTION_RIGHT) {
            view.animate().translationX(0).setDuration(duration);
        }
    }



    public static void showSlideTopOld(Context context, final View v, int duration) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
        // This replaces whatever duration the XML animation resource declares.
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set only when the animation ends, not when it starts.
                v.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }

    public static void hideSlideTopOld(Context context, final View v, int duration) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's layout space, unlike GONE.
                v.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                      Utilities
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static int getAnimationAmount(View view, int orientation) {
        switch (orientation) {
            case 0:
                // Offsets equal the view's own size along the axis, negative for left and top and
                // positive for right and bottom.
                return -view.getWidth();
            case 1:
                return -view.getHeight();
            case 4:
                return view.getHeight();
            case 3:
                return view.getWidth();
        }
        return -1;
    }

    private static int getAnimationAmountMax(View view, int orientation) {
        // Despite its name, maxWidth holds whichever of width and height is larger, so a tall view
        // slid sideways still travels its full height.
        int maxWidth = ((view.getWidth() > view.getHeight()) ? view.getWidth() : view.getHeight());
        int barHeight = Utils.getNavBarHeight(view.getContext());
        switch (orientation) {
            case 0:
                return -(maxWidth + barHeight);
            case 1:
                return -(maxWidth + barHeight);
            case 4:
                return maxWidth + barHeight;
            case 3:
                return maxWidth + barHeight;
        }
        return -1;
    }
}
