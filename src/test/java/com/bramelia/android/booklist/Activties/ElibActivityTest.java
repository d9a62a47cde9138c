/*
 * A Robolectric test of the beacon path into the e-library portal. Bluetooth LE is reported
 * present, the zone guide is stored as seen for the test user, and a beacon id for the portal's
 * zone is stored. The toolbar's beacon item then opens BeaconActivity, which finishes and starts
 * ElibActivity. Its WebView must have loaded a mobile login URL whose page greets the signed-in
 * user, and StubServerRule serves those pages.
 */
package com.bramelia.android.booklist.Activties;

import static com.bramelia.android.TestApp.waitUntil;
import static com.bramelia.android.booklist.MainScreen.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.MainScreen;
import com.bramelia.android.booklist.Services.BeaconService;
import com.bramelia.android.common.Helpers.Storage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElibActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void portalZoneReplyOpensTheELibrarySignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Storage.storeBoolean(app, false, "BEACON_TAG_GUIDE", MainScreen.USER.id); // a returning user: zone guide seen
        BeaconService.storeBeaconUUID(app, "2a51ad56-7592-47da-9171-d73c0d39a1d7-00012"); // the phone is in the portal's zone
        // MainScreen.start returns the started screen's controller, and get() gives the activity.
        BooklistActivity main = MainScreen.start().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.booklist_home_menu_beacon, 0);
        BeaconActivity zone = Robolectric.buildActivity(BeaconActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // BeaconActivity settles on the zone asynchronously, so the test waits until it finishes
        // before reading the activity it started.
        assertTrue(waitUntil(zone::isFinishing));

        Intent portal = shadowOf(zone).getNextStartedActivity();
        assertEquals(ElibActivity.class.getName(), portal.getComponent().getClassName());
        ElibActivity elib = Robolectric.buildActivity(ElibActivity.class, portal).setup().get();
        String url = shadowOf((WebView) elib.findViewById(R.id.booklist_store_fragment_webview)).getLastLoadedUrl();
        // The URL is passed as the failure message, so a wrong address shows up in the report.
        assertTrue(url, url.startsWith("https://library-portal.example/loginapi/mobile/"));
        assertTrue(page(url).contains("Signed in as Aminah Rahman."));
    }
}
