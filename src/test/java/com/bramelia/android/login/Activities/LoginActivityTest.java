package com.bramelia.android.login.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bramelia.android.FirebaseRule;
import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.login.Models.User;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newAccountSignsInAndOpensMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText("Aminah.Reader");
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText("kopi-susu-42");
        login.findViewById(R.id.login_button_signin).performClick();
        Intent main = null;
        for (int i = 0; i < 500 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(login).getNextStartedActivity();
            if (main != null && main.getComponent() == null) main = null;
            Thread.sleep(10);
        }
        assertNotNull(main);
        assertEquals(BooklistActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("101", new Gson().fromJson(main.getStringExtra(BooklistActivity.USER_EXTRA), User.class).id);
    }
}
