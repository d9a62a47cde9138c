/*
 * Shows Wi-Fi Direct peers as rows holding the device name and address, and passes the tapped
 * WifiP2pDevice to an OnP2PClickListener. refresh swaps in a new device array and rebinds every
 * row.
 */
package com.bramelia.android.booklist.Adapters;

import android.net.wifi.p2p.WifiP2pDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;

public class P2PAdapter extends RecyclerView.Adapter<P2PAdapter.ViewHolder> {

    // P2P Wifi Devices
    private WifiP2pDevice[] p2pDevices;
    private final OnP2PClickListener onP2PClickListener;

    public P2PAdapter(WifiP2pDevice[] p2pDevices, OnP2PClickListener onP2PClickListener) {
        this.p2pDevices = p2pDevices;
        this.onP2PClickListener = onP2PClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.booklist_p2p_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener below can capture it. Each bind registers a fresh
        // listener for the device now in the row.
        final WifiP2pDevice wifiP2pDevice = p2pDevices[position];

        holder.nameTextview.setText(wifiP2pDevice.deviceName);
        holder.addressTextview.setText(wifiP2pDevice.deviceAddress);

        // Send that wifi device
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onP2PClickListener.onClick(wifiP2pDevice);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is the array length, so the array must be non-null whenever RecyclerView asks
        // for it.
        return p2pDevices.length;
    }

    public void refresh(WifiP2pDevice[] p2pDevices) {
        // Replaces the array reference and rebinds every row from it.
        this.p2pDevices = p2pDevices;
        notifyDataSetChanged();
    }

    public interface OnP2PClickListener {
        void onClick(WifiP2pDevice wifiP2pDevice);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextview, addressTextview;


        public ViewHolder(View itemView) {
            super(itemView);

            nameTextview = itemView.findViewById(R.id.booklist_p2p_item_nameTextview);
            addressTextview = itemView.findViewById(R.id.booklist_p2p_item_addressTextview);
        }
    }
}
