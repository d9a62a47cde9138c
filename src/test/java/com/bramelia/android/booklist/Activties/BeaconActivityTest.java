/*
 * Covers the beacon zone flow. BeaconActivity's switch, once confirmed, starts BeaconService.
 * rangeTheZone plays the radio's part by calling the service's RangeNotifier with one beacon,
 * which stores the zone and posts one notification. The zone screen then lists three books from
 * the server, and borrowing one starts BookDownloadService. An empty range later clears the zone
 * and its notification. The second test follows that notification's intent through the splash and
 * main screens to the zone screen.
 */
package com.bramelia.android.booklist.Activties;

import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.Services.BeaconService;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.login.Models.User;
import com.google.gson.Gson;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BeaconActivityTest {

    /**
     * The rule runs the server that the zone list, the info page and the borrow call talk to
     * during each test.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * ZONE is the value restoreBeaconUUID returns after rangeTheZone's beacon, and the borrow
     * intent carries the same value.
     */
    static final String ZONE = "2a51ad56-7592-47da-9171-d73c0d39a1d7-00011";
    /**
     * The screens take the user as this JSON in an extra and parse it with Gson into User.
     */
    static final String USER = "{\"id\":\"103\",\"username\":\"chitra.n\",\"loginkey\":\"lk-103-3b9e11f0\",\"encryptkey\":\"Lm5Ll0Lb7Nf8Up1J\"}";
    final Application app = RuntimeEnvironment.getApplication();

    /** Starts BeaconService; the radio's part: a beacon of the zone (major 1, minor 1) reaches its RangeNotifier. */
    RangeNotifier rangeTheZone() {
        // Creating the service registers its RangeNotifier with the app's BeaconManager. The test
        // takes the first notifier it finds there.
        Robolectric.buildService(BeaconService.class).create();
        RangeNotifier notifier = BeaconManager.getInstanceForApplication(app).getRangingNotifiers().iterator().next();
        notifier.didRangeBeaconsInRegion(Collections.singletonList(new Beacon.Builder()
                .setId1("2A51AD56-7592-47DA-9171-D73C0D39A1D7").setId2("1").setId3("1").build()), null);
        return notifier;
    }

    @Test
    public void switchRangesTheZoneListsItsBooksAndBorrowsOne() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BeaconActivity zone = Robolectric.buildActivity(BeaconActivity.class, new Intent(app, BeaconActivity.class).putExtra(BooklistActivity.USER_EXTRA, USER)).setup().get();
        ((SwitchCompat) zone.findViewById(R.id.beacon_activity_switch)).setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the dialog's button posted, so the service start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BeaconService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        RangeNotifier notifier = rangeTheZone();
        assertEquals(ZONE, BeaconService.restoreBeaconUUID(app));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("com.bramelia.android"));
        // One ranged beacon leaves exactly one notification, posted on the app's own channel.
        assertEquals(1, shadowOf(notifications).size());

        RecyclerView grid = zone.findViewById(R.id.beacon_activity_recyclerview);
        // TestApp.waitUntil returns whether the condition came true, and the three books arrive
        // asynchronously from the server.
        assertTrue(waitUntil(() -> grid.getAdapter().getItemCount() == 3));
        // The RecyclerView is not laid out in the test window. Measuring it and laying it out at
        // 1080x1920 creates the view holders, so position 0 is not null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.booklist_item_container).performClick();
        Intent info = shadowOf(zone).getNextStartedActivity();
        assertEquals(ZONE, info.getStringExtra("BEACON_API_TAG_BORROW"));
        BookIistInfoActivity page = Robolectric.buildActivity(BookIistInfoActivity.class, info).setup().get();
        ((Button) page.findViewById(R.id.booklist_info_activity_button_getbook)).performClick();
        // The borrow answer comes back asynchronously, so the test waits for the toast before
        // checking its text.
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Borrowed until"));
        assertEquals(BookDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // An empty range means the beacon is gone. Within 30 s of idle time the service clears the
        // stored zone and removes its notification.
        notifier.didRangeBeaconsInRegion(Collections.emptyList(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(BeaconService.restoreBeaconUUID(app));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the home screen decodes the books' covers
    public void notificationOpensTheZoneThroughTheMainScreen() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rangeTheZone();
        // Notification 0 is the one that ranging the zone posted. Its PendingIntent's shadow gives
        // the intent a tap would send.
        Intent tap = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0).contentIntent).getSavedIntent();
        // Storing the user and marking it last logged in is what makes the splash screen go on to
        // the main screen.
        new Gson().fromJson(USER, User.class).storeUser(app);
        User.storeLastLoggedin(app, "103");
        Intent next = tap; // the phone follows it: the splash screen, the main screen of the stored user, the zone
        // Each pass builds the screen an intent names and takes the intent that screen starts:
        // splash to main, then main to the zone.
        for (int screen = 0; screen < 2; screen++)
            next = shadowOf(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get()).getNextStartedActivity();
        assertEquals(BeaconActivity.class.getName(), next.getComponent().getClassName());
        // The zone screen receives the stored user as JSON in its user extra, and it parses back
        // to id 103.
        assertEquals("103", new Gson().fromJson(next.getStringExtra(BooklistActivity.USER_EXTRA), User.class).id);
    }
}
