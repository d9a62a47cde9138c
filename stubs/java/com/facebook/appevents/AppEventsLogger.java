// Stand-in for AppEventsLogger of the Facebook SDK, written from the app's calls.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/**
 * Logs app events. Nothing is sent to Facebook from here: events go to the log.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activated app " + application.getPackageName());
    }
}
