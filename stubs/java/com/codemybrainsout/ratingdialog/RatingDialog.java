// Stand-in for RatingDialog of the codemybrainsout rating-dialog library (the served 1.0.8 needs the old support library), written from the app's calls.
package com.codemybrainsout.ratingdialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Asks for a star rating once every {@code session} sessions (a session is a call of show(), counted
 * in SharedPreferences) until the user has rated. A rating at or above the threshold opens the app's
 * store page; a lower one, or "Not now", goes to the threshold-failed listener (without one the
 * dialog just closes).
 */
public class RatingDialog extends AlertDialog {

    private static final String PREFERENCES = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";
    private static final String RATED = "rated";

    private final Builder builder;
    private final SharedPreferences preferences;
    private final RatingBar ratingBar;

    private RatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                onRated(rating);
            }
        });
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setTitle("How would you rate " + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "?");
        setView(frame);
        setButton(BUTTON_NEGATIVE, "Not now", (dialog, which) -> thresholdFailed(ratingBar.getRating(), true));
    }

    @Override
    public void show() {
        if (preferences.getBoolean(RATED, false)) {
            return;
        }
        int count = preferences.getInt(SESSION_COUNT, 0) + 1;
        if (count >= builder.session) {
            preferences.edit().putInt(SESSION_COUNT, 0).apply();
            super.show();
        } else {
            preferences.edit().putInt(SESSION_COUNT, count).apply();
        }
    }

    private void onRated(float rating) {
        preferences.edit().putBoolean(RATED, true).apply();
        if (rating < builder.threshold) {
            thresholdFailed(rating, false);
            return;
        }
        dismiss();
        Context context = builder.context;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    private void thresholdFailed(float rating, boolean thresholdCanceled) {
        if (builder.thresholdFailedListener != null) {
            builder.thresholdFailedListener.onThresholdFailed(this, rating, thresholdCanceled);
        } else {
            dismiss();
        }
    }

    public static class Builder {

        /** Called with the rating given below the threshold; thresholdCanceled is true for "Not now". */
        public interface RatingThresholdFailedListener {
            void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCanceled);
        }

        private final Context context;
        private float threshold = 3;
        private int session = 1;
        private RatingThresholdFailedListener thresholdFailedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Lowest rating, in stars, that counts as good. */
        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        /** The dialog shows on every session-th call of show(). */
        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder onThresholdFailed(RatingThresholdFailedListener thresholdFailedListener) {
            this.thresholdFailedListener = thresholdFailedListener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
