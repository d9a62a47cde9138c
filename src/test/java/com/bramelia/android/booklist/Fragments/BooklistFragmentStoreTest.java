/*
 * Robolectric tests of the main screen's store tab, run with native graphics against a stub
 * server. Each test starts the main screen through MainScreen.start and keeps its controller, so
 * recreate() can rebuild the activity. storeTab() selects the store in the bottom navigation and
 * returns its WebView. Link handling is tested by calling the WebViewClient's
 * shouldOverrideUrlLoading directly, and pop-ups by calling the WebChromeClient's onCreateWindow
 * and onCloseWindow. Page content is checked with page() on the last loaded URL, and the
 * recreation tests pop the back stack and check which fragment and URL come back.
 */
package com.bramelia.android.booklist.Fragments;

import static com.bramelia.android.TestApp.alert;
import static com.bramelia.android.booklist.MainScreen.idle;
import static com.bramelia.android.booklist.MainScreen.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.MainScreen;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BooklistFragmentStoreTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Kept so that recreate() can rebuild the activity. main refers only to the first instance,
     * and controller.get() returns the rebuilt one.
     */
    private ActivityController<BooklistActivity> controller;
    private BooklistActivity main;

    @Before
    public void openMainScreen() {
        controller = MainScreen.start();
        main = controller.get();
    }

    /**
     * The fragment in the content container, which tells the tests where a navigation or a link
     * led.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.booklist_activity_content);
    }

    private WebView storeTab() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_store);
        // Idling lets the navigation's fragment transaction commit before the new fragment's view
        // is read.
        idle();
        return shown().getView().findViewById(R.id.booklist_store_fragment_webview);
    }

    @Test
    public void storeTabSignsInWithTheUsersKeysAndHandlesItsLinks() throws Exception {
        WebView web = storeTab();
        // The page for the loaded URL greets the signed-in user. This shows that the store URL
        // carried that user's keys.
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("Signed in as Aminah Rahman."));

        WebViewClient client = shadowOf(web).getWebViewClient();
        String store = main.getString(R.string.store_link);
        // Both the library link and the subscription-success link are expected to open the My
        // library fragment.
        for (String link : new String[]{store + "/myaccount/library", store + "/plans?subscription=success"}) {
            // Going home first means each pass starts away from My library, so the instanceof
            // check proves that this link opened it.
            main.gotoHome();
            // true means the app handled the link itself and the WebView did not load it.
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            idle();
            assertTrue(shown() instanceof BooklistFragmentMylibrary);
        }
        // The logout link is also handled by the app, and it shows the logout message as an alert.
        assertTrue(client.shouldOverrideUrlLoading(web, store + "/home/logout?ret_url=" + store));
        assertEquals(main.getString(R.string.login_logout_msg), alert());
        // A plain book page returns false and is left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(web, store + "/book/1001"));
    }

    /** The page calls window.open. */
    private WebView.WebViewTransport openPopup(WebView web) {
        // The transport travels as the obj of a main-looper Message. onCreateWindow is expected to
        // put the pop-up's WebView on it and send the message.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true,
                new Handler(Looper.getMainLooper()).obtainMessage(0, transport)));
        idle();
        return transport;
    }

    @Test
    public void windowOpenShowsThePaymentPopupUntilWindowClose() {
        WebView.WebViewTransport transport = openPopup(storeTab());
        // The payment dialog fragment is looked up by the tag it was shown under.
        DialogFragmentPayment payment = (DialogFragmentPayment) main.getSupportFragmentManager().findFragmentByTag("");
        WebView popup = payment.getView().findViewById(R.id.booklist_fragment_payment_webview);
        // The dialog's WebView is the one handed back through the transport, so the page opened by
        // window.open loads inside the dialog.
        assertSame(popup, transport.getWebView());
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        idle();
        // onCloseWindow dismisses the dialog, and after idling no fragment remains under that tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void chosenELibraryOpensInTheStoreSignedIn() throws Exception {
        storeTab();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.booklist_store_menu_elib, 0);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView libraries = chooser.findViewById(R.id.eLibRecyclerView);
        // Measuring and laying out gives the first row a view holder to click.
        libraries.measure(0, 0);
        libraries.layout(0, 0, 1080, 1920);
        libraries.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Picking a library closes the chooser and loads that library's mobile login URL in the
        // store WebView.
        assertFalse(chooser.isShowing());
        String url = shadowOf((WebView) shown().getView().findViewById(R.id.booklist_store_fragment_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://elib.ebookstore.example/loginapi/mobile/"));
        assertTrue(page(url).contains("Signed in as Aminah Rahman."));
    }

    @Test
    public void storeComesBackWithoutItsPopupAfterTheScreenIsRecreated() {
        openPopup(storeTab());
        // The screen is recreated while the pop-up is still open. Afterwards no payment fragment
        // is restored.
        controller.recreate();
        idle();
        BooklistActivity again = controller.get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(""));
        // After one back-stack pop, the content container is expected to hold the store fragment
        // again.
        again.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.booklist_activity_content) instanceof BooklistFragmentStore);
    }

    /** The screen is recreated (a restored process, a new language or night mode) and the user goes Back to the page it showed: the URL that page loads. */
    private String loadedAfterRecreationAndBack() {
        controller.recreate();
        idle();
        BooklistActivity again = controller.get();
        // The pop returns to the fragment shown before recreation. Its rebuilt WebView's last URL
        // shows what that fragment reloaded.
        again.getSupportFragmentManager().popBackStackImmediate();
        return shadowOf((WebView) again.getSupportFragmentManager().findFragmentById(R.id.booklist_activity_content).getView()
                .findViewById(R.id.booklist_store_fragment_webview)).getLastLoadedUrl();
    }

    /** The user's book fair is recreated with the screen: it loads that user's book fair again, not one for "null". */
    @Test
    public void bookFairKeepsItsUserAfterTheScreenIsRecreated() {
        // The fragment is built with the screen user's id, so the expected URL is book_fair_link
        // followed by "101".
        main.openFragment(new BooklistFragmentBookFair(main.user.id));
        idle();
        assertEquals(main.getString(R.string.book_fair_link) + "101", loadedAfterRecreationAndBack());
    }

    /** A book opened in the store is recreated with the screen: the store opens on that book again, not on its start page. */
    @Test
    public void storeKeepsItsBookAfterTheScreenIsRecreated() {
        // The rebuilt store must load a URL ending in /1001, not the store's start page.
        main.openBookInStore("1001");
        idle();
        String url = loadedAfterRecreationAndBack();
        assertTrue(url, url.endsWith("/1001"));
    }
}
