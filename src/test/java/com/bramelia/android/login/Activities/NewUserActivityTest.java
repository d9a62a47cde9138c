/*
 * Tests NewUserActivity's sign-up form with the server rule. fill writes six values into the
 * fields in FIELDS order, and submit then runs the toolbar's submit action; the form can also be
 * reached from the login screen or sent by the contact field's editor action. An accepted form
 * shows the success alert and adds user 104 on the server, a refusal shows the server's own
 * message, and the local length and email checks put an error on the field at fault.
 */
package com.bramelia.android.login.Activities;

import static com.bramelia.android.TestApp.alert;
import static com.bramelia.android.TestApp.next;
import static com.bramelia.android.TestApp.text;
import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewUserActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Order of the fields, matching the order of values given to fill and submit.
     */
    private static final int[] FIELDS = {R.id.login_newuser_edittext_username, R.id.login_newuser_edittext_password,
            R.id.login_newuser_edittext_password_confirm, R.id.login_newuser_edittext_email, R.id.login_newuser_edittext_fullname,
            R.id.login_newuser_edittext_contact};

    /** Fills the form (username, password, confirm, email, full name, contact). */
    private static void fill(NewUserActivity form, String... values) {
        // values needs at least six entries; fewer throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /** Fills the form as {@link #fill} does and submits it. */
    private static void submit(NewUserActivity form, String... values) {
        fill(form, values);
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.login_newuser_submit, 0);
    }

    private static NewUserActivity form() {
        return Robolectric.buildActivity(NewUserActivity.class).setup().get();
    }

    @Test
    public void signUpFromLoginScreen() throws Exception {
        // The new-user button starts NewUserActivity, whose intent next() returns.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_button_newuser).performClick();
        NewUserActivity form = Robolectric.buildActivity(NewUserActivity.class, next()).setup().get();
        submit(form, "dewi.lestari", "teh-tarik", "teh-tarik", "dewi@mail.example", "Dewi Lestari", "0112223344");
        assertTrue(waitUntil(() -> text(R.string.login_newuser_success_msg).equals(alert())));
        // The server stores the new account as user 104.
        assertEquals("dewi.lestari", server.user("104", "username"));
    }

    @Test
    public void theContactFieldsSendKeySubmitsTheForm() throws Exception {
        NewUserActivity form = form();
        fill(form, "dewi.lestari", "teh-tarik", "teh-tarik", "dewi@mail.example", "Dewi Lestari", "0112223344");
        EditText contact = form.findViewById(R.id.login_newuser_edittext_contact);
        // Firing the contact field's own IME action id must submit the form as the toolbar item
        // does.
        contact.onEditorAction(contact.getImeActionId());
        assertTrue(waitUntil(() -> text(R.string.login_newuser_success_msg).equals(alert())));
        assertEquals("dewi.lestari", server.user("104", "username"));
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        // A username the server already has makes it refuse, and its text is shown unchanged.
        submit(form(), "aminah.reader", "teh-tarik", "teh-tarik", "dewi@mail.example", "Dewi Lestari", "0112223344");
        assertTrue(waitUntil(() -> "Username or email already registered".equals(alert())));
    }

    @Test
    public void lengthAndEmailChecksMarkTheirField() {
        NewUserActivity form = form();
        // A four-letter username is out of range, so the username field gets the range error.
        submit(form, "dewi", "teh-tarik", "teh-tarik", "dewi@mail.example", "Dewi Lestari", "0112223344");
        assertEquals(text(R.string.login_newuser_error_range), String.valueOf(((EditText) form.findViewById(FIELDS[0])).getError()));
        submit(form, "dewi.lestari", "teh", "teh", "dewi@mail.example", "Dewi Lestari", "0112223344");
        // A three-letter password is out of range too.
        assertEquals(text(R.string.login_newuser_error_range), String.valueOf(((EditText) form.findViewById(FIELDS[1])).getError()));
        submit(form, "dewi.lestari", "teh-tarik", "teh-tarik", "dewi.mail.example", "Dewi Lestari", "0112223344");
        // An email with no @ marks the email field.
        assertEquals(text(R.string.login_newuser_error_email), String.valueOf(((EditText) form.findViewById(FIELDS[3])).getError()));
    }
}
