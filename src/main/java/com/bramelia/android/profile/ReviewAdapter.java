/*
 * RecyclerView adapter that shows one review per row, with its title and body. It starts with an
 * empty list, and setReviewsItemList swaps in a new list and redraws every row. ReviewHolder looks
 * up the two TextViews once per inflated row, so binding only sets their text.
 */
package com.bramelia.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.profile.models.ReviewsItem;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

    /**
     * Starting empty makes getItemCount return 0 until data is supplied.
     */
    private List<ReviewsItem> reviewsItemList=new ArrayList<>();


    @NonNull
    @Override
    public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_review_item,parent,false);
        return  new ReviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewHolder holder, int position) {

             ReviewsItem reviewsItem= reviewsItemList.get(position);
             holder.bookTitleTextView.setText(reviewsItem.getReviewTitle());
             holder.reviewBodyTextView.setText(reviewsItem.getContent());



    }

    @Override
    public int getItemCount() {
        return reviewsItemList.size();
    }

    void setReviewsItemList(List<ReviewsItem> reviewsItemList)
    {
        // The list is stored by reference, not copied. Later edits to the caller's list appear
        // only after another notify, and passing null makes getItemCount throw.
        this.reviewsItemList=reviewsItemList;
        notifyDataSetChanged();
    }


    static class ReviewHolder extends RecyclerView.ViewHolder{

        private final TextView bookTitleTextView;
        private final TextView reviewBodyTextView;

        ReviewHolder(View view){
            super(view);
            bookTitleTextView=view.findViewById(R.id.bookReviewTitleTextView);
            reviewBodyTextView=view.findViewById(R.id.bookReviewBodyTextView);

        }
    }
}
