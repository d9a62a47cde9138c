/*
 * Receives a booklist item from a nearby device over Wi-Fi Direct, showing the connection state
 * and download progress. onCreate reads the item and the user from intent JSON, registers a
 * broadcast receiver and starts peer discovery. When the receiver reports a connection, it
 * requests connection info and starts one P2PReceiveOperation behind a non-cancelable progress
 * dialog. The operation's callbacks and the dialog's cancel button tear the link down through
 * disconnect. onDestroy stops the operation, disconnects and unregisters the receiver.
 * p2PReceiveOperation and progressDialog are shared by the receiver, the callbacks and onDestroy.
 */
package com.bramelia.android.booklist.Activties;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.artifex.mupdfdemo.AsyncTask;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Helpers.P2PReceiveOperation;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.login.Models.User;
import com.google.gson.Gson;

import java.lang.reflect.Method;

public class P2PShareReceiveActivity extends AppCompatActivity {

    /**
     * Assigned only in the first connection info callback and never cleared, so one activity
     * instance runs at most one receive.
     */
    private P2PReceiveOperation p2PReceiveOperation;
    private WifiP2pManager p2pManager;
    private WifiP2pManager.Channel p2pChannel;
    private BroadcastReceiver p2pBroadcastReceiver;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist_p2p_receive_activity);

        //Set up toolbar here
        final BooklistListItem booklist_item = new Gson().fromJson(getIntent().getExtras().getString("BOOKLIST_TAG_BOOKLIST_ITEM"), BooklistListItem.class);
        // Read with the same extra key ElibActivity uses; both parsed values are final so the
        // receiver and operation callbacks can capture them.
        final User user = new Gson().fromJson(getIntent().getExtras().getString("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login"), User.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.p2p_share_receive));
        toolbar.setSubtitle(booklist_item.getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final TextView statusTextView = findViewById(R.id.booklist_p2p_receiver_activity_textview_status);
        // Shows the Wi-Fi off text until a state broadcast reports otherwise.
        statusTextView.setText(R.string.p2p_wifioff);


        p2pBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {

                    // Check to see if Wi-Fi P2P is enabled
                    int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                    // A missing state extra defaults to -1 and lands in the not-enabled branch;
                    // discovery restarts each time P2P becomes enabled, in addition to the call at
                    // the end of onCreate.
                    if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                        // Wifi P2P is enabled
                        statusTextView.setText(R.string.p2p_waiting);
                        //Start looking for peers
                        p2pManager.discoverPeers(p2pChannel, null);

                    } else {
                        // Wi-Fi P2P is not enabled
                        statusTextView.setText(R.string.p2p_wifioff);
                    }

                } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {

                    if (p2pManager == null)
                        return;

                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

                    // When connected, this fetches group info; when not connected and the dialog
                    // is showing, it is treated below as a lost transfer.
                    if (networkInfo.isConnected()) {

                        // We are connected with the other device, request connection
                        // info to find group owner IP

                        p2pManager.requestConnectionInfo(p2pChannel, new WifiP2pManager.ConnectionInfoListener() {
                            @Override
                            public void onConnectionInfoAvailable(final WifiP2pInfo info) {
                                // Later connection broadcasts reach here too; because an operation
                                // already exists, they return without a second dialog or transfer.
                                if (p2PReceiveOperation != null) { return; }

                                //Throw up a progress dialog for feedback
                                progressDialog = new ProgressDialog(P2PShareReceiveActivity.this);
                                // Only the Cancel button closes the dialog, and it stops the
                                // transfer, disconnects and finishes the activity.
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //Stop the download
                                        if (p2PReceiveOperation != null)
                                            p2PReceiveOperation.stop();

                                        disconnect();

                                        //Kill self
                                        finish();
                                    }
                                });

                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                // Stays indeterminate with max 0 until the first progress update
                                // turns it into a bar.
                                progressDialog.setIndeterminate(true);
                                progressDialog.setMax(0);
                                progressDialog.setProgress(0);
                                progressDialog.setMessage(getString(R.string.p2p_preparing));
                                progressDialog.show();

                                p2PReceiveOperation = new P2PReceiveOperation(P2PShareReceiveActivity.this, info, user, booklist_item, new P2PReceiveOperation.P2PServerCheckListener() {
                                    @Override
                                    public void onSuccess() {
                                        disconnect();
                                        progressDialog.dismiss();
                                        Alert.alertClose(P2PShareReceiveActivity.this, getString(R.string.common_success), getString(R.string.p2p_success_receive));
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        disconnect();
                                        progressDialog.dismiss();
                                        try {
                                            Alert.alertClose(P2PShareReceiveActivity.this, getString(R.string.common_unsuccess), error);
                                        }
                                        catch (Exception e){}
                                    }

                                    @Override
                                    public void onProgressUpdate(int progress_kb, int total_kb) {

                                        // Equal values mean all data has arrived, so the bar goes
                                        // back to indeterminate while the operation finalizes.
                                        if (progress_kb == total_kb) {
                                            progressDialog.setMessage(getString(R.string.p2p_finalizing));
                                            progressDialog.setIndeterminate(true);
                                        }
                                        else {
                                            progressDialog.setIndeterminate(false);
                                            progressDialog.setMessage(getString(R.string.p2p_downloading));
                                            // Both values are divided by 1024 using integer
                                            // division; for example, 5000 of 20480 shows 4 of 20.
                                            progressDialog.setProgress(progress_kb / 1024);
                                            progressDialog.setMax(total_kb / 1024);
                                        }
                                    }
                                });

                                // Started on the THREAD_POOL_EXECUTOR of the imported AsyncTask
                                // class.
                                p2PReceiveOperation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            }
                        });

                    } else if (progressDialog != null && progressDialog.isShowing()) {

                        // Only an unfinished transfer is aborted and reported; once the download
                        // has finished, a disconnect leaves the outcome to onSuccess or onFail.
                        if (p2PReceiveOperation != null && !p2PReceiveOperation.isFinishedDownload()) {
                            progressDialog.dismiss();
                            p2PReceiveOperation.stop();
                            disconnect();
                            Alert.alertClose(P2PShareReceiveActivity.this, getString(R.string.common_unsuccess), getString(R.string.p2p_disconnected));
                        }
                    }
                }
            }
        };


        // Indicates a change in the Wi-Fi P2P status.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);

        // Indicates a change in the list of available peers.
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);

        // Indicates the state of Wi-Fi P2P connectivity has changed.
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

        // Indicates this device's details have changed.
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        p2pManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        // Callbacks for this channel arrive on the main looper, so the listeners above can update
        // views directly.
        p2pChannel = p2pManager.initialize(this, getMainLooper(), null);


        // Registered before discovery starts; onDestroy unregisters the same receiver.
        registerReceiver(p2pBroadcastReceiver, mIntentFilter);

        //Started looking for peers right away, no need for listener
        p2pManager.discoverPeers(p2pChannel, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: transfer, dialog, Wi-Fi Direct link, then the receiver
        // registered in onCreate.
        if (p2PReceiveOperation != null)
            p2PReceiveOperation.stop();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        disconnect();

        unregisterReceiver(p2pBroadcastReceiver);
    }

    /**
     * Removes the group, cancels any pending connection and deletes saved groups, all with null
     * listeners so their results are not observed; discovery and service cleanup run only on API
     * 16 and above, where those calls exist.
     */
    private void disconnect() {
        p2pManager.removeGroup(p2pChannel, null);
        p2pManager.cancelConnect(p2pChannel, null);
        deletePersistentGroups();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            p2pManager.stopPeerDiscovery(p2pChannel, null);
            p2pManager.clearServiceRequests(p2pChannel, null);
            p2pManager.clearLocalServices(p2pChannel, null);

        }
    }

    private void deletePersistentGroups(){
        try {
            // deletePersistentGroup is found by name through reflection; if no public method
            // matches, nothing is deleted.
            Method[] methods = WifiP2pManager.class.getMethods();
            for (Method method : methods) {
                if (method.getName().equals("deletePersistentGroup")) {
                    // Delete any persistent group
                    for (int netId = 0; netId < 32; netId++) {
                        method.invoke(p2pManager, p2pChannel, netId, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
