/*
 * Room entity for one listened-minute record, keyed by a text uuid that the caller supplies. Every
 * other column may be null, and the start, end and sync times are stored as plain strings. Room
 * maps each public field to the snake_case column named in its annotation.
 */
package com.bramelia.android.audio.Activity.Subscription.Database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of tSubscription: a listened minute of a chapter, kept for a later sync. Times are text.
 */
@Entity(tableName = "tSubscription")
public class AudioSubscription {

    /**
     * uuid is the only NOT NULL column. insertSubscription uses REPLACE, so inserting a second row
     * with the same uuid overwrites the first.
     */
    @PrimaryKey
    @NonNull
    public String uuid;

    @ColumnInfo(name = "user_id")
    public String userId;

    @ColumnInfo(name = "chapter_id")
    public Integer chapterId;

    @ColumnInfo(name = "book_id")
    public String bookId;

    @ColumnInfo(name = "minute_no")
    public Integer minuteNo;

    @ColumnInfo(name = "started_at")
    public String startedAt;

    @ColumnInfo(name = "end_at")
    public String endAt;

    @ColumnInfo(name = "synced_at")
    public String syncedAt;

    /**
     * Takes every column, key included, so a caller builds a complete row in one call. Any
     * argument except uuid may be null.
     */
    public AudioSubscription(@NonNull String uuid, String user_id, Integer chapter_id, String book_id, Integer minute_no, String started_at, String end_at, String synced_at) {
        this.uuid = uuid;
        this.userId = user_id;
        this.chapterId = chapter_id;
        this.bookId = book_id;
        this.minuteNo = minute_no;
        this.startedAt = started_at;
        this.endAt = end_at;
        this.syncedAt = synced_at;
    }
}
