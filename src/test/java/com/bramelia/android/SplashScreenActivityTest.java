/*
 * Checks where the splash screen sends the user. With nothing stored it opens login. With account
 * 101 stored and marked as last signed in, it opens the main screen, which restores that user's
 * name.
 */
package com.bramelia.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.login.Activities.LoginActivity;
import com.bramelia.android.login.Models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * A newly started server for each test; the stored-user test reaches it when the main screen
     * restores the account.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    @Test
    public void withoutStoredUserOpensLogin() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // next() fails with "no screen was started" if nothing follows within about 5 s.
        assertEquals(LoginActivity.class.getName(), TestApp.next().getComponent().getClassName());
    }

    @Test
    public void storedUserOpensMainScreen() throws Exception {
        TestApp.storeAminah("kopi-susu-42");
        // Without this id the stored account alone would still lead to login.
        User.storeLastLoggedin(RuntimeEnvironment.getApplication(), "101");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent main = TestApp.next();
        assertEquals(BooklistActivity.class.getName(), main.getComponent().getClassName());
        // create() is enough to restore the user; the screen is not started or resumed.
        assertEquals("Aminah Rahman", Robolectric.buildActivity(BooklistActivity.class, main).create().get().user.name);
    }
}
