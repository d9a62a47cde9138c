/*
 * Runs sign-in with the Firebase rule but no server rule, so LoginActivity must fall back to
 * accounts stored on the device. A stored account is checked against its stored hash, a successful
 * sign-in is read from the next started intent, and a username with no stored account ends on the
 * general error message.
 */
package com.bramelia.android.login.Activities;

import static com.bramelia.android.TestApp.alert;
import static com.bramelia.android.TestApp.next;
import static com.bramelia.android.TestApp.text;
import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bramelia.android.FirebaseRule;
import com.bramelia.android.R;
import com.bramelia.android.TestApp;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in with no server to reach. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityOfflineTest {

    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    @Before
    public void grantStorage() {
        // Grants the write-storage permission before every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** An account stored with the old MD5 hash signs in offline; its hash is stored again salted, and the next offline sign-in still works. */
    @Test
    public void storedAccountIsCheckedAgainstItsHash() throws Exception {
        TestApp.storeAminah("kopi-susu-42");
        // A wrong password against the stored hash gets the invalid-login alert, not the general
        // error.
        LoginActivityTest.signIn("aminah.reader", "teh-tarik");
        assertTrue(waitUntil(() -> text(R.string.login_authenticate_error_invalid).equals(alert())));
        LoginActivityTest.signIn("aminah.reader", "kopi-susu-42");
        assertEquals("101", LoginActivityTest.mainScreenUser(next()).id);
        // After a successful sign-in the stored password no longer equals the unsalted md5Hash
        // form.
        assertNotEquals(Utils.md5Hash("qwerty1234kopi-susu-42"), User.restoreUser(RuntimeEnvironment.getApplication(), "101").password);
        LoginActivityTest.signIn("aminah.reader", "kopi-susu-42");
        // The hash stored again must verify the same password on the next offline sign-in.
        assertEquals("101", LoginActivityTest.mainScreenUser(next()).id);
    }

    @Test
    public void newAccountShowsThatTheServerIsOutOfReach() throws Exception {
        // No account with this username is stored, and with no server to reach the general error
        // is shown.
        LoginActivityTest.signIn("chitra.n", "pustaka99");
        assertTrue(waitUntil(() -> text(R.string.common_error_msg).equals(alert())));
    }
}
