// Stand-in for Google Analytics v4 (play-services-analytics; the served 8.4.0 needs an old play-services), written from the app's calls.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Hands out trackers. Nothing leaves the device: each tracker keeps the hits it sends.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Application application;

    private GoogleAnalytics(Application application) {
        this.application = application;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics((Application) context.getApplicationContext());
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(application, trackingId);
    }
}
