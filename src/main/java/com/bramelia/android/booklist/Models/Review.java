/*
 * Turns one review JSON object into an immutable value. Every field is read eagerly, so a missing
 * key, a non-numeric star value or a badly formatted date makes the constructor throw and no
 * review is created.
 */
package com.bramelia.android.booklist.Models;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class Review {

    private final String userId;
    private final String title;
    private final String details;
    private final String username;
    private final Float rating;
    private final String timestamp;

    public Review(JSONObject review) throws Exception {
        this.userId = review.getString("user_id");
        this.title = review.getString("title");
        this.details = review.getString("content");
        this.username = review.getString("fullname");
        // The star rating arrives as a string such as "4.5" and becomes 4.5f; text that is not a
        // number throws NumberFormatException.
        this.rating = Float.parseFloat(review.getString("star"));
        // The input must match "yyyy-MM-dd HH:mm:ss" and is stored only as display text. That text
        // has an English month name, a two-digit day and a four-digit year, and the time of day is
        // dropped.
        this.timestamp = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(review.getString("review_date")));
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getUsername() {
        return username;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Float getRating() {
        return rating;
    }

}
