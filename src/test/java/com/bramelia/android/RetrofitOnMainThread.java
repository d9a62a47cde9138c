package com.bramelia.android;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * On the phone Retrofit hands each enqueued call's answer to the main thread; it picks that
 * platform when the VM is "Dalvik", which Robolectric's JVM is not, and would otherwise answer on
 * OkHttp's thread, where the app's callbacks can't touch views. This starts Retrofit as the phone
 * does, once per Robolectric sandbox, before any test runs in it (listed in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin).
 */
public class RetrofitOnMainThread implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
