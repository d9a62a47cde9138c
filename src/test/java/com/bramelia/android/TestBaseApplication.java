package com.bramelia.android;

import com.google.firebase.FirebaseApp;

/**
 * The app as Robolectric starts it in every test (its "Test" + application class convention).
 * On a phone the manifest's FirebaseInitProvider starts Firebase before BaseApplication.onCreate;
 * Robolectric installs no content providers, so this does that provider's work.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
