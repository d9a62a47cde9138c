/*
 * Inflates generated view bindings under the app theme and checks what the layouts promise: bound
 * views of the right type and nesting, a zoom view that passes a tap to its click listener but
 * takes a pinch as zoom, Malay strings and format arguments, and highlight colours whose hex text
 * matches their colour value. All tests share one themed context and inflater; touch and pinch
 * build the raw motion events that the zoom test dispatches.
 */
package com.bramelia.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.bramelia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /**
     * Layouts are inflated under AppTheme so themed widgets find the attributes they read.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void bindingsFindTheirViews() {
        // each inflate() throws if a bound view is missing or of another type
        AccountFragmentBinding account = AccountFragmentBinding.inflate(inflater);
        // The email and confirm fields must be the very EditTexts inside their text input layouts.
        assertSame(account.loginNewuserEdittextEmail, account.registerEmailTextinputlayout.getEditText());
        assertSame(account.loginNewuserEdittextPasswordConfirm, account.registerConfirmPasswordTextinputlayout.getEditText());

        AudiobookPlayerBinding player = AudiobookPlayerBinding.inflate(inflater);
        // The player's controls view must contain a view with the id exo_play.
        assertTrue(player.controls.findViewById(R.id.exo_play) != null);

        BooklistHomeFragmentBinding home = BooklistHomeFragmentBinding.inflate(inflater);
        // The recommended section starts hidden and holds its recycler view as a direct child.
        assertEquals(View.GONE, home.booklistHomeFragmentLayoutRecommended.getVisibility());
        assertSame(home.booklistHomeFragmentLayoutRecommended, home.booklistHomeFragmentRecyclerViewRecommended.getParent());

        BooklistMylibraryFragmentBinding library = BooklistMylibraryFragmentBinding.inflate(inflater);
        // tabs must sit directly inside bar.
        assertSame(library.bar, library.tabs.getParent());
        ActivitySophiaBinding sophia = ActivitySophiaBinding.inflate(inflater);
        assertEquals(R.id.webviewSophia, sophia.webviewSophia.getId());
    }

    @Test
    public void zoomViewPassesATapButNotAPinch() {
        ReaderViewimageBinding binding = ReaderViewimageBinding.inflate(inflater);
        FrameLayout root = binding.getRoot();
        // Measured and laid out at 400 by 600 so touches at 200,300 land in the middle of the
        // view.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 600);
        // A one-element array lets the lambda count clicks.
        int[] clicks = {0};
        binding.readerViewimageLayoutZoomView.setOnClickListener(v -> clicks[0]++);
        // Caps the zoom at 4, which bounds the scale checked after the pinch.
        binding.readerViewimageLayoutZoomView.setMaxZoom(4);

        long t = SystemClock.uptimeMillis();
        touch(binding.readerViewimageLayoutZoomView, t, MotionEvent.ACTION_DOWN, 200, 300);
        touch(binding.readerViewimageLayoutZoomView, t + 50, MotionEvent.ACTION_UP, 200, 300);
        // Down and up at the same point 50 ms apart count as exactly one click.
        assertEquals(1, clicks[0]);

        pinch(binding.readerViewimageLayoutZoomView, t + 1000);
        // The pinch must not add a click.
        assertEquals(1, clicks[0]);
        // The zoom shows as the scaleX of the image inside the zoom view.
        float scale = binding.readerViewimageImageView.getScaleX();
        assertTrue("zoomed in: " + scale, scale > 1f && scale <= 4f);
    }

    @Test
    public void malayTextsAndFormats() {
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        // Only the locale changes; createConfigurationContext returns a context whose resources
        // resolve for ms, leaving context in English.
        conf.setLocale(new Locale("ms"));
        Context malay = context.createConfigurationContext(conf);
        assertEquals("Batal", malay.getString(R.string.common_cancel));
        // colon puts its argument after a translated label in each language.
        assertEquals("Bab: Satu", malay.getString(R.string.colon, "Satu"));
        assertEquals("Chapter: One", context.getString(R.string.colon, "One"));
        // the language default and the server links are the same in both languages
        assertEquals("en", malay.getString(R.string.language_default));
        assertEquals(context.getString(R.string.store_link), malay.getString(R.string.store_link));
    }

    @Test
    public void highlightColoursGiveTheirHexToTheScript() {
        // DialogFragmentNote hands "#" + getString(colour).substring(3) to the page's JS
        int orange = context.getColor(R.color.reader_highlight_orange);
        // A colour resource read as a string is #AARRGGBB text, so substring(3) leaves six hex
        // digits; they must equal the colour value masked to 24 bits and printed with %06x.
        String rgb = context.getString(R.color.reader_highlight_orange).substring(3);
        assertEquals(String.format("%06x", orange & 0xFFFFFF), rgb.toLowerCase(Locale.ROOT));
        // Blue and green must give different hex, or the script would receive one colour for both.
        assertFalse(context.getString(R.color.reader_highlight_blue).substring(3)
                .equalsIgnoreCase(context.getString(R.color.reader_highlight_green).substring(3)));
    }

    private static void touch(ViewGroup view, long time, int action, float x, float y) {
        // One pointer, with down time and event time equal and no meta state.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // two fingers that move apart
    private static void pinch(ViewGroup view, long t) {
        // Pointer ids 0 and 1 stay the same across all five events.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // Each row holds the x of the two fingers, y stays 300; the gap goes 40, 40, 200, 360,
        // 360, so the fingers spread ninefold.
        float[][] steps = {{180, 220}, {180, 220}, {100, 300}, {20, 380}, {20, 380}};
        // Down for the first finger, pointer-down for index 1, two moves, then pointer-up for
        // index 1; the pointer index is shifted into the action's upper bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            a.x = steps[i][0];
            a.y = 300;
            b.x = steps[i][1];
            b.y = 300;
            // The first event carries one pointer because the second finger isn't down yet; obtain
            // reads only the first count entries of props and coords.
            int count = i == 0 ? 1 : 2;
            // All events share down time t and are spaced 20 ms apart.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20L, actions[i], count, props, new MotionEvent.PointerCoords[]{a, b},
                    0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        long end = t + steps.length * 20L;
        // Lifting the last finger closes the gesture after the pinch steps.
        touch(view, end, MotionEvent.ACTION_UP, 20, 300);
    }
}
