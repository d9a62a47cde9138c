/*
 * Talks to the review API through SendHttpPost, which runs on the thread pool and delivers each
 * reply to an anonymous callback. fetchReviews hands the JSON reply to parseList, which fills
 * three shared fields: review count, summed rating and whether the current user has reviewed. The
 * callback then turns those fields into a count and an average for ReviewsHelperListener.
 * sendReview reports success through the same onSuccess callback, with only the reviewed flag set.
 * Results are dropped when no listener has been set.
 */
package com.bramelia.android.booklist.Helpers;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Models.Review;
import com.bramelia.android.common.Helpers.SendHttpPost;
import com.bramelia.android.login.Models.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches and sends book reviews
 */
public class ReviewsHelper {

    private final Context context;
    private final User user;
    private final BooklistListItem booklistListItem;
    private ReviewsHelperListener reviewsHelperListener;
    /**
     * Count, rating sum and own-review flag from the latest parse; parseList resets them each
     * time, and the fetch callback reads them right after.
     */
    private float reviews = 0;
    private float totalRating = 0;
    private boolean reviewed = false;

    public ReviewsHelper(Context context, User user, BooklistListItem booklistListItem) {
        this.context = context;
        this.user = user;
        this.booklistListItem = booklistListItem;
    }

    public void setReviewsHelperListener(ReviewsHelperListener reviewsHelperListener) {
        this.reviewsHelperListener = reviewsHelperListener;
    }


    public void fetchReviews() {
        String link = "https://api.ebookstore.example/index.php/api/get_reviews";
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("api_signature", "YOUR_API_SIGNATURE");
        builder.appendQueryParameter("book_id", booklistListItem.getId());
        // Produces a form-style string such as "api_signature=...&book_id=42", sent as the POST
        // body.
        String params = builder.build().getEncodedQuery();
        SendHttpPost.AsyncResponse response = new SendHttpPost.AsyncResponse() {
            @Override
            public void processFinish(String result, String path) {
                // A null result is treated as a network failure.
                if (result == null) {
                    if (reviewsHelperListener != null) {
                        reviewsHelperListener.onFail(context.getString(R.string.common_error_msg));
                    }
                } else {
                    try {
                        // The server replies with the literal text "false" when the book has no
                        // reviews, instead of an empty array.
                        if (result.equalsIgnoreCase("false")) {//status false, no reviews at all
                            if (reviewsHelperListener != null) {
                                reviewsHelperListener.onSuccess(new ArrayList<Review>(), 0, 0, false);
                            }
                        } else {
                            ArrayList<Review> myReviews = parseList(result);
                            if (reviewsHelperListener != null) {
                                // E.g. ratings 4, 5 and 3 give 3 reviews, a total of 12 and an
                                // average of 4.0; an empty array "[]" gives 0 and skips the
                                // division.
                                reviewsHelperListener.onSuccess(myReviews, (int) reviews, reviews > 0 ? totalRating / reviews : 0, reviewed);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (reviewsHelperListener != null) {
                            // Any JSON or model parsing failure is reported with the server error
                            // message.
                            reviewsHelperListener.onFail(context.getString(R.string.login_authenticate_error_server));
                        }
                    }
                }
            }
        };
        SendHttpPost httpPost = new SendHttpPost(params, response);
        // Running on THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead
        // of waiting in the default serial queue.
        httpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link);
    }

    /**
     * Keeps the server's order except that the current user's review goes to index 0; if that user
     * has several, the last one parsed ends up first.
     */
    private ArrayList<Review> parseList(String result) throws Exception {
        reviews = 0;
        totalRating = 0;
        reviewed = false;
        ArrayList<Review> myReviews = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Review review = new Review(jsonObject);
            reviews++;
            totalRating += review.getRating();
            if (review.getUserId().equalsIgnoreCase(user.id)) {//put review by this user at top
                reviewed = true;
                myReviews.add(0, review);
            } else {
                myReviews.add(review);
            }
        }
        return myReviews;
    }

    public void sendReview(float rating, String title, String content) {
        String link = "https://api.ebookstore.example/index.php/api/send_review";
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("api_signature", "YOUR_API_SIGNATURE");
        builder.appendQueryParameter("book_id", booklistListItem.getId());
        builder.appendQueryParameter("user_id", user.id);
        // The float rating is sent as its decimal text, e.g. 4.0f becomes "4.0".
        builder.appendQueryParameter("star", String.valueOf(rating));
        builder.appendQueryParameter("title", title);
        builder.appendQueryParameter("content", content);
        String params = builder.build().getEncodedQuery();
        SendHttpPost.AsyncResponse response = new SendHttpPost.AsyncResponse() {
            @Override
            public void processFinish(String result, String path) {
                if (result == null) {
                    if (reviewsHelperListener != null) {
                        reviewsHelperListener.onFail(context.getString(R.string.common_error_msg));
                    }
                } else if (result.equalsIgnoreCase("success")) {
                    if (reviewsHelperListener != null) {//pass reviewed as true
                        // The list and the numbers are empty here; only reviewed = true tells the
                        // caller the review was stored.
                        reviewsHelperListener.onSuccess(new ArrayList<Review>(), 0, 0, true);
                    }
                } else {
                    if (reviewsHelperListener != null) {
                        reviewsHelperListener.onFail(result);
                    }
                }
            }
        };
        SendHttpPost httpPost = new SendHttpPost(params, response);
        httpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link);
    }

    public interface ReviewsHelperListener {
        /**
         * averageRating is 0 when there are no reviews; reviewed tells whether the current user's
         * review is among them, placed first in the list.
         */
        void onSuccess(ArrayList<Review> reviewsList, int reviews, float averageRating, boolean reviewed);

        void onFail(String msg);
    }
}
