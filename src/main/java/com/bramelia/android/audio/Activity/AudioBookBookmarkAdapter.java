/*
 * RecyclerView adapter that shows one row for each AudioBooks entry, with the row text set to the
 * entry's total section duration as a whole number. The list comes only from setItem, which swaps
 * the reference and redraws every row. getItemCount and onBindViewHolder read that field directly,
 * so setItem has to be called before the RecyclerView asks for items.
 */
package com.bramelia.android.audio.Activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.audio.Model.AudioBooks;

import java.util.List;

//TODO: Audiobook bookmark feature
public class AudioBookBookmarkAdapter extends RecyclerView.Adapter<AudioBookBookmarkAdapter.ViewHolder>{

    private List<AudioBooks> audioBooksList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_audio_bookmark, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        AudioBooks audioBook = audioBooksList.get(position);
        // The int cast drops any fractional part, so a duration of 125.9 would show as "125".
        holder.bChapName.setText(String.valueOf((int) audioBook.getSectionTotalDuration()));

        //Implementing click listener method for every view holder
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound and shows the item's toString
                // value.
                Toast.makeText(v.getContext(), "click at: " + audioBooksList.get(position), Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public int getItemCount() {
        return audioBooksList.size();
    }



    static class ViewHolder extends RecyclerView.ViewHolder{

        public final View mView;
        public final TextView bChapName;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            // The view is looked up once per holder, so binding a row only sets its text.
            bChapName = mView.findViewById(R.id.bookmark_chapName);
        }
    }

    //Replaces the adapter data and refreshes the list
    public void setItem(List<AudioBooks> audiobooklist){
        // The caller's list is kept by reference, so later changes to it show on the next bind.
        this.audioBooksList = audiobooklist;
        notifyDataSetChanged(); // used to communicate to recyclerview for notifying the data is change...
    }

}
