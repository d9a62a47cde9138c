package com.bramelia.android.audio.Repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.bramelia.android.audio.Model.AudioBooks;

import java.util.List;

/**
 * Room DAO over tAudioBooks, one row per audio section of a book. AudioBooksDAO_Impl implements it.
 */
@Dao
public interface AudioBooksDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAudioBook(AudioBooks newAudioBook);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAudioBookList(List<AudioBooks> audioBooks);

    @Delete
    int deleteAudioBook(AudioBooks audioBooks);

    @Update
    int updateAudioBook(AudioBooks audioBooks);

    /**
     * The columns take the swapped names on purpose: callers pass (duration, position) into
     * (sProgressPosition, sTotalDuration), so s_currentposition receives the position.
     */
    @Query("UPDATE tAudioBooks SET s_currentposition=:sTotalDuration, s_totalduration=:sProgressPosition WHERE audiobookPrimaryKey = :audioBookId")
    void updateCurrentPosition(int sProgressPosition, int sTotalDuration, int audioBookId);

    @Query("UPDATE tAudioBooks SET s_bookmarkposition=:sIndex WHERE audiobookPrimaryKey = :audioBookId")
    void updateBookmarkPosition(int sIndex, int audioBookId);

    @Query("DELETE FROM tAudioBooks WHERE audiobookID = :audiobookID")
    void deleteaudiobookID(String audiobookID);

    @Query("SELECT * FROM tAudioBooks WHERE audiobookID = :bookid")
    LiveData<List<AudioBooks>> getAllAudioBooks(String bookid);

    @Query("SELECT * FROM tAudioBooks")
    List<AudioBooks> getCurrent();

    @Query("SELECT COUNT(audiobookID) FROM tAudioBooks WHERE audiobookID = :audiobookId")
    Integer getCount(String audiobookId);
}
