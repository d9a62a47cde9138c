/*
 * Binds Review objects into rows showing title, author and time, details text and star rating.
 * Reviews whose user id matches the current user's id, ignoring case, are shown in bold.
 */
package com.bramelia.android.booklist.Adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.Review;
import com.bramelia.android.login.Models.User;

import java.util.ArrayList;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {

    private final ArrayList<Review> reviews;
    private final User user;

    /**
     * The list parameter is named tags but is stored as the reviews to display.
     */
    public ReviewsAdapter(ArrayList<Review> tags, User user) {
        this.reviews = tags;
        this.user = user;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booklist_review_item, parent, false);
        ViewHolder vh = new ViewHolder(view);


        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Review review = reviews.get(position);

        holder.titleTextview.setText(review.getTitle());
        // The username and timestamp are joined with " - " into a single line.
        holder.userTextview.setText(review.getUsername() + " - " + review.getTimestamp());
        holder.detailsTextview.setText(review.getDetails());
        holder.ratingBar.setRating(review.getRating());

        // The current user's own review is shown in bold
        if (user.id.equalsIgnoreCase(review.getUserId())) {
            // Passing null keeps the view's current font family and changes only its style.
            holder.titleTextview.setTypeface(null, Typeface.BOLD);
            holder.userTextview.setTypeface(null, Typeface.BOLD);
        } else {
            // The NORMAL branch is needed because holders are recycled, and a row bolded earlier
            // would otherwise stay bold.
            holder.titleTextview.setTypeface(null, Typeface.NORMAL);
            holder.userTextview.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }


    /**
     * Static, so it can be built without an adapter instance, as
     * BooklistAdapterRecent.CustomViewHolder does.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextview, userTextview, detailsTextview;
        public RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTextview = itemView.findViewById(R.id.booklist_review_item_titleTextview);
            userTextview = itemView.findViewById(R.id.booklist_review_item_userTextview);
            detailsTextview = itemView.findViewById(R.id.booklist_review_item_detailsTextview);

            ratingBar = itemView.findViewById(R.id.booklist_review_item_ratingBar);
        }
    }
}
