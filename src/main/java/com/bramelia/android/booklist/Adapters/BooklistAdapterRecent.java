/*
 * Reuses BooklistAdapter's binding with the recent-books row layout. It shows at most six items,
 * always loads covers with the foreground scale flag regardless of loadInUI, and on top of the
 * base binding toggles an extra audio label that the recent layout holds.
 */
package com.bramelia.android.booklist.Adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Views.CoverImageView;
import com.bramelia.android.login.Models.User;

import java.util.ArrayList;

public class BooklistAdapterRecent extends BooklistAdapter {

    ImageView audioBookLabel;

    public BooklistAdapterRecent(RecyclerView recyclerView, ArrayList<BooklistListItem> booklistListItems, User user, OnItemClick onItemClickListener) {
        super(recyclerView, booklistListItems, user, onItemClickListener);
    }

    @Override
    public BooklistAdapter.BooklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booklist_item_recent, parent, false);
        // The recent layout supplies the view that the holder stores as audioBookLabel.
        return new BooklistViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(BooklistAdapter.BooklistViewHolder holder, int position) {
        // The base bind runs first, and the audio label is set after it, so this override decides
        // that label's final visibility.
        super.onBindViewHolder(holder, position);

        Log.i("BooklistAdapterRecent", "onBindViewHolder");

        if (booklistListItems.get(position).isAudio())
        {
            Log.e("BooklistAdapterRecent", "booklist is AUDIO");
            holder.audioBookLabel.setVisibility(View.VISIBLE);
        } else
        {
            holder.audioBookLabel.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setImage(CoverImageView coverImageView, BooklistListItem booklist_item, TextView coverTextView) {
        // FLAG_SCALE is passed unconditionally, and the base class's recommended-list URL rewrite
        // is skipped.
        coverImageView.setImageFromBooklistItem(booklist_item, coverTextView, CoverImageView.FLAG_SCALE);
    }

    // Shows at most 6 recent items
    @Override
    public int getItemCount() {
        // A list of 10 items shows its first 6, and a list of 4 shows all 4.
        return booklistListItems.size() < 6 ? booklistListItems.size() : 6;
    
    }


    /**
     * Built on ReviewsAdapter.ViewHolder, so constructing it looks up the review item views inside
     * the given view.
     */
    public class CustomViewHolder extends ReviewsAdapter.ViewHolder {

        public CustomViewHolder(View view) {
            super(view);
        }
    }

}
