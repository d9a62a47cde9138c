/*
 * Application object that sets up third-party SDKs at process start, restarts a beacon that was
 * left on, and owns the app's language choice. onCreate initializes the Facebook SDK and Stetho,
 * restarts the beacon when BeaconService reports a saved on state, and enables WebView debugging
 * in debuggable builds. getDefaultTracker lazily builds one shared analytics Tracker.
 * chooseLanguage stores a language code under LANGUAGE_TAG and relaunches the app. applyLanguage
 * reads that same key back to set the locale of a given context, so both methods must keep the
 * same key and the same fallback resource.
 */
package com.bramelia.android;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BeaconService;
import com.bramelia.android.common.Helpers.Storage;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Locale;

public class BaseApplication extends Application {
    public ArrayList<BooklistListItem> booklistListItems; //TODO : Find better alternative.
    /**
     * Null until the first getDefaultTracker call, which creates it; every later call returns this
     * same instance.
     */
    private Tracker mTracker;
    public Class mainClass = BooklistActivity.class;

    @Override
    public void onCreate() {
        super.onCreate();

        // The SDK is initialized first so that the activation logged on the next line goes through
        // a set-up SDK.
        FacebookSdk.sdkInitialize(getApplicationContext()); //Facebook
        AppEventsLogger.activateApp(this);

        Stetho.initializeWithDefaults(this);

        //Restore beacon if service is alive/on
        if (BeaconService.restoreBeaconState(this)) {
            BeaconService.startBeacon(this);
        }

        //WEBVIEW CHROME INSPECTION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            // The flag test limits remote inspection of WebViews to debuggable builds, and the
            // KITKAT guard matches the API level that added this call.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can
        // already be loaded when onCreate sets up the SDKs.
        MultiDex.install(this);
    }

    /**
     * Synchronized so two threads calling at once cannot each build a tracker. It turns exception
     * reporting on and automatic activity tracking and advertising-id collection off.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXXX-X");
            mTracker.enableExceptionReporting(true);
            mTracker.enableAutoActivityTracking(false);
            mTracker.enableAdvertisingIdCollection(false);
        }
        return mTracker;
    }

    /**
     * The list position, not the label, picks the code, so the labels and the switch cases below
     * must stay in the same order.
     */
    public void chooseLanguage(final Context context) {
        final CharSequence[] languages = {"English", "Bahasa Melayu"};

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context,R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.language_select));
        builder.setItems(languages, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // Falls back to the language_default resource when nothing is stored, so
                        // the equals calls below never see a null.
                        String language = Storage.restoreString(BaseApplication.this, "LANGUAGE_TAG", null);
                        if (language == null) {
                            language = getString(R.string.language_default);
                        }
                        switch (position) {
                            case 0:
                                // Picking the language already in use gives null, which skips the
                                // save and the restart. For example, stored "en" with position 0
                                // does nothing, while stored "en" with position 1 saves "ms".
                                language = language.equals("en") ? null : "en"; //English
                                break;
                            case 1:
                                language = language.equals("ms") ? null : "ms"; //Melayu
                                break;
                            default:
                                language = null;
                                break;
                        }
                        if (language != null) {
                            // Only the stored value changes here. The locale takes effect the next
                            // time applyLanguage runs, as SplashScreenActivity does in onCreate.
                            Storage.storeString(BaseApplication.this, language, "LANGUAGE_TAG", null);
                            //Restart App to refresh
                            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                            // CLEAR_TOP closes the activities above an existing instance of the
                            // launch activity, so the back stack restarts from it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Must run before the given context inflates its views, or those views keep strings from the
     * previous locale.
     */
    public void applyLanguage(Context context) {
        String language = Storage.restoreString(this, "LANGUAGE_TAG", null);
        if (language == null) {
            language = getString(R.string.language_default);
        }

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        Configuration conf = res.getConfiguration();

        // The stored value is used as a bare language code such as "ms", which gives a locale with
        // no country part.
        conf.setLocale(new Locale(language));
        // Changes the resources of the context passed in, in place, rather than producing a new
        // context.
        res.updateConfiguration(conf, dm);
    }
}
