/*
 * Drives the password recovery screen with Robolectric: ask fills the username field and taps the
 * recovery button, and each test then polls with waitUntil until the expected alert text appears.
 * One test reaches the screen by tapping the forgot-password link on the login screen and starting
 * the activity from the intent that tap queued (next()). It then checks that the screen finishes
 * once the success dialog is dismissed. The other test starts the screen directly and expects the
 * invalid-username message.
 */
package com.bramelia.android.login.Activities;

import static com.bramelia.android.TestApp.alert;
import static com.bramelia.android.TestApp.next;
import static com.bramelia.android.TestApp.text;
import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Returns the same screen so that a test can build, fill and submit it in one expression.
     */
    private static PasswordRecoveryActivity ask(PasswordRecoveryActivity screen, String username) {
        ((EditText) screen.findViewById(R.id.recovery_password_edittext_username)).setText(username);
        screen.findViewById(R.id.password_recovery_button).performClick();
        return screen;
    }

    @Test
    public void recoveryFromLoginScreenClosesAfterSuccess() throws Exception {
        // The forgot-password tap on the login screen queues the intent that next() hands to the
        // recovery activity below.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_textview_forgot_password).performClick();
        PasswordRecoveryActivity screen = ask(Robolectric.buildActivity(PasswordRecoveryActivity.class, next()).setup().get(), "chitra.n");
        assertTrue(waitUntil(() -> text(R.string.forgot_password_success_msg).equals(alert())));
        // The dismissal has to come before waiting on isFinishing, because the test expects the
        // screen to close only after the success dialog is gone.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(waitUntil(screen::isFinishing));
    }

    @Test
    public void unknownUsernameIsRefused() throws Exception {
        ask(Robolectric.buildActivity(PasswordRecoveryActivity.class).setup().get(), "nobody.here");
        assertTrue(waitUntil(() -> text(R.string.forgor_password_invalid_username).equals(alert())));
    }
}
