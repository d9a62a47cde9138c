/*
 * Checks AudioBooksRepository and AudioBooksViewModel against one Room database. getCount returns
 * true while the book has no rows: before the insert and again after the delete. Row changes made
 * through either object are seen on the same LiveData through await.
 */
package com.bramelia.android.audio.Repository;

import static com.bramelia.android.RoomTestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.bramelia.android.RoomTestUtil;
import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.audio.Viewmodel.AudioBooksViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioBooksRepositoryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() throws Exception {
        // reset closes the singleton so the next test starts with empty tables.
        RoomTestUtil.reset(AudioBookDatabase.class);
    }

    @Test
    public void downloaderRowsThenPlayerProgressThenDelete() throws Exception {
        AudioBooksRepository repo = new AudioBooksRepository(app, "reader", "7", "login", "sig");
        // true here means the book "7" has no stored sections yet.
        assertTrue(repo.getCount("7"));
        repo.insertAll(Arrays.asList(new AudioBooks("7", "One", "https://cdn.example/1.mp3", "1.mp3", 0, 0, null, 0L),
                new AudioBooks("7", "Two", "https://cdn.example/2.mp3", "2.mp3", 0, 0, null, 0L)));
        assertFalse(repo.getCount("7"));

        LiveData<List<AudioBooks>> rows = repo.getAllAudioBooks("7");
        // Rows come back in insert order, so index 1 is the section titled "Two".
        List<AudioBooks> list = await(rows, l -> l != null && l.size() == 2);
        assertEquals("Two", list.get(1).getSectionTitle());

        // The player passes (duration, position); the row must end up position 45 s of 10 min.
        AudioBooksViewModel player = new AudioBooksViewModel(app, "reader", "7", "login", "sig");
        // This writes through the view model, not the repository, but both use the same database,
        // so the repository's LiveData sees the change.
        player.updateAudioBookLastRead(600000, 45000, list.get(0).audiobookPrimaryKey);
        // The update runs asynchronously, so await polls until row 0 shows the new position.
        AudioBooks first = await(rows, l -> l.get(0).getSectionCurrentPosition() == 45000).get(0);
        assertEquals(600000, first.getSectionTotalDuration());

        // delete removes every section of book "7". The list empties and getCount goes back to
        // true.
        repo.delete("7");
        await(rows, List::isEmpty);
        assertTrue(repo.getCount("7"));
    }
}
