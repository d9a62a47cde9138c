package com.bramelia.android.profile;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.bramelia.android.profile.models.ProfileResponse;

import java.util.Date;

/**
 * Room DAO over profile_table. ProfileDao_Impl implements it.
 */
@Dao
public interface ProfileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ProfileResponse mProfileResponse);

    @Delete
    void delete(ProfileResponse mProfileResponse);

    @Update
    void update(ProfileResponse mProfileResponse);

    @Query("SELECT * FROM profile_table WHERE id = :id")
    LiveData<ProfileResponse> getUserProfile(int id);

    /**
     * The row of id if it was refreshed after lastRefresh, else null.
     */
    @Query("SELECT * FROM profile_table WHERE id = :id AND lastRefresh > :lastRefresh LIMIT 1")
    ProfileResponse hasUser(int id, Date lastRefresh);
}
