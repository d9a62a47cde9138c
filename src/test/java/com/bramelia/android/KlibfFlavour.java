/*
 * Drives the Klibf build from its splash screen through sign-in to the main screen under
 * Robolectric with native graphics. Each test gets a newly started StubServerRule server and a
 * FirebaseRule setup. The one test signs in through the login form and then checks two things: the
 * book fair web page shows the signed-in user's name, and the page's web client hands tel: links
 * to the dialer instead of loading them.
 */
package com.bramelia.android;

import static com.bramelia.android.TestApp.next;
import static com.bramelia.android.booklist.MainScreen.idle;
import static com.bramelia.android.booklist.MainScreen.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Fragments.BooklistFragmentBookFair;
import com.bramelia.android.login.Activities.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Klibf build's own job, from the app's start: surefire runs this class under {@code mvn test -Pklibf}
 * (src/klibf/res over the app's resources), not in the plain build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KlibfFlavour {

    /**
     * Started before each test and stopped after it, so the sign-in call goes to a newly started
     * server each time.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * Starts Firebase for this test's application with no signed-in user and a saved push token,
     * and clears it afterwards.
     */
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();

    @Test
    public void signInOpensTheBookFairOfThatUser() throws Exception {
        // Granted before the splash screen starts, so the app finds the storage permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No user is stored here, so the splash screen goes on to the login screen, as
        // SplashScreenActivityTest checks.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // next() turns the main looper until an activity intent with a component appears, skipping
        // a permission request, and fails after about 5 s.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText("aminah.reader");
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText("kopi-susu-42");
        // The sign-in answer comes back on the main thread, and next() keeps idling it until the
        // main screen's intent is started.
        login.findViewById(R.id.login_button_signin).performClick();
        BooklistActivity main = Robolectric.buildActivity(BooklistActivity.class, next()).setup().get();
        // Lets the first fragment attach and its WebView begin loading before the fragment is
        // looked up.
        idle();
        BooklistFragmentBookFair fair = (BooklistFragmentBookFair) main.getSupportFragmentManager().findFragmentById(R.id.booklist_activity_content);
        WebView web = fair.getView().findViewById(R.id.booklist_store_fragment_webview);
        // The user's full name in the loaded page shows that the URL was built for the account
        // that just signed in.
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("Book fair for Aminah Rahman"));
        // true means the WebView does not load the tel: link itself; the client starts an activity
        // for it instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0312345678"));
        // Read from the main activity's shadow, because the web client starts the dialer through
        // that activity.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0312345678", dial.getDataString());
    }
}
