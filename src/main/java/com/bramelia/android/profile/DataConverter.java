/*
 * Supplies Room type converters: Date to and from epoch milliseconds, and profile model lists and
 * single objects to and from JSON text through Gson. Room calls the matching pair when writing or
 * reading a column of that type. Every method returns null for null input, so a null field stays a
 * null column and reads back as null. A new Gson instance is created on each call.
 */
package com.bramelia.android.profile;

import androidx.room.TypeConverter;

import com.bramelia.android.profile.models.Badge;
import com.bramelia.android.profile.models.BookProgressItem;
import com.bramelia.android.profile.models.HealthReportItem;
import com.bramelia.android.profile.models.ReviewsItem;
import com.bramelia.android.profile.models.ThisWeek;
import com.bramelia.android.profile.models.WeeklyReportItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

public class DataConverter {

    // ---------- DATE ----------

    @TypeConverter
    public Date toDate(Long timestamp) {
        // Round-trips with toTimestamp: a Date built from 1000 returns 1000.
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    // ---------- REVIEWS ----------

    @TypeConverter
    public String fromReviewsItemList(List<ReviewsItem> list) {

        // Checking null first keeps a null list as a null column; without it Gson would write the
        // text null, while an empty list becomes [].
        if (list == null) return null;

        // The TypeToken carries the full generic type List<ReviewsItem>, so elements are written
        // as ReviewsItem.
        return new Gson().toJson(
                list,
                new TypeToken<List<ReviewsItem>>() {}.getType()
        );
    }

    @TypeConverter
    public List<ReviewsItem> toReviewsItemList(String json) {

        if (json == null) return null;

        // The TypeToken makes Gson build ReviewsItem objects rather than generic maps; malformed
        // JSON throws JsonSyntaxException.
        return new Gson().fromJson(
                json,
                new TypeToken<List<ReviewsItem>>() {}.getType()
        );
    }

    // ---------- WEEKLY REPORT ----------

    @TypeConverter
    public String fromWeeklyReportItemList(List<WeeklyReportItem> list) {

        if (list == null) return null;

        // Same pattern as the reviews pair, with WeeklyReportItem as the element type.
        return new Gson().toJson(
                list,
                new TypeToken<List<WeeklyReportItem>>() {}.getType()
        );
    }

    @TypeConverter
    public List<WeeklyReportItem> toWeeklyReportItemList(String json) {

        if (json == null) return null;

        // Reads back text written by fromWeeklyReportItemList; element type must match, or fields
        // will not map.
        return new Gson().fromJson(
                json,
                new TypeToken<List<WeeklyReportItem>>() {}.getType()
        );
    }

    // ---------- BOOK PROGRESS ----------

    @TypeConverter
    public String fromBookProgressItemList(List<BookProgressItem> list) {

        if (list == null) return null;

        // Same pattern again for BookProgressItem, the list type BookAdapter displays.
        return new Gson().toJson(
                list,
                new TypeToken<List<BookProgressItem>>() {}.getType()
        );
    }

    @TypeConverter
    public List<BookProgressItem> toBookProgressItemList(String json) {

        if (json == null) return null;

        // Yields a list of BookProgressItem objects, or null for a null column.
        return new Gson().fromJson(
                json,
                new TypeToken<List<BookProgressItem>>() {}.getType()
        );
    }

    // ---------- HEALTH REPORT ----------

    @TypeConverter
    public String fromHealthReportItemList(List<HealthReportItem> list) {

        if (list == null) return null;

        // Same list-to-JSON pattern, for HealthReportItem.
        return new Gson().toJson(
                list,
                new TypeToken<List<HealthReportItem>>() {}.getType()
        );
    }

    @TypeConverter
    public List<HealthReportItem> toHealthReportItemList(String json) {

        if (json == null) return null;

        // Parses the stored array back into HealthReportItem objects.
        return new Gson().fromJson(
                json,
                new TypeToken<List<HealthReportItem>>() {}.getType()
        );
    }

    // ---------- BADGE ----------

    @TypeConverter
    public String fromBadge(Badge badge) {

        if (badge == null) return null;

        // For a non-generic class the TypeToken gives the same type as Badge.class.
        return new Gson().toJson(
                badge,
                new TypeToken<Badge>() {}.getType()
        );
    }

    @TypeConverter
    public Badge toBadge(String json) {

        if (json == null) return null;

        // Parses a single Badge object, not a list.
        return new Gson().fromJson(
                json,
                new TypeToken<Badge>() {}.getType()
        );
    }

    // ---------- THIS WEEK ----------

    @TypeConverter
    public String fromThisWeek(ThisWeek week) {

        if (week == null) return null;

        // Stores a single ThisWeek object as one JSON object.
        return new Gson().toJson(
                week,
                new TypeToken<ThisWeek>() {}.getType()
        );
    }

    @TypeConverter
    public ThisWeek toThisWeek(String json) {

        if (json == null) return null;

        // Parses a single ThisWeek object; malformed text throws JsonSyntaxException.
        return new Gson().fromJson(
                json,
                new TypeToken<ThisWeek>() {}.getType()
        );
    }
}
