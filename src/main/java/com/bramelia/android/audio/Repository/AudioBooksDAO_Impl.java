/*
 * Implements AudioBooksDAO on Room for the tAudioBooks table. The constructor builds the insert,
 * delete and update adapters and three shared statements once. Each write method then binds its
 * values, runs inside its own transaction and commits only if nothing threw. Reads map every
 * column of the cursor back onto a new AudioBooks and turn the bookmark text column back into a
 * list through Converters. getAllAudioBooks returns LiveData that reruns its query whenever
 * tAudioBooks changes, while getCurrent and getCount query once on the calling thread.
 */
package com.bramelia.android.audio.Repository;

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

import com.bramelia.android.audio.Converters;
import com.bramelia.android.audio.Model.AudioBooks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AudioBooksDAO_Impl implements AudioBooksDAO {
  /**
   * Every adapter and shared statement is bound to this database, and every transaction below
   * begins and ends on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioBooks> __insertionAdapterOfAudioBooks;

  private final EntityDeletionOrUpdateAdapter<AudioBooks> __deletionAdapterOfAudioBooks;

  private final EntityDeletionOrUpdateAdapter<AudioBooks> __updateAdapterOfAudioBooks;

  /**
   * Shared statements compile their SQL once and hand out the same statement through acquire, so
   * each caller must release it after use before the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentPosition;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBookmarkPosition;

  private final SharedSQLiteStatement __preparedStmtOfDeleteaudiobookID;

  public AudioBooksDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioBooks = new EntityInsertionAdapter<AudioBooks>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that clashes with an existing row's key or other unique value
        // replace that row instead of failing. nullif turns a primary key of 0 into NULL, so an
        // entity whose key was never set is inserted without one and the database picks it.
        return "INSERT OR REPLACE INTO `tAudioBooks` (`audiobookPrimaryKey`,`audiobookID`,`s_chaptitle`,`s_remotepath`,`s_audiopath`,`s_currentposition`,`s_totalduration`,`s_bookmarkposition`,`s_totalSubscription`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioBooks value) {
        // Parameter positions must follow the column order in createQuery: 1 is the key, 2 to 5
        // the strings, 6 and 7 position and duration, 8 the bookmark list and 9 the subscription
        // value.
        stmt.bindLong(1, value.audiobookPrimaryKey);
        if (value.audiobookID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.audiobookID);
        }
        if (value.sectionTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sectionTitle);
        }
        if (value.sectionAudioRemotePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sectionAudioRemotePath);
        }
        if (value.sectionAudioPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sectionAudioPath);
        }
        stmt.bindLong(6, value.sectionCurrentPosition);
        stmt.bindLong(7, value.sectionTotalDuration);
        // The bookmark list is stored as the text Converters produces from it; when that is null
        // the column is set to NULL.
        final String _tmp = Converters.fromArrayList(value.sectionBookmarkPosition);
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        stmt.bindLong(9, value.sectionTotalSubscription);
      }
    };
    this.__deletionAdapterOfAudioBooks = new EntityDeletionOrUpdateAdapter<AudioBooks>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches only on the primary key, so the other fields of the passed entity play
        // no part.
        return "DELETE FROM `tAudioBooks` WHERE `audiobookPrimaryKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioBooks value) {
        stmt.bindLong(1, value.audiobookPrimaryKey);
      }
    };
    this.__updateAdapterOfAudioBooks = new EntityDeletionOrUpdateAdapter<AudioBooks>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort the statement and undo its change. The key is
        // bound both as a new value and in WHERE, so an entity updates the row with its own key
        // and changes nothing when no such row exists.
        return "UPDATE OR ABORT `tAudioBooks` SET `audiobookPrimaryKey` = ?,`audiobookID` = ?,`s_chaptitle` = ?,`s_remotepath` = ?,`s_audiopath` = ?,`s_currentposition` = ?,`s_totalduration` = ?,`s_bookmarkposition` = ?,`s_totalSubscription` = ? WHERE `audiobookPrimaryKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioBooks value) {
        stmt.bindLong(1, value.audiobookPrimaryKey);
        if (value.audiobookID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.audiobookID);
        }
        if (value.sectionTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sectionTitle);
        }
        if (value.sectionAudioRemotePath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sectionAudioRemotePath);
        }
        if (value.sectionAudioPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sectionAudioPath);
        }
        stmt.bindLong(6, value.sectionCurrentPosition);
        stmt.bindLong(7, value.sectionTotalDuration);
        final String _tmp = Converters.fromArrayList(value.sectionBookmarkPosition);
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        stmt.bindLong(9, value.sectionTotalSubscription);
        // Parameter 10 is the WHERE key and equals parameter 1, so an update never changes a row's
        // key.
        stmt.bindLong(10, value.audiobookPrimaryKey);
      }
    };
    this.__preparedStmtOfUpdateCurrentPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tAudioBooks SET s_currentposition=?, s_totalduration=? WHERE audiobookPrimaryKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookmarkPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tAudioBooks SET s_bookmarkposition=? WHERE audiobookPrimaryKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteaudiobookID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the delete adapter, this removes every row that shares the given audiobookID, not
        // one key.
        final String _query = "DELETE FROM tAudioBooks WHERE audiobookID = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAudioBook(final AudioBooks newAudioBook) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid SQLite gives the new or replacing row.
      final long _result = __insertionAdapterOfAudioBooks.insertAndReturnId(newAudioBook);
      // Marking success before endTransaction makes it commit; if the insert throws, this line is
      // skipped and endTransaction in finally rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAudioBookList(final List<AudioBooks> audioBooks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure on any element rolls back all
      // of them; an empty list inserts nothing and still commits.
      __insertionAdapterOfAudioBooks.insert(audioBooks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAudioBook(final AudioBooks audioBooks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows affected, so 0 means no row had that key and 1 that it
      // was removed.
      _total +=__deletionAdapterOfAudioBooks.handle(audioBooks);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAudioBook(final AudioBooks audioBooks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // As with delete, the count is 0 when no row has the entity's key, and 1 when that row was
      // rewritten.
      _total +=__updateAdapterOfAudioBooks.handle(audioBooks);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCurrentPosition(final int sProgressPosition, final int sTotalDuration,
      final int audioBookId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and released in finally after
    // endTransaction, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentPosition.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sTotalDuration);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sProgressPosition);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, audioBookId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCurrentPosition.release(_stmt);
    }
  }

  @Override
  public void updateBookmarkPosition(final int sIndex, final int audioBookId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarkPosition.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sIndex);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, audioBookId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookmarkPosition.release(_stmt);
    }
  }

  @Override
  public void deleteaudiobookID(final String audiobookID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteaudiobookID.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, and because = NULL is never true in SQL, no row is deleted then.
    if (audiobookID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, audiobookID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteaudiobookID.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AudioBooks>> getAllAudioBooks(final String bookid) {
    final String _sql = "SELECT * FROM tAudioBooks WHERE audiobookID = ?";
    // Acquired from Room's query pool with one argument slot; unlike the other reads it is not
    // released after a run but kept for every rerun of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookid is bound as NULL, which matches no row, so the LiveData then emits an empty
    // list.
    if (bookid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookid);
    }
    // Room reruns this callable on a background thread when tAudioBooks is written while the
    // LiveData has an active observer; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tAudioBooks"}, false, new Callable<List<AudioBooks>>() {
      @Override
      public List<AudioBooks> call() throws Exception {
        // false skips Room's cursor copy step and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once per run, and getColumnIndexOrThrow throws if a
          // column is missing, so renaming a column requires matching changes here and in the
          // adapters.
          final int _cursorIndexOfAudiobookPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "audiobookPrimaryKey");
          final int _cursorIndexOfAudiobookID = CursorUtil.getColumnIndexOrThrow(_cursor, "audiobookID");
          final int _cursorIndexOfSectionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "s_chaptitle");
          final int _cursorIndexOfSectionAudioRemotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "s_remotepath");
          final int _cursorIndexOfSectionAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "s_audiopath");
          final int _cursorIndexOfSectionCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "s_currentposition");
          final int _cursorIndexOfSectionTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "s_totalduration");
          final int _cursorIndexOfSectionBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "s_bookmarkposition");
          final int _cursorIndexOfSectionTotalSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "s_totalSubscription");
          // Sized to the row count up front; zero rows give an empty list, never null.
          final List<AudioBooks> _result = new ArrayList<AudioBooks>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioBooks _item;
            _item = new AudioBooks();
            _item.audiobookPrimaryKey = _cursor.getInt(_cursorIndexOfAudiobookPrimaryKey);
            _item.audiobookID = _cursor.getString(_cursorIndexOfAudiobookID);
            _item.sectionTitle = _cursor.getString(_cursorIndexOfSectionTitle);
            _item.sectionAudioRemotePath = _cursor.getString(_cursorIndexOfSectionAudioRemotePath);
            _item.sectionAudioPath = _cursor.getString(_cursorIndexOfSectionAudioPath);
            _item.sectionCurrentPosition = _cursor.getInt(_cursorIndexOfSectionCurrentPosition);
            _item.sectionTotalDuration = _cursor.getInt(_cursorIndexOfSectionTotalDuration);
            // Converters.fromInt turns the stored bookmark text back into the list the adapters
            // wrote.
            _item.sectionBookmarkPosition = Converters.fromInt(_cursor.getString(_cursorIndexOfSectionBookmarkPosition));
            _item.sectionTotalSubscription = _cursor.getLong(_cursorIndexOfSectionTotalSubscription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query goes back to Room's pool only when this callable is garbage-collected,
        // because every rerun needs it.
        _statement.release();
      }
    });
  }

  @Override
  public List<AudioBooks> getCurrent() {
    final String _sql = "SELECT * FROM tAudioBooks";
    // No arguments, so zero slots; the query is released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; with no ORDER BY, the rows come back in whatever order SQLite
    // returns them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAudiobookPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "audiobookPrimaryKey");
      final int _cursorIndexOfAudiobookID = CursorUtil.getColumnIndexOrThrow(_cursor, "audiobookID");
      final int _cursorIndexOfSectionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "s_chaptitle");
      final int _cursorIndexOfSectionAudioRemotePath = CursorUtil.getColumnIndexOrThrow(_cursor, "s_remotepath");
      final int _cursorIndexOfSectionAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "s_audiopath");
      final int _cursorIndexOfSectionCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "s_currentposition");
      final int _cursorIndexOfSectionTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "s_totalduration");
      final int _cursorIndexOfSectionBookmarkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "s_bookmarkposition");
      final int _cursorIndexOfSectionTotalSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "s_totalSubscription");
      final List<AudioBooks> _result = new ArrayList<AudioBooks>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AudioBooks _item;
        _item = new AudioBooks();
        _item.audiobookPrimaryKey = _cursor.getInt(_cursorIndexOfAudiobookPrimaryKey);
        _item.audiobookID = _cursor.getString(_cursorIndexOfAudiobookID);
        _item.sectionTitle = _cursor.getString(_cursorIndexOfSectionTitle);
        _item.sectionAudioRemotePath = _cursor.getString(_cursorIndexOfSectionAudioRemotePath);
        _item.sectionAudioPath = _cursor.getString(_cursorIndexOfSectionAudioPath);
        _item.sectionCurrentPosition = _cursor.getInt(_cursorIndexOfSectionCurrentPosition);
        _item.sectionTotalDuration = _cursor.getInt(_cursorIndexOfSectionTotalDuration);
        _item.sectionBookmarkPosition = Converters.fromInt(_cursor.getString(_cursorIndexOfSectionBookmarkPosition));
        _item.sectionTotalSubscription = _cursor.getLong(_cursorIndexOfSectionTotalSubscription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getCount(final String audiobookId) {
    // COUNT(audiobookID) counts rows whose audiobookID is non-null and equal to the argument, e.g.
    // three rows stored for id "b1" give 3.
    final String _sql = "SELECT COUNT(audiobookID) FROM tAudioBooks WHERE audiobookID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (audiobookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, audiobookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // An aggregate without GROUP BY returns one row, so an id with no matching rows yields 0
      // rather than null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
