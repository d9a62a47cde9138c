/*
 * Shows a list of book progress items in a RecyclerView, each row holding a Glide-loaded cover, a
 * title and a progress bar. The list starts empty and is replaced as a whole through
 * setBookProgressList, which redraws every row. Holders are inflated once and rebound with new
 * items as rows scroll into view.
 */
package com.bramelia.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramelia.android.R;
import com.bramelia.android.profile.models.BookProgressItem;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any data arrives; the setter stores the
     * caller's list reference.
     */
    private List<BookProgressItem> bookProgressList = new ArrayList<>();

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_book_item, parent, false);
        return new BookHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        BookProgressItem book = bookProgressList.get(position);

        Glide.with(holder.itemView.getContext())
                .load(book.getImg())
                .into(holder.bookCoverImageView);

        holder.titleTextView.setText(book.getTitle());
        // The percentage is rounded to the nearest whole number, e.g. 42.5 becomes 43 and 42.4
        // becomes 42.
        holder.bookProgressBar.setProgress((int) Math.round(book.getPercentage()));
    }

    @Override
    public int getItemCount() {
        return bookProgressList.size();
    }

    void setBookProgressList(List<BookProgressItem> bookProgressList) {
        this.bookProgressList = bookProgressList;
        // Marks every item as changed, so all visible rows rebind without item animations.
        notifyDataSetChanged();
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        private final ImageView bookCoverImageView;
        private final TextView titleTextView;
        private final ContentLoadingProgressBar bookProgressBar;

        BookHolder(View itemView) {
            super(itemView);
            // Views are looked up once and kept in the holder, so binding avoids repeated
            // findViewById calls.
            titleTextView = itemView.findViewById(R.id.bookTitleTextView);
            bookProgressBar = itemView.findViewById(R.id.bookReadingProgressView);
            bookCoverImageView = itemView.findViewById(R.id.bookCoverImageView);
        }
    }
}
