/*
 * Checks the main screen's two account-menu actions end to end. fromMainScreen stores a signed-in
 * account, runs the splash screen, opens BooklistActivity from the intent it queued and waits for
 * the Firebase sign-in. It then picks an item from the popup, confirms the dialog and expects the
 * login screen next. The tests compare what remains on the device, in Firebase and on the server
 * (read through StubServerRule) after logging out and after deactivating.
 */
package com.bramelia.android.login.Helpers;

import static com.bramelia.android.TestApp.next;
import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.bramelia.android.FirebaseRule;
import com.bramelia.android.SplashScreenActivity;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.TestApp;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Activities.LoginActivity;
import com.bramelia.android.login.Models.User;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Log out and deactivate, from the main screen's account menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    /**
     * One application context for the stored user data that the helper writes and the assertions
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app signed in as account 101, picks the main screen's account menu item (0 log out, 1 deactivate) and confirms. */
    private void fromMainScreen(int item) throws Exception {
        // These are stored before the splash screen starts, so it finds a returning user and
        // queues the main screen that next() returns.
        TestApp.storeAminah("kopi-susu-42");
        User.storeLastLoggedin(app, "101");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The activity is only created, not resumed; popupLogout is called directly with the decor
        // view as its anchor.
        BooklistActivity main = Robolectric.buildActivity(BooklistActivity.class, next()).create().get();
        // Waiting for the Firebase user first gives the later null checks their meaning: they show
        // that the action signed out, not that sign-in never happened.
        assertTrue(waitUntil(() -> FirebaseAuth.getInstance().getCurrentUser() != null));
        main.popupLogout(main.getWindow().getDecorView());
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, item, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both actions end on the login screen, so this check cannot tell them apart; each test's
        // own assertions do that.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void logoutKeepsTheAccountForTheNextSignIn() throws Exception {
        fromMainScreen(0);
        // Logging out clears only the last-logged-in marker; the account list still holds the
        // account under its username.
        assertNull(User.restoreLastLoggedin(app));
        assertEquals("aminah.reader", User.restoreAccountArray(app).get(0).username);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deactivateRemovesTheAccountAndItsFiles() throws Exception {
        // The books folder is named by the MD5 hash of the user id. The && makes the assertion
        // fail if either the folder or the book file "1001" can't be created, so a later missing
        // folder really comes from deactivation.
        File books = new File(Utils.getAppDirectory(app), Utils.md5Hash("101"));
        assertTrue(books.mkdirs() && new File(books, "1001").createNewFile());
        fromMainScreen(1);
        assertTrue(User.restoreAccountArray(app).isEmpty());
        assertFalse(books.exists());
        // Deactivation also removes the user's server-side record, not only local data.
        assertNull(server.user("101", "id"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
