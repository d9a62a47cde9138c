package com.bramelia.android.booklist.Fragments;

import static com.bramelia.android.TestApp.alert;
import static com.bramelia.android.booklist.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.bramelia.android.R;
import com.bramelia.android.StubServerRule;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Activties.SophiaActivity;
import com.bramelia.android.booklist.MainScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Resources and More tabs exist only where R.bool.isKPM is true (the plain app sets it false):
 * each is opened as BooklistActivity does when its tab is chosen (gotoResources, gotoMore).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesAndMoreTabsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private BooklistActivity main;

    @Before
    public void openMainScreen() {
        main = MainScreen.start().get();
    }

    @Test
    public void resourcesOpenTheReaderAppsStorePageAndTheSophiaPage() {
        main.openFragment(new BooklistFragmentResources());
        idle();
        main.findViewById(R.id.rs_pnm).performClick();
        assertEquals("market://details?id=com.bramelia.PNMreader", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.rs_sophia).performClick();
        Intent sophia = shadowOf(main).getNextStartedActivity();
        assertEquals(SophiaActivity.class.getName(), sophia.getComponent().getClassName());
        SophiaActivity page = Robolectric.buildActivity(SophiaActivity.class, sophia).setup().get();
        assertEquals(main.getString(R.string.sophiaLink), shadowOf((WebView) page.findViewById(R.id.webviewSophia)).getLastLoadedUrl());
    }

    @Test
    public void moreOpensTheGuideAndAsksBeforeLoggingOut() {
        main.openFragment(new BooklistFragmentMore());
        idle();
        ListView links = main.findViewById(R.id.mobile_list);
        links.performItemClick(null, 0, 0);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("https://www.publisher.example/page/i-guides", guide.getDataString());

        links.performItemClick(null, 3, 3);
        assertEquals(main.getString(R.string.login_logout_msg), alert());
    }
}
