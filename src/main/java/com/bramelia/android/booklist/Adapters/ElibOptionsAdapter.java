/*
 * Lists ELibrary entries by name in a RecyclerView. Tapping a row sends that entry's URL to the
 * Context given at construction, which must implement OnELibraryItemListener.
 */
package com.bramelia.android.booklist.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.login.Models.ELibrary;

import java.util.ArrayList;

public class ElibOptionsAdapter extends RecyclerView.Adapter<ElibOptionsAdapter.ElibHolder> {

    private final ArrayList<ELibrary> elibArrayList;
    private final Context mContext;

    public ElibOptionsAdapter(ArrayList<ELibrary> elibArrayList, Context context) {
        this.elibArrayList = elibArrayList;
        this.mContext = context;
    }

    @Override
    public ElibHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booklist_elib_options_raw, parent, false);
        return new ElibHolder(view);
    }

    @Override
    public void onBindViewHolder(ElibHolder holder, int position) {
        // The position string is passed along, but bindElibHolder sets only the name.
        holder.bindElibHolder(elibArrayList.get(position), String.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return elibArrayList.size();
    }

////////////HOLDER CLASS/////////////
    public class ElibHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView elibNameTextView;

        public ElibHolder(View itemView) {
            super(itemView);
            // The view with id item_date holds the library name.
            elibNameTextView = itemView.findViewById(R.id.item_date);
            // The holder itself is the click listener, registered once per holder rather than at
            // every bind.
            itemView.setOnClickListener(this);
        }

        public void bindElibHolder(ELibrary elibItem, String position) {
            elibNameTextView.setText(elibItem.getName());
        }

        // If the ELibrary name is clicked
        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 while the adapter is mid-update, and get(-1) on the
            // list then throws.
            int index = getAdapterPosition();

            // The cast throws ClassCastException if the Context does not implement
            // OnELibraryItemListener.
            OnELibraryItemListener onELibraryItemListener = ((OnELibraryItemListener) mContext);
            onELibraryItemListener.onElibClick(elibArrayList.get(index).getUrl());
        }

    }
}
