/*
 * Concrete Room database behind the audiobook sections store. createOpenHelper supplies the SQL
 * that creates and drops tAudioBooks, and the open callback that starts change tracking.
 * createInvalidationTracker watches that one table, so LiveData queries such as getAllAudioBooks
 * re-run after writes. clearAllTables empties and compacts the file, and audioBooksDAO builds one
 * DAO on first use and then shares it.
 */
package com.bramelia.android.audio.Repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Database implementation for AudioBookDatabase. Room.databaseBuilder finds it by name. The schema
 * is the one AudioBooksDAO_Impl reads and writes.
 */
public final class AudioBookDatabase_Impl extends AudioBookDatabase {
  /**
   * Volatile so that the lock-free read in audioBooksDAO never sees a half-built DAO published by
   * another thread.
   */
  private volatile AudioBooksDAO _audioBooksDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches version 1 in the @Database annotation. The two equal strings are the
    // identity values RoomOpenHelper checks against an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is AUTOINCREMENT, which is why the insert binds a key of 0 through nullif.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tAudioBooks` (`audiobookPrimaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audiobookID` TEXT, `s_chaptitle` TEXT, `s_remotepath` TEXT, `s_audiopath` TEXT, `s_currentposition` INTEGER NOT NULL, `s_totalduration` INTEGER NOT NULL, `s_bookmarkposition` TEXT, `s_totalSubscription` INTEGER NOT NULL)");
      }

      // Used when Room drops and recreates the schema, including the destructive fallback that
      // getInstance enables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tAudioBooks`");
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
    }, "b53c17344b4fe562fc2d8520c1ad5aad", "b53c17344b4fe562fc2d8520c1ad5aad");
    // The configured factory opens the named file with this callback, and RoomOpenHelper runs
    // createAllTables on a new file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only tAudioBooks is watched, so any write to it re-runs every LiveData query over the table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "tAudioBooks");
  }

  @Override
  public void clearAllTables() {
    // Room refuses this call on the main thread, because the delete, checkpoint and VACUUM can
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tAudioBooks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, so the WAL checkpoint runs even if the delete threw. VACUUM is skipped while a
      // transaction is still open, because SQLite rejects it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AudioBooksDAO audioBooksDAO() {
    // Double-checked locking. The fast path returns the existing DAO without locking, and the
    // recheck under the lock keeps two threads from each creating one.
    if (_audioBooksDAO != null) {
      return _audioBooksDAO;
    } else {
      synchronized(this) {
        if(_audioBooksDAO == null) {
          _audioBooksDAO = new AudioBooksDAO_Impl(this);
        }
        return _audioBooksDAO;
      }
    }
  }
}
