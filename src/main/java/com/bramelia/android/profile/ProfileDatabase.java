/*
 * Holds the Room database that caches the profile reply and the photo reply. getInstance builds it
 * lazily once per process, and the abstract DAO accessors are filled in by ProfileDatabase_Impl.
 */
package com.bramelia.android.profile;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.bramelia.android.profile.models.ProfilePictureResponse;
import com.bramelia.android.profile.models.ProfileResponse;

/**
 * Cache of the user's profile and photo replies. One instance per process; ProfileDatabase_Impl is
 * the part Room would generate.
 */
@Database(entities = {ProfileResponse.class, ProfilePictureResponse.class}, version = 1, exportSchema = false)
@TypeConverters({DataConverter.class})
public abstract class ProfileDatabase extends RoomDatabase {

    // Set on the first getInstance call and then reused for the rest of the process.
    private static ProfileDatabase instance;

    public abstract ProfileDao profileDao();

    public abstract ProfilePictureDao profilePictureDao();

    // Synchronized so that two threads calling it for the first time cannot build two databases
    // over the same file.
    public static synchronized ProfileDatabase getInstance(Application application) {
        if (instance == null) {
            // A version change without a migration drops and recreates both tables, so the cache
            // is lost rather than the open failing.
            instance = Room.databaseBuilder(application.getApplicationContext(), ProfileDatabase.class, "profile_database")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
