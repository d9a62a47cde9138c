/*
 * Stores, updates, deletes and reads profile records in the `profile_table` of a Room database.
 * Each write method opens its own transaction and passes the object to a prepared-statement
 * adapter built once in the constructor. The two read methods map a result row back into a new
 * `ProfileResponse`. A single `DataConverter` turns the list, badge and `thisWeek` fields into
 * strings and `Date` into a `Long` on the way in, and reverses both on the way out.
 * `getUserProfile` returns `LiveData` that re-queries whenever the table changes, while `hasUser`
 * runs once, blocks, and only matches rows refreshed after a given date.
 */
package com.bramelia.android.profile;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bramelia.android.profile.models.ProfileResponse;

import java.util.Date;
import java.util.concurrent.Callable;

public final class ProfileDao_Impl implements ProfileDao {
  /**
   * The database every adapter and query runs against, and on which the write methods begin and
   * end their transactions.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance is shared by all three adapters and both queries, so each `from…`/`to…`
   * pair used for writing must have a matching pair used for reading the same column.
   */
  private final DataConverter __dataConverter = new DataConverter();

  /**
   * Uses `INSERT OR REPLACE`, so saving a profile whose `id` already exists overwrites that whole
   * row instead of failing.
   */
  private final EntityInsertionAdapter<ProfileResponse> __insertionAdapterOfProfileResponse;

  private final EntityDeletionOrUpdateAdapter<ProfileResponse> __deletionAdapterOfProfileResponse;

  private final EntityDeletionOrUpdateAdapter<ProfileResponse> __updateAdapterOfProfileResponse;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapters are created once here and reused on every call; each one prepares its statement
    // from the SQL returned by its `createQuery`.
    this.__insertionAdapterOfProfileResponse = new EntityInsertionAdapter<ProfileResponse>(__db) {
      @Override
      public String createQuery() {
        // The column order in this statement fixes the bind positions used below (1 =
        // `todayPageReads` … 15 = `lastRefresh`), so adding or moving a column means changing both
        // the SQL and every index in `bind`.
        return "INSERT OR REPLACE INTO `profile_table` (`todayPageReads`,`reviews`,`lifetimePageReads`,`bookProgress`,`photo`,`weeklyReport`,`healthReport`,`badge`,`id`,`fullname`,`email`,`username`,`monthPageReads`,`thisWeek`,`lastRefresh`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileResponse value) {
        // Primitive int fields go straight into `bindLong`; every nullable string, and every
        // converted value, is checked first so that a null becomes SQL NULL instead of being
        // passed to `bindString`.
        stmt.bindLong(1, value.getTodayPageReads());
        final String _tmp;
        // Whatever string the converter returns is stored as-is; a null result leaves the
        // `reviews` column NULL.
        _tmp = __dataConverter.fromReviewsItemList(value.getReviews());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getLifetimePageReads());
        final String _tmp_1;
        _tmp_1 = __dataConverter.fromBookProgressItemList(value.getBookProgress());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoto());
        }
        final String _tmp_2;
        _tmp_2 = __dataConverter.fromWeeklyReportItemList(value.getWeeklyReport());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __dataConverter.fromHealthReportItemList(value.getHealthReport());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __dataConverter.fromBadge(value.getBadge());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        // The `id` bound here is the value that `delete` and `update` later match on.
        stmt.bindLong(9, value.getId());
        if (value.getFullname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFullname());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmail());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUsername());
        }
        stmt.bindLong(13, value.getMonthPageReads());
        final String _tmp_5;
        _tmp_5 = __dataConverter.fromThisWeek(value.getThisWeek());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        final Long _tmp_6;
        // The `Date` becomes a `Long` through `toTimestamp`; a null result keeps `lastRefresh`
        // NULL, which `hasUser` can never match.
        _tmp_6 = __dataConverter.toTimestamp(value.getLastRefresh());
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
      }
    };
    // Only the `id` is bound, so the other fields of the object passed to `delete` are ignored. An
    // `id` with no matching row deletes nothing and raises no error.
    this.__deletionAdapterOfProfileResponse = new EntityDeletionOrUpdateAdapter<ProfileResponse>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `profile_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileResponse value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProfileResponse = new EntityDeletionOrUpdateAdapter<ProfileResponse>(__db) {
      @Override
      public String createQuery() {
        // `UPDATE OR ABORT` aborts the statement on a constraint conflict. The `SET` list rewrites
        // `id` with the same value the `WHERE` matches, and a missing row is simply left unchanged
        // rather than inserted.
        return "UPDATE OR ABORT `profile_table` SET `todayPageReads` = ?,`reviews` = ?,`lifetimePageReads` = ?,`bookProgress` = ?,`photo` = ?,`weeklyReport` = ?,`healthReport` = ?,`badge` = ?,`id` = ?,`fullname` = ?,`email` = ?,`username` = ?,`monthPageReads` = ?,`thisWeek` = ?,`lastRefresh` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileResponse value) {
        // Positions 1–15 repeat the insertion adapter's binding exactly and must be kept in step
        // with it when columns change.
        stmt.bindLong(1, value.getTodayPageReads());
        final String _tmp;
        _tmp = __dataConverter.fromReviewsItemList(value.getReviews());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getLifetimePageReads());
        final String _tmp_1;
        _tmp_1 = __dataConverter.fromBookProgressItemList(value.getBookProgress());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoto());
        }
        final String _tmp_2;
        _tmp_2 = __dataConverter.fromWeeklyReportItemList(value.getWeeklyReport());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __dataConverter.fromHealthReportItemList(value.getHealthReport());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __dataConverter.fromBadge(value.getBadge());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        stmt.bindLong(9, value.getId());
        if (value.getFullname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFullname());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmail());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUsername());
        }
        stmt.bindLong(13, value.getMonthPageReads());
        final String _tmp_5;
        _tmp_5 = __dataConverter.fromThisWeek(value.getThisWeek());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = __dataConverter.toTimestamp(value.getLastRefresh());
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        // Position 16 is the `WHERE id = ?` parameter, given the same `id` as position 9.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  @Override
  public void save(final ProfileResponse mProfileResponse) {
    // Room's guard against making this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // `setTransactionSuccessful` is reached only if the insert did not throw. If it did,
    // `endTransaction` in the `finally` block rolls the write back instead of committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileResponse.insert(mProfileResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProfileResponse mProfileResponse) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` reports how many rows were affected, but the count is discarded, so a delete that
      // matches nothing looks the same to callers as one that succeeds.
      __deletionAdapterOfProfileResponse.handle(mProfileResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProfileResponse mProfileResponse) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Like `delete`, the affected-row count is dropped, so updating a profile that was never
      // saved silently does nothing.
      __updateAdapterOfProfileResponse.handle(mProfileResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<ProfileResponse> getUserProfile(final int id) {
    final String _sql = "SELECT * FROM profile_table WHERE id = ?";
    // The pooled statement is acquired with one argument slot and bound only once, here. It is
    // kept for every re-run of the query and released only in the callable's `finalize`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Passing `profile_table` makes Room re-run the callable after any write to that table,
    // including `save`, `update` and `delete` above. The `false` flag means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"profile_table"}, false, new Callable<ProfileResponse>() {
      @Override
      public ProfileResponse call() throws Exception {
        // Runs on the thread Room's `LiveData` uses for its queries. The `false` argument asks
        // `DBUtil` not to copy the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run. `getColumnIndexOrThrow` throws if
          // the table no longer has a column, so schema mismatches fail here rather than returning
          // wrong data.
          final int _cursorIndexOfTodayPageReads = CursorUtil.getColumnIndexOrThrow(_cursor, "todayPageReads");
          final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
          final int _cursorIndexOfLifetimePageReads = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimePageReads");
          final int _cursorIndexOfBookProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "bookProgress");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfWeeklyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "weeklyReport");
          final int _cursorIndexOfHealthReport = CursorUtil.getColumnIndexOrThrow(_cursor, "healthReport");
          final int _cursorIndexOfBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "badge");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fullname");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfMonthPageReads = CursorUtil.getColumnIndexOrThrow(_cursor, "monthPageReads");
          final int _cursorIndexOfThisWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "thisWeek");
          final int _cursorIndexOfLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRefresh");
          final ProfileResponse _result;
          // Only the first row is read. When nothing has that `id`, the callable returns null, and
          // the `LiveData` emits null to observers.
          if(_cursor.moveToFirst()) {
            _result = new ProfileResponse();
            _result.setTodayPageReads(_cursor.getInt(_cursorIndexOfTodayPageReads));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfReviews);
            _result.setReviews(__dataConverter.toReviewsItemList(_tmp));
            _result.setLifetimePageReads(_cursor.getInt(_cursorIndexOfLifetimePageReads));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfBookProgress);
            _result.setBookProgress(__dataConverter.toBookProgressItemList(_tmp_1));
            _result.setPhoto(_cursor.getString(_cursorIndexOfPhoto));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfWeeklyReport);
            _result.setWeeklyReport(__dataConverter.toWeeklyReportItemList(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfHealthReport);
            _result.setHealthReport(__dataConverter.toHealthReportItemList(_tmp_3));
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfBadge);
            _result.setBadge(__dataConverter.toBadge(_tmp_4));
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setFullname(_cursor.getString(_cursorIndexOfFullname));
            _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
            _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
            _result.setMonthPageReads(_cursor.getInt(_cursorIndexOfMonthPageReads));
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfThisWeek);
            _result.setThisWeek(__dataConverter.toThisWeek(_tmp_5));
            final Long _tmp_6;
            // `getLong` has no way to report SQL NULL, so `isNull` decides first and a NULL
            // timestamp reaches `toDate` as a null `Long`.
            if (_cursor.isNull(_cursorIndexOfLastRefresh)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastRefresh);
            }
            _result.setLastRefresh(__dataConverter.toDate(_tmp_6));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the bound statement stays alive for later
          // invalidations.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when this callable is garbage-collected,
        // which happens after the `LiveData` holding it is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public ProfileResponse hasUser(final int id, final Date lastRefresh) {
    // `lastRefresh > ?` compares stored millisecond timestamps strictly. For example, a stored
    // value of 1000 matches an argument of 500, but an argument of 1000 returns null. `LIMIT 1`
    // caps the result at a single row.
    final String _sql = "SELECT * FROM profile_table WHERE id = ? AND lastRefresh > ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    final Long _tmp;
    _tmp = __dataConverter.toTimestamp(lastRefresh);
    // A null `lastRefresh` argument is bound as NULL. Any comparison with NULL is never true in
    // SQL, so the method then always returns null.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Unlike `getUserProfile`, this query runs synchronously on the calling thread and returns one
    // snapshot with no change tracking.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTodayPageReads = CursorUtil.getColumnIndexOrThrow(_cursor, "todayPageReads");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfLifetimePageReads = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimePageReads");
      final int _cursorIndexOfBookProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "bookProgress");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
      final int _cursorIndexOfWeeklyReport = CursorUtil.getColumnIndexOrThrow(_cursor, "weeklyReport");
      final int _cursorIndexOfHealthReport = CursorUtil.getColumnIndexOrThrow(_cursor, "healthReport");
      final int _cursorIndexOfBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "badge");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fullname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfMonthPageReads = CursorUtil.getColumnIndexOrThrow(_cursor, "monthPageReads");
      final int _cursorIndexOfThisWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "thisWeek");
      final int _cursorIndexOfLastRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRefresh");
      final ProfileResponse _result;
      // The row is mapped field by field exactly as in `getUserProfile`; no matching or
      // fresh-enough row yields null.
      if(_cursor.moveToFirst()) {
        _result = new ProfileResponse();
        _result.setTodayPageReads(_cursor.getInt(_cursorIndexOfTodayPageReads));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReviews);
        _result.setReviews(__dataConverter.toReviewsItemList(_tmp_1));
        _result.setLifetimePageReads(_cursor.getInt(_cursorIndexOfLifetimePageReads));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBookProgress);
        _result.setBookProgress(__dataConverter.toBookProgressItemList(_tmp_2));
        _result.setPhoto(_cursor.getString(_cursorIndexOfPhoto));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfWeeklyReport);
        _result.setWeeklyReport(__dataConverter.toWeeklyReportItemList(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHealthReport);
        _result.setHealthReport(__dataConverter.toHealthReportItemList(_tmp_4));
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfBadge);
        _result.setBadge(__dataConverter.toBadge(_tmp_5));
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFullname(_cursor.getString(_cursorIndexOfFullname));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _result.setMonthPageReads(_cursor.getInt(_cursorIndexOfMonthPageReads));
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfThisWeek);
        _result.setThisWeek(__dataConverter.toThisWeek(_tmp_6));
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfLastRefresh)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfLastRefresh);
        }
        _result.setLastRefresh(__dataConverter.toDate(_tmp_7));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used only once, so it is released together with the cursor instead of
      // being kept for re-runs.
      _statement.release();
    }
  }
}
