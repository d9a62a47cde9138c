/*
 * Reads and writes the cached photo reply. save replaces any row with the same id, and the query
 * returns LiveData that re-emits whenever the table changes.
 */
package com.bramelia.android.profile;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bramelia.android.profile.models.ProfilePictureResponse;

/**
 * Room DAO over profile_picture_table. ProfilePictureDao_Impl implements it.
 */
@Dao
public interface ProfilePictureDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ProfilePictureResponse profilePictureResponse);

    /**
     * The LiveData emits null while no row has that id.
     */
    @Query("SELECT * FROM profile_picture_table WHERE id = :id LIMIT 1")
    LiveData<ProfilePictureResponse> getProfilePicture(int id);
}
