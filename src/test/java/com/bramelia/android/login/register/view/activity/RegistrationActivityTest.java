/*
 * Walks the first two steps of the registration stepper, first with bad input and then with good
 * input, and reads back the field errors and the values the activity accepted. Each test gets a
 * fresh activity from open. type fills a field, press taps the stepper's forward button, and
 * accountStep fills the email and both password fields with one password and then presses. A
 * step's getter stays null until its fields pass, which is how the tests tell a refused step from
 * an accepted one.
 */
package com.bramelia.android.login.register.view.activity;

import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.EditText;

import com.bramelia.android.FirebaseRule;
import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LoginActivity.newUser opens this stepper when app_name is "KPM" (the plain form otherwise): the step
 * checks start on it here; KpmFlavour signs up through it from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    private RegistrationActivity reg;

    @Before
    public void open() {
        reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    private void type(int field, String text) {
        ((EditText) reg.findViewById(field)).setText(text);
    }

    /**
     * String.valueOf turns a missing error into the text "null" rather than throwing, so a cleared
     * error still compares as a string.
     */
    private String error(int layout) {
        return String.valueOf(((TextInputLayout) reg.findViewById(layout)).getError());
    }

    /** Next, or Complete on the last step. */
    private void press() throws InterruptedException {
        ((ViewGroup) reg.getmStepperLayout().getChildAt(2)).getChildAt(2).performClick();
        waitUntil(() -> true);
    }

    /**
     * The confirm field gets the same password, so only the email and password rules decide
     * whether this step passes.
     */
    private void accountStep(String email, String password) throws InterruptedException {
        type(R.id.login_newuser_edittext_email, email);
        type(R.id.login_newuser_edittext_password, password);
        type(R.id.login_newuser_edittext_password_confirm, password);
        press();
    }

    @Test
    public void accountStepWaitsForValidFields() throws Exception {
        // "dewi@" has no domain and "teh" has 3 characters, below the 4-character minimum, so both
        // fields show errors and the step does not advance.
        accountStep("dewi@", "teh");
        assertEquals("Not a valid email", error(R.id.register_email_textinputlayout));
        assertEquals("Must be between 4 and 20 characters!", error(R.id.register_password_textinputlayout));
        assertNull(reg.getEmail());
        // A second attempt on the same step: with valid values the email is accepted and read
        // back.
        accountStep("dewi@mail.example", "teh-tarik");
        assertEquals("dewi@mail.example", reg.getEmail());
    }

    @Test
    public void personalStepWaitsForValidFields() throws Exception {
        // The valid account step comes first so that the stepper moves on to the personal step.
        accountStep("dewi@mail.example", "teh-tarik");
        // "Dew" has 3 characters, short of the 4 to 70 range; the contact number contains letters;
        // the IC number is refused too, so no field of this step is accepted.
        type(R.id.login_newuser_edittext_fullname, "Dew");
        type(R.id.login_newuser_edittext_contact, "01-12ab");
        type(R.id.login_newuser_edittext_ic, "9001011455");
        press();
        assertEquals("Must be between 4 and 70 characters!", error(R.id.register_fullname_textinputlayout));
        assertEquals("Not a valid mobile number", error(R.id.register_phone_textinputlayout));
        assertEquals("Not a valid IC", error(R.id.register_ic_textinputlayout));
        assertNull(reg.getFullname());
    }
}
