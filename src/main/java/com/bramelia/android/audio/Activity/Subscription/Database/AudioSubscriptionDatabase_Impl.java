/*
 * Concrete Room database behind the listened-minutes store. createOpenHelper supplies the SQL that
 * creates and drops tSubscription, and hooks the open callback that starts change tracking.
 * createInvalidationTracker registers that same table, so LiveData queries on it re-run after
 * writes. clearAllTables empties the table and compacts the file, and subsciptionDAO hands out a
 * single lazily built DAO shared by all callers.
 */
package com.bramelia.android.audio.Activity.Subscription.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Database implementation for AudioSubscriptionDatabase. Room.databaseBuilder finds it by name.
 * The schema is the one SubsciptionDAO_Impl reads and writes.
 */
public final class AudioSubscriptionDatabase_Impl extends AudioSubscriptionDatabase {
  /**
   * Volatile so that the unlocked first check in subsciptionDAO only ever sees a DAO another
   * thread has fully published.
   */
  private volatile SubsciptionDAO _subsciptionDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) ties the schema to version 1, matching the @Database annotation. The two equal
    // strings are the identity values RoomOpenHelper compares with the one stored in an existing
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and nullability have to match the AudioSubscription fields: the Integer
        // fields become nullable INTEGER columns, and only uuid is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tSubscription` (`uuid` TEXT NOT NULL, `user_id` TEXT, `chapter_id` INTEGER, `book_id` TEXT, `minute_no` INTEGER, `started_at` TEXT, `end_at` TEXT, `synced_at` TEXT, PRIMARY KEY(`uuid`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tSubscription`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Without this the invalidation tracker never learns of writes, and LiveData queries
        // would not re-run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "598d0c1d6eeb4fad4b0ab73f26cfa462", "598d0c1d6eeb4fad4b0ab73f26cfa462");
    // The factory from the builder's configuration opens the named file with this callback.
    // RoomOpenHelper then calls createAllTables when the file is new.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // tSubscription is the only table tracked, and there are no views or shadow tables to map.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "tSubscription");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread, because the delete and VACUUM can block for a
    // long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tSubscription`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so a full WAL checkpoint happens even if the delete threw. VACUUM runs
      // only when no transaction is open, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SubsciptionDAO subsciptionDAO() {
    // Double-checked locking. Once the DAO exists, the fast path skips the lock. The second check
    // inside the lock stops two threads from each building a DAO.
    if (_subsciptionDAO != null) {
      return _subsciptionDAO;
    } else {
      synchronized(this) {
        if(_subsciptionDAO == null) {
          _subsciptionDAO = new SubsciptionDAO_Impl(this);
        }
        return _subsciptionDAO;
      }
    }
  }
}
