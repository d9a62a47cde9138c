/*
 * Lets the user pick a nearby Wi-Fi Direct peer and send one booklist item to it. onCreate decodes
 * the item from the intent, builds the peer list, and registers a receiver for Wi-Fi P2P
 * broadcasts. A click on a peer opens a progress dialog and requests a connection. The receiver
 * restarts discovery when P2P turns on, refreshes the list when peers change, and once a
 * connection is live starts a single P2PSendOperation whose callbacks drive the dialog. The fields
 * p2PClientAsyncTask and progressDialog are shared by the click handler, the receiver, the cancel
 * button and onDestroy, and each of those exits goes through disconnect to tear the link down.
 */
package com.bramelia.android.booklist.Activties;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdfdemo.AsyncTask;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Adapters.P2PAdapter;
import com.bramelia.android.booklist.Helpers.P2PReceiveOperation;
import com.bramelia.android.booklist.Helpers.P2PSendOperation;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Alert;
import com.google.gson.Gson;

import java.lang.reflect.Method;

public class P2PShareSendActivity extends AppCompatActivity {

    private BroadcastReceiver p2pBroadcastReceiver;
    private WifiP2pManager p2pManager;
    private WifiP2pManager.Channel p2pChannel;

    /**
     * Starts as an empty array so the adapter can be built before any peer is found;
     * onPeersAvailable replaces it with a new array rather than changing it in place.
     */
    private WifiP2pDevice[] p2pDevices = {};
    /**
     * Holds the one send running for this activity; the guard in onConnectionInfoAvailable keeps
     * it to one, and only the disconnect branch resets it to null so a later connection can start
     * a new send.
     */
    private P2PSendOperation p2PClientAsyncTask;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.booklist_p2p_send_activity);

        // Assumes the caller always supplies this extra, since the item's title is read straight
        // away for the toolbar subtitle.
        BooklistListItem booklist_item = new Gson().fromJson( getIntent().getExtras().getString("BOOKLIST_TAG_BOOKLIST_ITEM"), BooklistListItem.class);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle( getString(R.string.p2p_share_send) );
        mToolbar.setSubtitle(booklist_item.getTitle());
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        final TextView statusTextView = findViewById(R.id.booklist_p2p_sender_activity_textview_status);
        // The status reads as "off" until a state broadcast reports that P2P is enabled.
        statusTextView.setText(R.string.p2p_wifioff);

        final RecyclerView recyclerView = findViewById(R.id.booklist_p2p_send_activity_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is created with the empty initial array and is later given fresh arrays
        // through refresh.
        recyclerView.setAdapter( new P2PAdapter(p2pDevices, new P2PAdapter.OnP2PClickListener() {
            @Override
            public void onClick(WifiP2pDevice device)
            {
                // A new dialog is made on every click and the field points at the latest one,
                // which the receiver then updates and dismisses.
                progressDialog = new ProgressDialog(P2PShareSendActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel stops any running send before tearing down the link, then closes
                        // the activity.
                        if (p2PClientAsyncTask != null) {p2PClientAsyncTask.stop();}
                        disconnect();
                        finish(); // close this activity
                    }
                });

                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The bar stays indeterminate until the first onProgressUpdate switches it to a
                // real count.
                progressDialog.setIndeterminate(true);
                progressDialog.setMax(0);
                progressDialog.setProgress(0);
                progressDialog.setMessage(getString(R.string.p2p_connecting));
                progressDialog.show();

                WifiP2pConfig config = new WifiP2pConfig();
                config.deviceAddress = device.deviceAddress;
                // No listener is passed, so a failed connect is not reported here; the dialog
                // waits on the connection-changed broadcast instead.
                p2pManager.connect(p2pChannel, config, null);
            }
        }));

        p2pBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {

                    // The -1 default means a missing extra is treated like any other non-enabled
                    // state and takes the "off" branch.
                    int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                    if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                        statusTextView.setText(R.string.p2p_discovering);
                        // Discovery is started again whenever P2P becomes enabled, so turning
                        // Wi-Fi on while this screen is open fills the list.
                        p2pManager.discoverPeers(p2pChannel, null);
                    }
                    else
                    {
                        statusTextView.setText(R.string.p2p_wifioff);
                    }

                } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {

                    if (p2pManager != null) {
                        p2pManager.requestPeers(p2pChannel, new WifiP2pManager.PeerListListener() {
                            @Override
                            public void onPeersAvailable(WifiP2pDeviceList peers) {

                                // Copies the collection into an array of exactly its size; an
                                // empty peer list gives a zero-length array, which clears the
                                // rows.
                                p2pDevices = peers.getDeviceList().toArray( new  WifiP2pDevice[peers.getDeviceList().size()] );

                                runOnUiThread(new Runnable()
                                {
                                    public void run()
                                    {
                                        ((P2PAdapter)recyclerView.getAdapter()).refresh(p2pDevices);
                                    }
                                });
                            }
                        });
                    }
                } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {

                    if (p2pManager == null) { return; }

                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

                    if (networkInfo.isConnected())
                    {
                        if (progressDialog != null)
                        {
                            progressDialog.setMessage(getString(R.string.p2p_preparing));
                        }

                        p2pManager.requestConnectionInfo(p2pChannel, new WifiP2pManager.ConnectionInfoListener() {
                            @Override
                            public void onConnectionInfoAvailable(WifiP2pInfo info)
                            {
                                // Connection broadcasts can repeat while the link stays up, so a
                                // second info callback must not start a second send.
                                if (p2PClientAsyncTask != null) { return; }
                                p2PClientAsyncTask = new P2PSendOperation(P2PShareSendActivity.this, info, booklist_item, new P2PReceiveOperation.P2PServerCheckListener() {

                                    @Override
                                    public void onSuccess()
                                    {
                                        if (progressDialog!=null) progressDialog.dismiss();
                                        Alert.alertClose(P2PShareSendActivity.this, getString(R.string.common_success), getString(R.string.p2p_success_send));
                                    }

                                    @Override
                                    public void onFail(String error)
                                    {
                                        if (progressDialog!=null) progressDialog.dismiss();
                                        try {
                                            Alert.alertClose(P2PShareSendActivity.this, getString(R.string.common_unsuccess), error);
                                        } catch (Exception e){}
                                    }

                                    @Override
                                    public void onProgressUpdate(int progress, int max)
                                    {
                                        if (progressDialog == null) { return; }
                                        progressDialog.setMessage( getString(R.string.p2p_transfering));
                                        progressDialog.setIndeterminate(false);
                                        // Values are divided by 1024 with integer division, so
                                        // progress 5,000 of max 10,240 shows as 4 of 10, and
                                        // anything under 1024 shows as 0.
                                        progressDialog.setProgress(progress/1024);
                                        progressDialog.setMax(max/1024);
                                    }
                                });

                                // Runs the send on the thread-pool executor of the AsyncTask class
                                // imported above, which calls the listener on success, failure and
                                // progress.
                                p2PClientAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                    }
                    else
                    {
                        // disconnected or failed.
                        if ((progressDialog!=null) && progressDialog.isShowing()) {
                            // Acts only while the dialog is visible, so disconnect broadcasts that
                            // arrive before a peer is picked, or after a success has already
                            // dismissed the dialog, are ignored.
                            progressDialog.dismiss();
                            if (p2PClientAsyncTask != null) {p2PClientAsyncTask.stop(); p2PClientAsyncTask = null;}

                            disconnect();

                            try {
                                Alert.alertClose(P2PShareSendActivity.this, getString(R.string.common_unsuccess), getString(R.string.p2p_disconnected));
                            } catch (Exception e){}
                        }
                    }
                }
            }
        };

        // The this-device-changed action is registered, but onReceive has no branch for it, so
        // those broadcasts do nothing.
        IntentFilter x  = new IntentFilter();
        x.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        x.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        x.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        x.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        p2pManager = (WifiP2pManager) getSystemService(WIFI_P2P_SERVICE);
        // The channel uses the main looper, so the peer and connection-info callbacks are
        // delivered on the main thread.
        p2pChannel = p2pManager.initialize(this, getMainLooper(), null);

        // The receiver is registered before the first discovery call so that no peer or state
        // broadcast it triggers is missed.
        registerReceiver(p2pBroadcastReceiver, x);

        p2pManager.discoverPeers(p2pChannel, null);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stops the send and dismisses the dialog before the window goes away, then drops the link
        // and the receiver; the receiver must be unregistered here because it was registered in
        // onCreate.
        if (p2PClientAsyncTask != null) {p2PClientAsyncTask.stop();}
        if (progressDialog != null) {progressDialog.dismiss();}

        disconnect();
        unregisterReceiver(p2pBroadcastReceiver);
    }

    private void disconnect(){

        // Each teardown call passes a null listener, so none of them waits for the others or
        // reports failure.
        p2pManager.removeGroup(p2pChannel, null);
        p2pManager.cancelConnect(p2pChannel, null);

        deletePersistentGroups();

        // stopPeerDiscovery is only available from API 16, so older devices skip it.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            p2pManager.stopPeerDiscovery(p2pChannel, null);
        }
    }

    private void deletePersistentGroups(){
        try {
            // Looks up every public method with this name by reflection and calls it for network
            // ids 0 through 31; the first exception ends the whole loop and is only printed.
            Method[] methods = WifiP2pManager.class.getMethods();
            for (Method method : methods) {
                if (method.getName().equals("deletePersistentGroup")) {
                    // Delete any persistent group
                    for (int netId = 0; netId < 32; netId++) {
                        method.invoke(p2pManager, p2pChannel, netId, null);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
