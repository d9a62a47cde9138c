package com.bramelia.android;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Firebase as a phone's new process has it, for each test: started for this test's application
 * (Firebase keeps the first application it was started with, TestBaseApplication's in an earlier
 * test), and no Firebase user yet. The phone's Google Play services, which Robolectric lacks,
 * would have issued a push token: it is put in Firebase's token store ({@link #TOKEN}), where
 * FirebaseInstanceId finds it. {@code @Rule public final FirebaseRule firebase = new FirebaseRule();}
 */
public class FirebaseRule extends ExternalResource {
    public static final String TOKEN = "push-token-of-this-phone";

    @Override
    protected void before() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseAuth.getInstance().signOut();
        FirebaseApp.initializeApp(app);
        Class<?> metadata = Class.forName("com.google.firebase.iid.Metadata");
        String appVersion = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callConstructor(metadata,
                ClassParameter.from(Context.class, app)), "getAppVersionCode");
        Object store = ReflectionHelpers.callConstructor(Class.forName("com.google.firebase.iid.Store"), ClassParameter.from(Context.class, app));
        String sender = app.getString(R.string.gcm_defaultSenderId);
        ReflectionHelpers.callInstanceMethod(store, "saveToken", ClassParameter.from(String.class, ""),
                ClassParameter.from(String.class, sender), ClassParameter.from(String.class, "*"),
                ClassParameter.from(String.class, TOKEN), ClassParameter.from(String.class, appVersion));
    }

    /** Later tests get no Firebase bound to this test's application. */
    @Override
    protected void after() {
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
    }
}
