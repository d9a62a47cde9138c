// Stand-in for FacebookSdk of the Facebook SDK, written from the app's calls. No real sign-in can happen here.
package com.facebook;

import android.content.Context;

/**
 * Holds the application context the SDK was initialised with.
 */
public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized: call FacebookSdk.sdkInitialize first");
        }
        return applicationContext;
    }
}
