/*
 * Holds the single process-wide Room database of listened minutes, with one table and
 * SubsciptionDAO as its only access path.
 */
package com.bramelia.android.audio.Activity.Subscription.Database;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The listened-minutes store. One instance per process; AudioSubscriptionDatabase_Impl is the part
 * Room would generate.
 */
@Database(entities = {AudioSubscription.class}, version = 1, exportSchema = false)
public abstract class AudioSubscriptionDatabase extends RoomDatabase {

    private static AudioSubscriptionDatabase instance;

    public abstract SubsciptionDAO subsciptionDAO();

    // Synchronized so that two threads arriving first at the same time still build only one
    // database. It is built on the application context, so the instance never holds an activity.
    // With destructive fallback, a version change that has no migration drops the stored minutes
    // instead of throwing.
    public static synchronized AudioSubscriptionDatabase getInstance(Application application) {
        if (instance == null) {
            instance = Room.databaseBuilder(application.getApplicationContext(), AudioSubscriptionDatabase.class, "audio_subscription_database")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
