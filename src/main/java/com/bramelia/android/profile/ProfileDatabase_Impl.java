/*
 * Implements ProfileDatabase at schema version 1. The open helper creates the two tables, and the
 * invalidation tracker watches both so that LiveData queries re-run after writes. Each DAO is
 * built once, on first request, and kept in a volatile field shared by all callers.
 */
package com.bramelia.android.profile;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Database implementation for ProfileDatabase. Room.databaseBuilder finds it by name. The schema is
 * the one ProfileDao_Impl and ProfilePictureDao_Impl read and write; lists and objects are JSON
 * text, lastRefresh is epoch ms.
 */
public final class ProfileDatabase_Impl extends ProfileDatabase {
  private volatile ProfileDao _profileDao;

  private volatile ProfilePictureDao _profilePictureDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to Delegate must equal the @Database version. RoomOpenHelper checks the
    // two hash strings against the ones recorded in the file when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The INTEGER NOT NULL columns have no default, so every insert must bind them.
        // lastRefresh is the only nullable integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_table` (`todayPageReads` INTEGER NOT NULL, `reviews` TEXT, `lifetimePageReads` INTEGER NOT NULL, `bookProgress` TEXT, `photo` TEXT, `weeklyReport` TEXT, `healthReport` TEXT, `badge` TEXT, `id` INTEGER NOT NULL, `fullname` TEXT, `email` TEXT, `username` TEXT, `monthPageReads` INTEGER NOT NULL, `thisWeek` TEXT, `lastRefresh` INTEGER, PRIMARY KEY(`id`))");
        // Rows are keyed by id, which the screen queries with the user's UID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_picture_table` (`photo` TEXT, `status` TEXT, `error` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `profile_table`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_picture_table`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open handle and starts invalidation tracking. Without this, observers of the
        // DAOs' LiveData would not be told about writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "7d97481b1fe66f4b51db90da7e794d9f", "7d97481b1fe66f4b51db90da7e794d9f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No views and no shadow tables are passed. The listed names must match those in
    // createAllTables, or changes to a table go unnoticed.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "profile_table","profile_picture_table");
  }

  @Override
  public void clearAllTables() {
    // Both deletes share one transaction, so readers never see one table emptied and the other
    // not.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `profile_table`");
      _db.execSQL("DELETE FROM `profile_picture_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. The WAL checkpoint writes the freed pages back, and VACUUM runs
      // only when no outer transaction is still open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ProfileDao profileDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the check
    // repeated under the lock keeps it to one instance.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  @Override
  public ProfilePictureDao profilePictureDao() {
    if (_profilePictureDao != null) {
      return _profilePictureDao;
    } else {
      synchronized(this) {
        if(_profilePictureDao == null) {
          _profilePictureDao = new ProfilePictureDao_Impl(this);
        }
        return _profilePictureDao;
      }
    }
  }
}
