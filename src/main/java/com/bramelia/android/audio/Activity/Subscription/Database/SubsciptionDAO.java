/*
 * Declares every read and write on tSubscription: inserts that replace by uuid, updates of a whole
 * row, and bulk updates and deletes that match on chapter_id.
 */
package com.bramelia.android.audio.Activity.Subscription.Database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Room DAO over tSubscription. SubsciptionDAO_Impl implements it.
 */
@Dao
public interface SubsciptionDAO {

    /**
     * REPLACE deletes any row that has the same uuid before writing, so re-inserting a record
     * overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSubscription(AudioSubscription text);

    @Update
    void updateSubscription(AudioSubscription text);

    /**
     * Only chapter_id is matched, so this removes that chapter's minutes for every user and every
     * book.
     */
    @Query("DELETE FROM tSubscription WHERE chapter_id = :text")
    void deleteSubscription(int text);

    @Query("DELETE FROM tSubscription")
    void deleteAll();

    /**
     * Sets end_at on every row of the chapter, whatever their minute_no.
     */
    @Query("UPDATE tSubscription SET end_at=:endAt WHERE chapter_id = :chapter_id")
    void updateEndAtPosition(String endAt, int chapter_id);

    /**
     * Sets the same minute_no on every row of the chapter.
     */
    @Query("UPDATE tSubscription SET minute_no=:minuteNo WHERE chapter_id = :chapter_id")
    void updateMinuteNoPosition(int minuteNo, int chapter_id);

    /**
     * user_id is a TEXT column; SQLite's affinity makes the int argument match "42".
     */
    @Query("SELECT * FROM tSubscription WHERE user_id = :user_id")
    LiveData<List<AudioSubscription>> getUsersubscription(int user_id);
}
