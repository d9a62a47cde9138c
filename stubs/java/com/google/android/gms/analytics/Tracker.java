// Stand-in for Tracker of Google Analytics v4 (play-services-analytics), written from the app's calls.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one tracking id. A sent hit is kept in memory, with the screen name set at the
 * time, and can be read back with getSentHits.
 */
public class Tracker {

    static final String HIT_TYPE = "hitType";
    static final String SCREEN_NAME = "screenName";

    private final Application application;
    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;
    private volatile boolean reportExceptions;
    private boolean reporterInstalled;
    private Application.ActivityLifecycleCallbacks activityTracker;

    Tracker(Application application, String trackingId) {
        this.application = application;
        this.trackingId = trackingId;
    }

    /** Sends a screen name given to later hits. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("trackingId", trackingId);
        if (screenName != null) {
            hit.putIfAbsent(SCREEN_NAME, screenName);
        }
        synchronized (sentHits) {
            sentHits.add(hit);
        }
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }

    /** When on, an uncaught exception is sent as a fatal "exception" hit before the previous handler runs. */
    public void enableExceptionReporting(boolean enable) {
        reportExceptions = enable;
        if (enable && !reporterInstalled) {
            reporterInstalled = true;
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                if (reportExceptions) {
                    Map<String, String> hit = new HashMap<>();
                    hit.put(HIT_TYPE, "exception");
                    hit.put("description", thread.getName() + ": " + e);
                    hit.put("fatal", "1");
                    send(hit);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
    }

    /** When on, each activity that starts is sent as a screen view named after its class. */
    public void enableAutoActivityTracking(boolean enable) {
        if (enable && activityTracker == null) {
            activityTracker = new ActivityTracker();
            application.registerActivityLifecycleCallbacks(activityTracker);
        } else if (!enable && activityTracker != null) {
            application.unregisterActivityLifecycleCallbacks(activityTracker);
            activityTracker = null;
        }
    }

    /** No advertising id exists on this machine, so hits carry none whether or not this is on. */
    public void enableAdvertisingIdCollection(boolean enable) {
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityStarted(Activity activity) {
            Map<String, String> hit = new HitBuilders.ScreenViewBuilder().build();
            hit.put(SCREEN_NAME, activity.getClass().getCanonicalName());
            send(hit);
        }
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
