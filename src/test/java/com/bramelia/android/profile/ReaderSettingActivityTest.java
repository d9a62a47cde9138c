/*
 * Starts ReaderSettingActivity with the intent the library sends for the book of the
 * DownloadedAudioBook rule, redirected to this class. It checks that the screen lists the book's
 * sections and that choosing one opens the audio player at that section. showsRows waits for the
 * list's rows, and play acts on row index 1 and yields the player activity.
 */
package com.bramelia.android.profile;

import static com.bramelia.android.audio.DownloadedAudioBook.TITLE;
import static com.bramelia.android.audio.DownloadedAudioBook.play;
import static com.bramelia.android.audio.DownloadedAudioBook.showsRows;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.audio.Activity.AudioBookPlayerActivity;
import com.bramelia.android.audio.DownloadedAudioBook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingActivityTest {

    @Rule
    public final DownloadedAudioBook book = new DownloadedAudioBook();

    @Test
    public void listsTheSectionsAndPlaysTheOneTapped() throws Exception {
        // Nothing in the app starts this screen; it takes the extras the library gives the chapter list.
        ReaderSettingActivity screen = showsRows(Robolectric.buildActivity(ReaderSettingActivity.class,
                book.openFromLibrary().setClass(RuntimeEnvironment.getApplication(), ReaderSettingActivity.class)).setup(),
                R.id.bookmark_listRV).get();
        RecyclerView rows = screen.findViewById(R.id.bookmark_listRV);
        assertEquals("The Last Stop", ((TextView) rows.getChildAt(0).findViewById(R.id.chap_name)).getText().toString());
        AudioBookPlayerActivity player = play(screen, R.id.bookmark_listRV, 1, null).get();
        assertEquals(TITLE, ((TextView) player.findViewById(R.id.audioplayer_titleName)).getText().toString());
        // Row 1 was chosen, so a current window index of 1 shows that the player started at that
        // section and not at the first one.
        assertEquals(1, player.mService.getplayerInstance().getCurrentWindowIndex());
    }
}
