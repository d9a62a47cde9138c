package com.bramelia.android.reader.Activities;

import static com.bramelia.android.reader.Activities.ReaderTestBook.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.bramelia.android.R;
import com.bramelia.android.reader.Views.ReaderWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PagedWebView.class)
public class ReaderActivityTest {

    private static String label(ReaderActivity reader) {
        return ((TextView) reader.findViewById(R.id.reader_textView_seekbar)).getText().toString();
    }

    /** J27: pages of a chapter turn by edge taps, the pager then moves on, and a new visit starts where the last one ended. */
    @Test
    public void readsAReflowableBookAndKeepsThePlace() throws Exception {
        ReaderActivity reader = open(download("1001", "epub", "The Lighthouse Keeper's Garden", null));
        ReaderWebView web = finishLoad(reader);
        assertTrue(url(web).endsWith("OEBPS/chapter1.xhtml"));
        assertTrue(scripts(web).get(scripts(web).size() - 1).contains("file:///android_asset/TextHighlighter.js"));
        assertEquals("1 / 4", label(reader));
        float right = reader.viewPager.getWidth() - 10, middle = reader.viewPager.getHeight() / 2f;
        tap(reader, right, middle);
        tap(reader, right, middle);
        assertEquals(2 * reader.viewPager.getWidth(), web.getScrollX()); // the chapter's last page
        tap(reader, right, middle);
        assertEquals(1, reader.viewPager.getCurrentItem());
        web = finishLoad(reader);
        tap(reader, right, middle);
        assertEquals("2 / 4", label(reader));
        reader.finish();

        ReaderActivity again = open(download("1001", "epub", "The Lighthouse Keeper's Garden", null));
        web = finishLoad(again);
        assertEquals(1, again.viewPager.getCurrentItem());
        assertTrue(url(web).endsWith("OEBPS/chapter2.xhtml"));
        assertEquals(again.viewPager.getWidth(), web.getScrollX());
        assertEquals("2 / 4", label(again));
    }
}
