/*
 * Covers LoginActivity with the server rule and the Firebase rule: password and Facebook sign-in,
 * the stored-accounts picker, empty-field checks and the language switch. signIn fills the two
 * fields of a freshly set-up activity and clicks sign-in; mainScreenUser checks that the next
 * started intent targets BooklistActivity and decodes the user it carries as JSON. Asynchronous
 * steps are awaited with waitUntil, and results are read from the started intent, the alert text,
 * the stored accounts and the server's user records.
 */
package com.bramelia.android.login.Activities;

import static com.bramelia.android.TestApp.alert;
import static com.bramelia.android.TestApp.next;
import static com.bramelia.android.TestApp.text;
import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.FirebaseRule;
import com.bramelia.android.R;
import com.bramelia.android.SplashScreenActivity;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.TestApp;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.login.Models.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    @Before
    public void grantStorage() {
        // Grants the write-storage permission before every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Also used by LoginActivityOfflineTest; returns the activity so callers can read field
     * errors.
     */
    static LoginActivity signIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
        login.findViewById(R.id.login_button_signin).performClick();
        return login;
    }

    static User mainScreenUser(Intent main) {
        // Fails unless the intent opens BooklistActivity.
        assertEquals(BooklistActivity.class.getName(), main.getComponent().getClassName());
        return new Gson().fromJson(main.getStringExtra(BooklistActivity.USER_EXTRA), User.class);
    }

    @Test
    public void newAccountSignsInAndOpensMainScreenWithThatUser() throws Exception {
        // A username typed in another case still signs in as user 101.
        signIn("Aminah.Reader", "kopi-susu-42");
        User user = mainScreenUser(next());
        assertEquals("101", user.id);
        assertEquals("lk-101-5f2c9e7a", user.loginkey);
        // A first sign-in stores exactly one account on the device.
        assertEquals(1, User.restoreAccountArray(RuntimeEnvironment.getApplication()).size());
    }

    /** A known account signs in, its new password is stored as a salted hash, and the push token and the server's JWT follow the sign-in. */
    @Test
    public void knownAccountIsCheckedByServerThenTokenAndJwtFollow() throws Exception {
        // The stored account holds another password, so the new one can only be accepted by the
        // server.
        TestApp.storeAminah("an-old-password");
        signIn("aminah.reader", "kopi-susu-42");
        assertEquals("101", mainScreenUser(next()).id);
        String stored = User.restoreUser(RuntimeEnvironment.getApplication(), "101").password;
        // The stored value is the salt, a colon, then the hash in hex.
        String salt = stored.substring(0, stored.indexOf(':'));
        // Recomputes PBKDF2 with HMAC-SHA1, 10000 iterations and a 160-bit key from the salt's
        // UTF-8 bytes; %040x keeps leading zeros so the hex is always 40 characters.
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec("kopi-susu-42".toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 160)).getEncoded();
        assertEquals(salt + ":" + String.format("%040x", new BigInteger(1, hash)), stored);
        // The push token reaches the server's record for user 101 only after sign-in, so it is
        // polled.
        assertTrue(waitUntil(() -> FirebaseRule.TOKEN.equals(server.user("101", "messaging_token"))));
        // The current Firebase user must become uid 101 once the server's JWT is used.
        assertTrue(waitUntil(() -> String.valueOf(FirebaseAuth.getInstance().getCurrentUser()).contains("uid=101")));
    }

    @Test
    public void wrongPasswordShowsInvalidLogin() throws Exception {
        TestApp.storeAminah("kopi-susu-42");
        // A wrong password for a stored account gives the invalid-login alert.
        signIn("aminah.reader", "teh-tarik");
        assertTrue(waitUntil(() -> text(R.string.login_authenticate_error_invalid).equals(alert())));
    }

    @Test
    public void emptyFieldMarksItself() {
        // An empty username puts the field error on the username field.
        LoginActivity login = signIn("", "kopi-susu-42");
        EditText username = login.findViewById(R.id.login_edittext_username);
        assertEquals(text(R.string.login_authenticate_error_field), String.valueOf(username.getError()));
        username.setText("aminah.reader");
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText("");
        login.findViewById(R.id.login_button_signin).performClick();
        assertEquals(text(R.string.login_authenticate_error_field), String.valueOf(((EditText) login.findViewById(R.id.login_edittext_password)).getError()));
    }

    @Test
    public void facebookSignsInTheServersFacebookUser() throws Exception {
        // The Facebook button alone must lead to the server's user 102 with its Facebook id.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_button_facebook).performClick();
        User ben = mainScreenUser(next());
        assertEquals("102", ben.id);
        assertEquals("100004321", ben.fbid);
    }

    /** A stored Facebook account of someone else doesn't stop this one from signing in. */
    @Test
    public void otherStoredFacebookAccountIsPassedOver() throws Exception {
        // A stored account with another Facebook id must not be picked for this sign-in.
        new User("105", "FB", "sitirahim", "", "", "", "", "Siti Rahim", "100009999", null).storeUser(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_button_facebook).performClick();
        assertEquals("102", mainScreenUser(next()).id);
    }

    @Test
    public void storedAccountLeadsToItsPasswordOrToFacebook() throws Exception {
        TestApp.storeAminah("kopi-susu-42");
        // A second stored account, this one with a Facebook id, so the picker shows two entries.
        new User("102", "FB", "benlee2020", "0198765432", "ben@mail.example", "Xr5Tn8Wq3Ze6Ym1P", "lk-102-a81d07c4", "Ben Lee", "100004321", null)
                .storeUser(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AutoCompleteTextView username = login.findViewById(R.id.login_edittext_username);
        // The picker is the AutoCompleteTextView's private popup, read by reflection.
        ListPopupWindow list = ReflectionHelpers.getField(username, "mPopup");
        login.findViewById(R.id.login_button_accounts).performClick();
        // The popup's list fills in later, so the test waits for both entries.
        assertTrue(waitUntil(() -> username.isPopupShowing() && list.getListView().getChildCount() == 2));
        // The first entry, a password account, fills the username and moves focus to the password
        // field.
        list.performItemClick(0);
        assertEquals("aminah.reader", username.getText().toString());
        assertTrue(login.findViewById(R.id.login_edittext_password).isFocused());
        login.findViewById(R.id.login_button_accounts).performClick();
        assertTrue(waitUntil(() -> username.isPopupShowing() && list.getListView().getChildCount() == 2));
        // The second entry has a Facebook id and signs in directly as user 102.
        list.performItemClick(1);
        assertEquals("102", mainScreenUser(next()).id);
    }

    @Test
    public void languageSwitchRelaunchesInMalayAndBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each pair is the dialog index chosen and the sign-in text expected after relaunch: 1
        // gives Malay, 0 gives English.
        for (String[] choice : new String[][]{{"1", "Log masuk"}, {"0", "Sign in"}}) {
            ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.login_language, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, Integer.parseInt(choice[0]), 0);
            // The choice relaunches through the splash screen, whose next intent reopens
            // LoginActivity.
            Robolectric.buildActivity(SplashScreenActivity.class, next()).setup();
            login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
            assertEquals(choice[1], ((Button) login.findViewById(R.id.login_button_signin)).getText().toString());
        }
    }
}
