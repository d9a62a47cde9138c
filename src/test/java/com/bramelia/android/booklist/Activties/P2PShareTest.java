/*
 * Robolectric tests of Wi-Fi Direct book sharing between two users on one emulated device. User
 * 101 sends the downloaded EPUB 1001, and user 102's receive screen waits for a chosen book id.
 * ShadowP2pRadio reports one peer and makes the other radio calls do nothing. connected() fakes
 * the group-formed broadcast for one side, with both sides at the loopback address, so the
 * transfer runs over a real local socket. Outcomes are read from the alert dialogs shown, the
 * copied files and the stored download status.
 */
package com.bramelia.android.booklist.Activties;

import static com.bramelia.android.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.MainScreen;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.common.Values.Constants;
import com.bramelia.android.login.Models.User;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = P2PShareTest.ShadowP2pRadio.class)
public class P2PShareTest {

    /** The radio part of Wi-Fi Direct that Robolectric leaves out: discovery finds Ben's phone. */
    @Implements(WifiP2pManager.class)
    public static class ShadowP2pRadio extends ShadowWifiP2pManager {
        @Implementation
        protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
            WifiP2pDevice phone = new WifiP2pDevice();
            phone.deviceName = "Ben's phone";
            phone.deviceAddress = "02:00:00:00:00:02";
            listener.onPeersAvailable(new WifiP2pDeviceList(new ArrayList<>(List.of(phone))));
        }

        @Implementation protected void discoverPeers(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {}
        @Implementation protected void stopPeerDiscovery(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {}
        @Implementation protected void cancelConnect(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {}
        @Implementation protected void clearServiceRequests(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {}
        @Implementation protected void clearLocalServices(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {}
        @Implementation protected void deletePersistentGroup(WifiP2pManager.Channel c, int netId, WifiP2pManager.ActionListener l) {}
    }

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The sending user, taken from MainScreen.USER as JSON, in the same form the info page
     * receives it.
     */
    static final String AMINAH = new Gson().toJson(MainScreen.USER);
    /**
     * The receiving user, id 102, written as the JSON that a User is read from.
     */
    static final String BEN = "{\"id\":\"102\",\"username\":\"benlee2020\",\"loginkey\":\"lk-102-a81d07c4\",\"encryptkey\":\"Xr5Ge7Si2We1Sg8D\"}";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a shareable EPUB item for the given user from fields shaped like the server's.
     * getFile() is that item's folder for that user, which is where a received book is expected.
     */
    BooklistListItem book(String user, String id) throws Exception {
        return new BooklistListItem(app, new Gson().fromJson(user, User.class), new JSONObject()
                .put("book_id", id).put("title", "Book " + id).put("epub_type", "epub").put("share", "Y").put("borrowed_to", "null"));
    }

    /** Picks an item of the book's options popup on its info page, and opens the screen it starts. */
    Activity fromOptions(String user, BooklistListItem item, int option) throws Exception {
        // Both the user and the item travel as JSON extras, as the info page reads them.
        Intent info = new Intent(app, BookIistInfoActivity.class).putExtra(BooklistActivity.USER_EXTRA, user)
                .putExtra(Constants.BOOKLIST_TAG_BOOKLIST_ITEM, new Gson().toJson(item));
        Activity page = Robolectric.buildActivity(BookIistInfoActivity.class, info).setup().get();
        page.findViewById(R.id.booklist_info_activity_imageview_options).performClick();
        ListView options = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Clicks each popup entry whose menu id matches. If none matches, nothing starts and next
        // is null, so the test fails at getComponent().
        for (int i = 0; i < options.getCount(); i++)
            if (((MenuItem) options.getItemAtPosition(i)).getItemId() == option)
                options.performItemClick(null, i, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Wi-Fi Direct reports the group to one side: owner, or client of the owner at 127.0.0.1. */
    void connected(Activity side, boolean owner) {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        // The owner address is loopback for either role, so the client connects to the owner's
        // socket on this machine.
        info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        WifiP2pManager manager = (WifiP2pManager) side.getSystemService(Context.WIFI_P2P_SERVICE);
        // Gives the shadow this info for the side's own private channel, so that side's
        // connection-info request gets it.
        shadowOf(manager).setConnectionInfo(ReflectionHelpers.getField(side, "p2pChannel"), info);
        Intent intent = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast goes straight to that activity's private receiver, so only that side sees
        // it.
        ReflectionHelpers.<BroadcastReceiver>getField(side, "p2pBroadcastReceiver").onReceive(side, intent);
    }

    static boolean listening() throws Exception {
        // Scans the kernel TCP tables for a socket with local port 1A85 in hex and state 0A, which
        // is LISTEN, on any address. This relies on /proc/net being readable, as on Linux.
        for (String table : new String[]{"/proc/net/tcp", "/proc/net/tcp6"})
            for (String line : Files.readAllLines(Paths.get(table)))
                if (line.matches("\\s*\\d+: [0-9A-F]+:1A85 [0-9A-F]+:0000 0A .*")) return true;
        return false;
    }

    /** The files of a book's folder with their sizes. */
    static List<String> files(File book) throws Exception {
        try (Stream<Path> files = Files.walk(book.toPath())) {
            // Each entry is a relative path plus its size, sorted so that two folders compare
            // equal whatever order the walk visits them in.
            return files.filter(Files::isRegularFile).map(f -> book.toPath().relativize(f) + " " + f.toFile().length()).sorted().collect(Collectors.toList());
        }
    }

    /** Aminah (101, with EPUB 1001 downloaded) shares it with Ben (102), whose phone waits for wanted. */
    File share(String wanted, boolean senderOwnsGroup) throws Exception {
        File sent = connect(wanted, senderOwnsGroup, true, 1);
        // One alert per side means both ends have reported an outcome.
        assertTrue(waitUntil(() -> alerts().size() == 2));
        return sent;
    }

    /** The share up to the group: tapped, whether Aminah taps Ben's phone first; each side gets the connected broadcast that many times. */
    File connect(String wanted, boolean senderOwnsGroup, boolean tapped, int times) throws Exception {
        // The sender's book must be on disk and marked downloaded for user 101. The server's zip
        // for 1001 is written to the cache and unpacked into the item's folder.
        BooklistListItem sent = book(AMINAH, "1001");
        File download = new File(app.getCacheDir(), "1001.zip");
        Files.write(download.toPath(), StubServer.bookFile("1001", null));
        Utils.unzip(download.getPath(), sent.getFile().getPath());
        BookDownloadService.storeStatus(app, BookDownloadService.STATUS_DOWNLOADED, "101", "1001");
        Activity receiver = fromOptions(BEN, book(BEN, wanted), R.id.booklist_options_menu_receive);
        Activity sender = fromOptions(AMINAH, sent, R.id.booklist_options_menu_share);
        // The peers-changed broadcast makes the sender ask for peers, which the shadow answers
        // with one device. Idling runs that exchange on the main looper.
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView peers = sender.findViewById(R.id.booklist_p2p_send_activity_recyclerview);
        // measure(0, 0) leaves both sizes unspecified, and layout then creates the row, so the
        // single peer is child 0.
        peers.measure(0, 0);
        peers.layout(0, 0, 1080, 1920);
        if (tapped) peers.getChildAt(0).performClick();
        // The owner is told first and must be listening before the client is told, because the
        // client connects straight away.
        for (int i = 0; i < times; i++) connected(senderOwnsGroup ? sender : receiver, true);
        // A failed table read counts as not listening yet, so the polling goes on.
        assertTrue(waitUntil(() -> { try { return listening(); } catch (Exception e) { return false; } }));
        for (int i = 0; i < times; i++) connected(senderOwnsGroup ? receiver : sender, false);
        return sent.getFile();
    }

    /** The messages of the alerts shown, in order. */
    static List<String> alerts() {
        List<String> texts = new ArrayList<>();
        // Only AlertDialogs still showing are counted, in the order Robolectric recorded them
        // being shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing())
                texts.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return texts;
    }

    @Test
    public void sendsTheBookOverTheSocketIntoTheReceiversLibrary() throws Exception {
        // Here the receiver owns the group, so the sender connects to it as the client.
        File sent = share("1001", false);
        assertTrue(alerts().containsAll(List.of(app.getString(R.string.p2p_success_send), app.getString(R.string.p2p_success_receive))));
        // Without this check, two empty folders would also compare equal.
        assertFalse(files(sent).isEmpty());
        assertEquals(files(sent), files(book(BEN, "1001").getFile()));
        assertEquals(BookDownloadService.STATUS_DOWNLOADED, BookDownloadService.restoreStatus(app, "102", "1001"));
    }

    @Test
    public void aConnectedBroadcastThatComesAgainStartsNoSecondTransfer() throws Exception {
        // Each side gets the connected broadcast twice.
        connect("1001", false, true, 2);
        List<String> done = List.of(app.getString(R.string.p2p_success_send), app.getString(R.string.p2p_success_receive));
        // both sides done, and every transfer task has ended and reported
        assertTrue(waitUntil(() -> alerts().containsAll(done) && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The alerts shown are passed as the failure message.
        assertFalse(alerts().toString(), alerts().contains(app.getString(R.string.p2p_error)));
    }

    @Test
    public void sendsWhenTheGroupFormsBeforeAPeerIsTapped() throws Exception {
        // The group forms without the peer being tapped, and both sides must still finish.
        connect("1001", false, false, 1);
        assertTrue(waitUntil(() -> alerts().containsAll(List.of(app.getString(R.string.p2p_success_send), app.getString(R.string.p2p_success_receive)))));
    }

    @Test
    public void theReceiverRefusesABookOtherThanTheOneItWaitsFor() throws Exception {
        // The receiver waits for 1004 while 1001 is sent, with the sender owning the group. Both
        // sides show the same-book alerts, nothing is written for 1004, and its status for user
        // 102 stays idle.
        share("1004", true);
        assertTrue(alerts().containsAll(List.of(app.getString(R.string.p2p_samebook_send), app.getString(R.string.p2p_samebook_receive))));
        assertFalse(book(BEN, "1004").getFile().exists());
        assertEquals(BookDownloadService.STATUS_IDLE, BookDownloadService.restoreStatus(app, "102", "1004"));
    }
}
