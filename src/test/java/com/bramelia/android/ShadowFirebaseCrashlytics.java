package com.bramelia.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Crash reporting that records nothing, for tests that start BooklistActivity
 * ({@code @Config(shadows = ShadowFirebaseCrashlytics.class)}): on a phone FirebaseInitProvider sets Firebase up
 * from the merged library manifests and google-services values, which this build has neither of.
 */
@Implements(FirebaseCrashlytics.class)
public class ShadowFirebaseCrashlytics {

    @Implementation
    protected static FirebaseCrashlytics getInstance() {
        return ReflectionHelpers.callConstructor(FirebaseCrashlytics.class, ClassParameter.from(CrashlyticsCore.class, null));
    }

    @Implementation
    protected void setUserId(String id) {
    }
}
