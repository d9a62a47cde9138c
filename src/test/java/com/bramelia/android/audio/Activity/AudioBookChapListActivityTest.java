/*
 * Checks the chapter list that a downloaded audiobook opens. The DownloadedAudioBook rule
 * downloads and decrypts the book's two sections, and each test then opens the list through
 * openChapterList. The first test reads the author line and the two row titles. The second deletes
 * one decrypted file and taps that row, then checks the size of the wait dialog.
 */
package com.bramelia.android.audio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.audio.DownloadedAudioBook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Native graphics mode makes Robolectric decode and draw real bitmaps instead of shadowing them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioBookChapListActivityTest {

    /**
     * After each test the rule resets the audiobook and subscription databases, so every test
     * downloads the book into empty tables.
     */
    @Rule
    public final DownloadedAudioBook book = new DownloadedAudioBook();

    @Test
    public void listsTheSectionsOfTheDownloadedBook() throws Exception {
        // openChapterList returns only once the RecyclerView holds both rows, so getChildAt(0) and
        // getChildAt(1) are never null here.
        AudioBookChapListActivity list = book.openChapterList().get();
        assertEquals("By Sofia Lindqvist", ((TextView) list.findViewById(R.id.authorText)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.customRecyclerView);
        // Rows follow section order: row 0 is section 01 and row 1 is section 02.
        assertEquals("The Last Stop", ((TextView) rows.getChildAt(0).findViewById(R.id.chap_name)).getText().toString());
        assertEquals("Lights on the Bridge", ((TextView) rows.getChildAt(1).findViewById(R.id.chap_name)).getText().toString());
        // decrypted, so playable: no download icon
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.chap_downloadIcon).getVisibility());
    }

    @Test
    public void aSectionStillBeingDecryptedWaitsForItsOwnFile() throws Exception {
        AudioBookChapListActivity list = book.openChapterList().get();
        // This is the same folder openFromLibrary waited on until both 01.wav and 02.wav were
        // non-empty.
        File decrypted = new File(list.getFilesDir(), "audio/" + DownloadedAudioBook.TITLE);
        // the folder is there, but the first section's copy is not written yet
        assertTrue(new File(decrypted, "01.wav").delete());
        RecyclerView rows = list.findViewById(R.id.customRecyclerView);
        // The tap is on row 0, whose file was just deleted, so the dialog cannot take its size
        // from 02.wav, which still exists.
        rows.getChildAt(0).findViewById(R.id.chap_recycleritem).performClick();
        // getLatestDialog returns the last dialog shown, so this cast depends on the tap having
        // shown a ProgressDialog.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        // sized by its own missing file (0, which leaves the bar's default), not by the section bound last
        assertNotEquals(new File(decrypted, "02.wav").length(), wait.getMax());
    }
}
