/*
 * Runs the KPM build's flows from the splash screen under Robolectric with native graphics, each
 * test with a newly started StubServerRule server and FirebaseRule setup. mainScreenOn stores
 * account 101 as the last one signed in, so the splash screen goes straight to the main screen,
 * and then switches the bottom navigation to a tab. The tests cover signing up through the
 * three-step registration, the resources tab's links, the main screen dropping its beacon receiver
 * once closed, and logging out or deactivating from the More tab. Screens are followed through
 * TestApp.next, which reads the activities the app starts.
 */
package com.bramelia.android;

import static com.bramelia.android.TestApp.next;
import static com.bramelia.android.TestApp.waitUntil;
import static com.bramelia.android.booklist.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Activties.SophiaActivity;
import com.bramelia.android.booklist.Fragments.BooklistFragmentMylibrary;
import com.bramelia.android.login.Activities.LoginActivity;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.login.register.view.activity.RegistrationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The KPM build's own jobs, from the app's start: surefire runs this class under {@code mvn test -Pkpm}
 * (src/kpm/res over the app's resources), not in the plain build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KpmFlavour {

    /**
     * A new server for each test, so an account created or deleted by one test is not seen by the
     * next.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * Firebase is bound to this test's application, with no user and a saved push token.
     */
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    /**
     * The application whose shadow records the activities and receivers the app starts and
     * registers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // JUnit rules wrap @Before methods, so this runs after the server and Firebase are ready
        // and before the splash screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The main screen that the start opens for account 101, stored by an earlier sign-in, on the given tab. */
    private BooklistActivity mainScreenOn(int tab) throws Exception {
        // Puts account 101 on the phone with the MD5 hash that an earlier sign-in would have left.
        TestApp.storeAminah("kopi-susu-42");
        // With a stored last signed-in id, the splash screen opens the main screen instead of
        // login.
        User.storeLastLoggedin(app, "101");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        BooklistActivity main = Robolectric.buildActivity(BooklistActivity.class, next()).setup().get();
        // Lets the first tab settle before switching, and the second idle lets the chosen tab's
        // fragment attach before the caller looks up its views.
        idle();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        idle();
        return main;
    }

    /**
     * Sets the text of a registration field by id; the stepper reads it when the step is left.
     */
    private static void type(RegistrationActivity reg, int field, String text) {
        ((EditText) reg.findViewById(field)).setText(text);
    }

    /** Next, or Complete on the last step. */
    private static void press(RegistrationActivity reg) throws InterruptedException {
        ((ViewGroup) reg.getmStepperLayout().getChildAt(2)).getChildAt(2).performClick();
        // The condition is true at the first check, so this runs exactly one looper turn (10 ms on
        // its clock), giving the stepper's click a turn to move to the next step.
        waitUntil(() -> true);
    }

    /**
     * Runs the full sign-up: credentials, personal details, then the location step, ending signed
     * in.
     */
    @Test
    public void signsUpThroughTheStepperToTheSignedInMainScreen() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        // The KPM build offers no Facebook sign-in, so its button is gone.
        assertEquals(View.GONE, login.findViewById(R.id.login_button_facebook).getVisibility());
        login.findViewById(R.id.login_button_newuser).performClick();
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, next()).setup().get();
        type(reg, R.id.login_newuser_edittext_email, "dewi@mail.example");
        type(reg, R.id.login_newuser_edittext_password, "teh-tarik");
        type(reg, R.id.login_newuser_edittext_password_confirm, "teh-tarik");
        // Leaves the credentials step for the personal details step.
        press(reg);
        type(reg, R.id.login_newuser_edittext_fullname, "Dewi Lestari");
        type(reg, R.id.login_newuser_edittext_contact, "0112223344");
        type(reg, R.id.login_newuser_edittext_ic, "900101145566");
        press(reg);
        // The location step fills its choices from the server asynchronously; waitUntil returns
        // false after about 5 s, which fails this assertion.
        assertTrue(waitUntil(() -> reg.getSchool() != null));
        // The three chosen ids are joined with slashes, so one assertion reports all three.
        assertEquals("1/5001/301", reg.getState() + "/" + reg.getSchool() + "/" + reg.getCity());
        // Complete on the last step creates the account and starts the main screen.
        press(reg);
        Intent signedIn = next();
        assertEquals("subscribe", signedIn.getStringExtra(BooklistActivity.SITELOAD_EXTRA));
        // Reads the new account's username column straight from the server, so the sign-up is
        // checked against what the server stored.
        assertEquals("dewi@mail.example", server.user("104", "username"));
        BooklistActivity main = Robolectric.buildActivity(BooklistActivity.class, signedIn).setup().get();
        idle();
        // The main screen takes its user from the sign-up, not from an earlier stored account.
        assertEquals("104", main.user.id);
        assertTrue(main.isGoToSubscibe());
        // The KPM main screen has five tabs, and a new user lands on My library.
        assertEquals(5, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().size());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.booklist_activity_content) instanceof BooklistFragmentMylibrary);
    }

    @Test
    public void resourcesTabOpensTheReaderAppsStorePageAndTheSophiaPage() throws Exception {
        // mainScreenOn already idled after selecting the tab, so its buttons are laid out and can
        // be clicked.
        BooklistActivity main = mainScreenOn(R.id.navigation_resources);
        main.findViewById(R.id.rs_pnm).performClick();
        // The store page opens through a market: URI in another app, read from the main screen's
        // shadow.
        assertEquals("market://details?id=com.bramelia.PNMreader", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.rs_sophia).performClick();
        Intent sophia = shadowOf(main).getNextStartedActivity();
        assertEquals(SophiaActivity.class.getName(), sophia.getComponent().getClassName());
        // The intent is built into SophiaActivity to check the URL its WebView loads.
        SophiaActivity page = Robolectric.buildActivity(SophiaActivity.class, sophia).setup().get();
        assertEquals(main.getString(R.string.sophiaLink), shadowOf((WebView) page.findViewById(R.id.webviewSophia)).getLastLoadedUrl());
    }

    /** The user leaves the main screen and comes back, then closes it: it leaves no beacon receiver behind. */
    @Test
    public void closedMainScreenKeepsNoBeaconReceiver() throws Exception {
        // Account 101 is stored as the last signed in, so the splash screen opens the main screen.
        TestApp.storeAminah("kopi-susu-42");
        User.storeLastLoggedin(app, "101");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ActivityController<BooklistActivity> main = Robolectric.buildActivity(BooklistActivity.class, next()).setup();
        idle();
        // The pause, resume and pause repeat leaving and returning before the screen is stopped
        // and destroyed.
        main.pause().resume().pause().stop().destroy();
        // Lists every receiver still registered for the beacon action; an empty list is expected.
        assertEquals(List.of(), shadowOf(app).getReceiversForIntent(new Intent(BooklistActivity.BEACON_TAG_BROADCAST)));
    }

    /** Picks a row of the More tab (0 guide, 3 log out, 4 deactivate) and confirms; the login screen follows. */
    private void fromMoreTab(int row) throws Exception {
        // mainScreenOn has already selected the More tab, so its list is showing.
        ListView links = mainScreenOn(R.id.navigation_more).findViewById(R.id.mobile_list);
        // Row 0 opens the guide link; the list is given no view, and both position and id are the
        // row number.
        links.performItemClick(null, 0, 0);
        assertEquals("https://www.publisher.example/page/i-guides", shadowOf(app).getNextStartedActivity().getDataString());
        // Rows 3 and 4 each show a confirmation dialog; its positive button is pressed next.
        links.performItemClick(null, row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirmation, both rows end on the login screen.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void moreTabLogsOut() throws Exception {
        fromMoreTab(3);
        // Logging out clears the last signed-in id but keeps the account in the phone's stored
        // list.
        assertNull(User.restoreLastLoggedin(app));
        assertEquals("aminah.reader", User.restoreAccountArray(app).get(0).username);
    }

    @Test
    public void moreTabDeactivatesTheAccount() throws Exception {
        fromMoreTab(4);
        // Deactivating removes the account from the phone, and the server lookup of its id returns
        // null.
        assertTrue(User.restoreAccountArray(app).isEmpty());
        assertNull(server.user("101", "id"));
    }
}
