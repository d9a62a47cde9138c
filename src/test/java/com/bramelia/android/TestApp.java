package com.bramelia.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** For tests that follow the app across its screens, threads and the server stand-in. */
public final class TestApp {

    /** Runs the main looper (its clock 10 ms on each turn) until the condition holds (5 s at most); false when it never did. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The next screen the app starts, skipping what isn't one of its screens (a permission request). */
    public static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next[0] = i != null && i.getComponent() != null ? i : next[0];
            return next[0] != null;
        });
        assertNotNull("no screen was started", next[0]);
        return next[0];
    }

    /** The message of the alert shown last, or null while none shows. */
    public static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Account 101 of the server stand-in, stored on the phone as a sign-in with this password left it in earlier versions (the old MD5 hash). */
    public static User storeAminah(String password) {
        User aminah = new User("101", Utils.md5Hash("qwerty1234" + password), "aminah.reader", "0123456789", "aminah@mail.example",
                "q7Rm2Zp9xL4rT8vB", "lk-101-5f2c9e7a", "Aminah Rahman", null, null);
        aminah.storeUser(RuntimeEnvironment.getApplication());
        return aminah;
    }
}
