/*
 * Stores and reads AudioSubscription rows in the SQLite table tSubscription through Room. The
 * constructor prepares an insertion adapter, an update adapter keyed on uuid, and four shared
 * statements that delete or patch rows by chapter_id or clear the table. Each write method wraps
 * its single statement in its own transaction and releases any shared statement afterwards. Reads
 * go through getUsersubscription, whose LiveData reruns its query whenever tSubscription changes,
 * so writes made here reach observers without extra calls.
 */
package com.bramelia.android.audio.Activity.Subscription.Database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SubsciptionDAO_Impl implements SubsciptionDAO {
  /**
   * Database that owns every statement below; each write method begins and ends a transaction on
   * it, and the LiveData query registers with its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eight entity fields into the INSERT OR REPLACE statement declared in its
   * createQuery.
   */
  private final EntityInsertionAdapter<AudioSubscription> __insertionAdapterOfAudioSubscription;

  /**
   * Binds the eight fields plus uuid a second time for the WHERE clause, so the target row is
   * found by its uuid.
   */
  private final EntityDeletionOrUpdateAdapter<AudioSubscription> __updateAdapterOfAudioSubscription;

  /**
   * Each shared statement compiles its query once; acquire hands it out, and the caller must
   * release it in finally so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSubscription;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEndAtPosition;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMinuteNoPosition;

  public SubsciptionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioSubscription = new EntityInsertionAdapter<AudioSubscription>(__db) {
      @Override
      public String createQuery() {
        // A row that breaks a uniqueness constraint of the table is replaced instead of making the
        // insert fail, so re-inserting a row whose unique value already exists overwrites it.
        return "INSERT OR REPLACE INTO `tSubscription` (`uuid`,`user_id`,`chapter_id`,`book_id`,`minute_no`,`started_at`,`end_at`,`synced_at`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioSubscription value) {
        // Placeholders 1 to 8 follow the column list order, and each null field binds SQL NULL at
        // its own index so every placeholder gets a value.
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.chapterId == null) {
          stmt.bindNull(3);
        } else {
          // chapterId is a boxed Integer widened to long for binding; minuteNo below is handled
          // the same way.
          stmt.bindLong(3, value.chapterId);
        }
        if (value.bookId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.bookId);
        }
        if (value.minuteNo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.minuteNo);
        }
        if (value.startedAt == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.startedAt);
        }
        if (value.endAt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.endAt);
        }
        if (value.syncedAt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.syncedAt);
        }
      }
    };
    this.__updateAdapterOfAudioSubscription = new EntityDeletionOrUpdateAdapter<AudioSubscription>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and roll it back; the row
        // changed is the one whose uuid matches placeholder 9.
        return "UPDATE OR ABORT `tSubscription` SET `uuid` = ?,`user_id` = ?,`chapter_id` = ?,`book_id` = ?,`minute_no` = ?,`started_at` = ?,`end_at` = ?,`synced_at` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioSubscription value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.chapterId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.chapterId);
        }
        if (value.bookId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.bookId);
        }
        if (value.minuteNo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.minuteNo);
        }
        if (value.startedAt == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.startedAt);
        }
        if (value.endAt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.endAt);
        }
        if (value.syncedAt == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.syncedAt);
        }
        // Placeholder 9 feeds WHERE uuid = ?, and because SET writes the same uuid the key never
        // changes. A null uuid binds NULL, and since NULL = NULL is not true in SQL, no row is
        // updated.
        if (value.uuid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.uuid);
        }
      }
    };
    this.__preparedStmtOfDeleteSubscription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given chapter_id, which may be several rows or none.
        final String _query = "DELETE FROM tSubscription WHERE chapter_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tSubscription";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndAtPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Patches only end_at on every row with the chapter_id while other columns stay as they
        // are; the minute_no statement below works the same way.
        final String _query = "UPDATE tSubscription SET end_at=? WHERE chapter_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMinuteNoPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tSubscription SET minute_no=? WHERE chapter_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSubscription(AudioSubscription text) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioSubscription.insert(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSubscription(AudioSubscription text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here; an unmatched uuid simply
      // changes nothing.
      __updateAdapterOfAudioSubscription.handle(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSubscription(int text) {
    __db.assertNotSuspendingTransaction();
    // The argument named text holds the chapter_id to match, e.g. 7 deletes all rows with
    // chapter_id 7.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubscription.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, text);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even when the delete throws, so the shared statement is
      // free for the next caller.
      __preparedStmtOfDeleteSubscription.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause, so every row goes; on an empty table this changes nothing and does not
      // fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateEndAtPosition(String endAt, int chapter_id) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndAtPosition.acquire();
    int _argIndex = 1;
    // A null endAt binds SQL NULL, clearing end_at on the matching rows.
    if (endAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, endAt);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, chapter_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndAtPosition.release(_stmt);
    }
  }

  @Override
  public void updateMinuteNoPosition(int minuteNo, int chapter_id) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMinuteNoPosition.acquire();
    int _argIndex = 1;
    // minuteNo is a primitive int here, so this path cannot write NULL into minute_no, unlike the
    // insert and update adapters.
    _stmt.bindLong(_argIndex, minuteNo);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, chapter_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMinuteNoPosition.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AudioSubscription>> getUsersubscription(int user_id) {
    final String _sql = "SELECT * FROM tSubscription WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    // The LiveData observes only tSubscription, and false means the query runs outside a
    // transaction. The callable runs when the LiveData becomes active and again after each change
    // to that table, e.g. an insert through this DAO.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tSubscription"}, false, new Callable<List<AudioSubscription>>() {
      @Override
      public List<AudioSubscription> call() throws Exception {
        // Each run reuses the same bound _statement, so user_id stays fixed for the life of this
        // LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
          final int _cursorIndexOfMinuteNo = CursorUtil.getColumnIndexOrThrow(_cursor, "minute_no");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "started_at");
          final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "end_at");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
          final List<AudioSubscription> _result = new ArrayList<AudioSubscription>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioSubscription _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpUser_id;
            _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            final Integer _tmpChapter_id;
            // Integer columns are null-checked first so a NULL stays null in the boxed field
            // rather than going through getInt; string columns need no check because getString
            // returns null for NULL.
            if (_cursor.isNull(_cursorIndexOfChapterId)) {
              _tmpChapter_id = null;
            } else {
              _tmpChapter_id = _cursor.getInt(_cursorIndexOfChapterId);
            }
            final String _tmpBook_id;
            _tmpBook_id = _cursor.getString(_cursorIndexOfBookId);
            final Integer _tmpMinute_no;
            if (_cursor.isNull(_cursorIndexOfMinuteNo)) {
              _tmpMinute_no = null;
            } else {
              _tmpMinute_no = _cursor.getInt(_cursorIndexOfMinuteNo);
            }
            final String _tmpStarted_at;
            _tmpStarted_at = _cursor.getString(_cursorIndexOfStartedAt);
            final String _tmpEnd_at;
            _tmpEnd_at = _cursor.getString(_cursorIndexOfEndAt);
            final String _tmpSynced_at;
            _tmpSynced_at = _cursor.getString(_cursorIndexOfSyncedAt);
            // Arguments follow the row's column order; e.g. two rows for user 5 yield a
            // two-element list, and no rows yield an empty list, never null.
            _item = new AudioSubscription(_tmpUuid,_tmpUser_id,_tmpChapter_id,_tmpBook_id,_tmpMinute_no,_tmpStarted_at,_tmpEnd_at,_tmpSynced_at);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object only when the callable is garbage-collected, since every
        // rerun needs it bound until then.
        _statement.release();
      }
    });
  }
}
