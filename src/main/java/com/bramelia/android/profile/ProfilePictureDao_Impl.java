/*
 * Stores and reads ProfilePictureResponse rows in `profile_picture_table` through Room. `save`
 * writes one row inside a transaction, using an insertion adapter that binds photo, status, error
 * and id in that order. `getProfilePicture` returns a LiveData whose query reruns whenever Room's
 * invalidation tracker reports a change to that table. The SQL statement is acquired once per
 * `getProfilePicture` call and kept for every rerun; it is released only when the query callable
 * is finalized.
 */
package com.bramelia.android.profile;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bramelia.android.profile.models.ProfilePictureResponse;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ProfilePictureDao_Impl implements ProfilePictureDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ProfilePictureResponse> __insertionAdapterOfProfilePictureResponse;

  public ProfilePictureDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfProfilePictureResponse = new EntityInsertionAdapter<ProfilePictureResponse>(db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a save whose id already exists overwrite that row instead of
        // failing, so repeated saves for one id leave a single row.
        return "INSERT OR REPLACE INTO `profile_picture_table` (`photo`,`status`,`error`,`id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfilePictureResponse value) {
        // Null strings must be bound with bindNull. Placeholder indexes start at 1 and must follow
        // the column order in createQuery.
        if (value.getPhoto() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoto());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatus());
        }
        if (value.getError() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getError());
        }
        // The id is bound with no null branch, unlike the three string columns.
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void save(final ProfilePictureResponse profilePictureResponse) {
    // The insert runs inside a transaction. setTransactionSuccessful is reached only if insert
    // returns normally, and endTransaction in the finally block then commits or rolls back.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfProfilePictureResponse.insert(profilePictureResponse);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<ProfilePictureResponse> getProfilePicture(final int id) {
    final String _sql = "SELECT * FROM profile_picture_table WHERE id = ? LIMIT 1";
    // The 1 reserves one argument slot, which matches the single `?` in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The callable reruns each time `profile_picture_table` is invalidated, for example after
    // save, so observers get the new row without asking again.
    return db.getInvalidationTracker().createLiveData(new String[]{"profile_picture_table"}, false, new Callable<ProfilePictureResponse>() {
      @Override
      public ProfilePictureResponse call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name, so a schema without one of these columns throws here
          // rather than reading the wrong column.
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final ProfilePictureResponse _result;
          // An empty result yields null. If no row has id 5, observers of getProfilePicture(5)
          // receive null.
          if(_cursor.moveToFirst()) {
            _result = new ProfilePictureResponse();
            final String _tmpPhoto;
            _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
            _result.setPhoto(_tmpPhoto);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpError;
            _tmpError = _cursor.getString(_cursorIndexOfError);
            _result.setError(_tmpError);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor belongs to a single run and is closed every time. The statement is kept for
          // later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the callable is garbage-collected, because
        // any invalidation before then needs it again.
        _statement.release();
      }
    });
  }
}
