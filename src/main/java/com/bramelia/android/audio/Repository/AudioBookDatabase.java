/*
 * Holds the single process-wide Room database of audiobook sections, with Converters registered
 * for its type conversions and AudioBooksDAO as the access path to tAudioBooks.
 */
package com.bramelia.android.audio.Repository;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.bramelia.android.audio.Converters;
import com.bramelia.android.audio.Model.AudioBooks;

/**
 * The audiobook sections store. One instance per process; AudioBookDatabase_Impl is the part Room
 * would generate.
 */
@Database(entities = {AudioBooks.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AudioBookDatabase extends RoomDatabase {

    private static AudioBookDatabase instance;

    public abstract AudioBooksDAO audioBooksDAO();

    // Synchronized so that concurrent first calls build only one database, on the application
    // context. A version change that has no migration wipes tAudioBooks instead of throwing.
    public static synchronized AudioBookDatabase getInstance(Application application) {
        if (instance == null) {
            instance = Room.databaseBuilder(application.getApplicationContext(), AudioBookDatabase.class, "audiobook_database")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
