/*
 * Runs as a sticky background service that watches for beacons in one fixed region and reacts to
 * being near one. The first sighting posts a notification, stores the beacon's identifier and
 * broadcasts it. The exit steps run only after 30 seconds with no beacon in range, which clears
 * the identifier and notification and broadcasts null. While Bluetooth is on and a resource flag
 * allows it, the service also advertises its own beacon derived from the logged-in user's id. The
 * static helpers start and stop the service and keep its on/off state and last identifier in
 * Storage for other screens to read.
 */
package com.bramelia.android.booklist.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.login.Models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

public class BeaconService extends Service implements BeaconConsumer {

    private BackgroundPowerSaver backgroundPowerSaver;
    /**
     * Created only by transmitBeacon and null until then; the Bluetooth receiver and onDestroy
     * both check it before stopping advertising.
     */
    private BeaconTransmitter beaconTransmitter;

    private static final String CHANNEL_ID = "com.bramelia.android";
    /**
     * Ranging and monitoring use this region; only the first identifier is fixed, and the null
     * second and third identifiers match any value.
     */
    private static final Region REGION = new Region("bramelia", Identifier.parse("2A51AD56-7592-47DA-9171-D73C0D39A1D7"), null, null);

    private NotificationManagerCompat notificationManager;



    /**
     * When Bluetooth turns off, advertising stops; when it turns on, transmission restarts if the
     * API level and flag allow it. This is also how transmission begins after onCreate switches on
     * an adapter that was off.
     */
    private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        if (beaconTransmitter != null) {
                            beaconTransmitter.stopAdvertising();
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getResources().getBoolean(R.bool.enable_beacon_transmit)) {
                            transmitBeacon();
                        }
                        break;
                }
            }
        }
    };
    /**
     * Posted with a 30-second delay when beacons disappear and removed when they are seen again,
     * so short gaps in ranging do not count as leaving.
     */
    private final Runnable exitRunnable = new Runnable() {
        public void run() {
            exit();
        }
    };
    private final Handler exitHandler = new Handler();
    private BeaconManager beaconManager;
    /**
     * Ensures enter notifies only once until exit resets it.
     */
    private boolean notified = false;
    /**
     * Set at the start of onDestroy so that range callbacks arriving late do not trigger a new
     * entry.
     */
    boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, which runs onCreate again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();

        // monitor BT broadcast
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered before Bluetooth is enabled below, so the resulting on-state broadcast is not
        // missed.
        registerReceiver(bluetoothBroadcastReceiver, filter);

        // enable BT
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Enabling is asynchronous, so in that case transmission waits for the receiver's on-state
        // broadcast instead of starting here.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getResources().getBoolean(R.bool.enable_beacon_transmit)) {
            transmitBeacon();
        }


        // setup beacon manager
        beaconManager = BeaconManager.getInstanceForApplication(this.getApplicationContext());
        backgroundPowerSaver = new BackgroundPowerSaver(this.getApplicationContext());

        // Lets the manager recognise advertisements in this layout; the transmit side in
        // transmitBeacon uses a different layout string.
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
        // entered belongs to this notifier, while notified belongs to the service. If a beacon
        // reappears within the 30 seconds, the pending exit is cancelled and enter is called
        // again. Because notified is still true at that point, enter returns at once and no new
        // notification or broadcast is sent.
        beaconManager.addRangeNotifier(new RangeNotifier() {
            boolean entered = false;

            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                if (beacons.size() > 0) {
                    if (!entered && !destroyed) {
                        exitHandler.removeCallbacks(exitRunnable);
                        enter((Beacon) beacons.toArray()[0]);
                        entered = true;
                    } else {
                        Beacon beacon = (Beacon) beacons.toArray()[0];
                        // Builds the identifier as id1, then "-000", then id2 and id3 run
                        // together. For example, a beacon with id2 9757 and id3 7975 gives
                        // "<id1>-00097577975". Later sightings only refresh this stored value.
                        String uuid = beacon.getId1().toString() + "-000" + beacon.getId2().toString() + beacon.getId3().toString();
                        storeBeaconUUID(BeaconService.this, uuid);
                    }
                } else if (entered) {
                    // leave the region only after 30 seconds without any beacon
                    exitHandler.postDelayed(exitRunnable, 30 * 1000);
                    // Resetting entered means the next non-empty batch goes through the entry
                    // branch, which cancels this pending exit.
                    entered = false;
                }
            }
        });

        // bind beacon manager
        beaconManager.bind(this);
        // update beacon status
        storeBeaconState(this, true);

        // Broadcasting a null tag at start-up tells listeners that no beacon is currently in
        // range.
        publishResults(null);
    }


    /**
     * Called by the beacon library once the bind in onCreate completes; ranging feeds the
     * RangeNotifier above. A RemoteException is only printed, leaving nothing ranged.
     */
    @Override
    public void onBeaconServiceConnect() {

        try {
            beaconManager.startRangingBeaconsInRegion(REGION);
            beaconManager.startMonitoringBeaconsInRegion(REGION);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private void enter(Beacon beacon) {
        if (this.notified) {
            return;
        }
        this.notified = true;
        String uuid = beacon.getId1().toString() + "-000" + beacon.getId2().toString() + beacon.getId3().toString();
        // Stored before the notification is posted, so a screen opened from it can read the
        // identifier.
        storeBeaconUUID(BeaconService.this, uuid);
        // Opens the app, whose main screen opens BeaconActivity for the signed-in user.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName()).putExtra("BEACON_TAG_STATE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_beacon)
                .setContentTitle(getString(R.string.beacon_notification_title))
                .setContentText(getString(R.string.beacon_notification_msg))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Uses id 0, the same id that cancelNotification removes on exit.
        notificationManager.notify(0, builder.build());

        publishResults(uuid);

    }

    /**
     * Clearing notified lets the next entry notify again.
     */
    private void exit() {
        this.notified = false;

        // empty uuid
        storeBeaconUUID(BeaconService.this, null);

        cancelNotification();
        publishResults(null);
    }
    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.beacon_notification_title);
            String description = getString(R.string.beacon_notification_msg);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Uses the same channel id as the notification builder in enter.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    public void cancelNotification() {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(ns);
        nMgr.cancel(0);
    }

    /**
     * Transmits beacon
     */
    public void transmitBeacon() {
        // With no last logged-in user nothing is advertised, and beaconTransmitter keeps its
        // previous value.
        User user = User.restoreUser(this, User.restoreLastLoggedin(this));

        if (user == null) {
            return;
        }

        // left-pad the user id with zeros to 8 characters
        String userID = user.id;
        // For example, id "123" becomes "00000123". Ids of eight or more characters are left
        // unchanged.
        int width = userID.length();
        String string = "";
        for (int i = width; i < 8; ++i) {
            string += "0";
        }
        userID = string + userID;
        List<String> uuid = new ArrayList<>();

        // Splits the padded id into four-character pieces used only for the log line. For example,
        // "00000123" gives "0000" and "0123". Padding to at least eight characters guarantees that
        // index 1 exists.
        for (int index = 0; index < userID.length(); index += 4) {
            uuid.add(userID.substring(index, Math.min(index + 4, userID.length())));
        }

        Log.d("BeaconService", "transmitBeacon userID: " + uuid.get(0) + " " + uuid.get(1));
        // The first identifier is the padded user id joined to a fixed suffix, so each user
        // advertises a distinct first identifier. The second and third identifiers are constants.
        Beacon beacon = new Beacon.Builder()
                .setId1(userID+
                        "-7592-47da-9171-d73c0d39a1d1")
                .setId2("9757").setId3("7975")
                .setBluetoothName("class").setManufacturer(0x004C).setTxPower(-59)
                .setDataFields(Arrays.asList(new Long[]{0l}))
                .build();

        BeaconParser beaconParser = new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        // Replacing the field here makes this transmitter the one that the Bluetooth receiver and
        // onDestroy will stop.
        beaconTransmitter = new BeaconTransmitter(this, beaconParser);
        beaconTransmitter.startAdvertising(beacon, new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                Log.i("BeaconTransmitter", "Failed because of "+errorCode);
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                Log.i("BeaconTransmitter", "Started");
            }
        });
    }

    private void publishResults(String tag) {
        // The action and the extra share one name; a null tag means no beacon is in range.
        Intent intent = new Intent("BEACON_TAG_BROADCAST");
        intent.putExtra("BEACON_TAG_BROADCAST", tag);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Set first so range callbacks during shutdown skip the entry branch.
        this.destroyed = true;

        // turn off beacon transmission
        if (this.beaconTransmitter != null) {
            this.beaconTransmitter.stopAdvertising();
        }

        // unbind beacon manager
        this.beaconManager.unbind(this);

        // update beacon status
        storeBeaconState(BeaconService.this, false);

        // Clears the stored identifier, removes the notification and broadcasts null. The receiver
        // is unregistered only after that.
        this.exit();

        unregisterReceiver(this.bluetoothBroadcastReceiver);
    }

    /**
     * Start or stop beacon service
     */

    public static void startBeacon(Context context) {
        // Starts the service only on devices with Bluetooth LE and only when one of three resource
        // flags allows it. Those flags are: isWhiteLabel false, isPinka true, or isPNM true.
        // Calling this while the service already runs only delivers onStartCommand again.
        if (hasBLE(context) && !context.getResources().getBoolean(R.bool.isWhiteLabel)) {
            context.startService(new Intent(context, BeaconService.class));
        }
        else if (hasBLE(context) && context.getResources().getBoolean(R.bool.isPinka)){
            context.startService(new Intent(context, BeaconService.class));
        }
        else if (hasBLE(context) && context.getResources().getBoolean(R.bool.isPNM)){
            context.startService(new Intent(context, BeaconService.class));
        }
    }
    /**
     * Clears the stored identifier and state right away rather than waiting for onDestroy, so
     * readers see the stopped state even if the service was not running.
     */
    public static void stopBeacon(Context context) {
        context.stopService(new Intent(context, BeaconService.class));

        // empty uuid
        storeBeaconUUID(context, null);

        // store beacon status
        storeBeaconState(context, false);
    }

    /**
     * Any failure while querying the package manager counts as no BLE support.
     */
    public static boolean hasBLE(Context context) {
        try {
            return (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
        } catch (Exception e) {
            // ignore
            return false;
        }
    }
    /**
     * restoreBeaconState reads the same key; onCreate writes true and onDestroy writes false.
     */
    public static void storeBeaconState(Context context, boolean state) {
        System.out.println("Location : store beacon status ");
        Storage.storeBoolean(context, state, "BEACON_TAG_STATE", null);
    }
    public static boolean restoreBeaconState(Context context) {
        System.out.println("Location : Restore beacon status ");
        return Storage.restoreBoolean(context, "BEACON_TAG_STATE", null);
    }

    public static void storeBeaconUUID(Context context, String uuid) {
        Storage.storeString(context, uuid, "BEACON_TAG_UUID", null);
    }

    /**
     * Returns null after exit or stopBeacon clears it.
     */
    public static String restoreBeaconUUID(Context context) {
        return Storage.restoreString(context, "BEACON_TAG_UUID", null);
    }

    private void showNotification8() {
    }


}
