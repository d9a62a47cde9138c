/*
 * Robolectric tests of the main book list screen, driven as a user would drive it. Each test
 * starts the screen for the signed-in user 101 through MainScreen.withUser, switches
 * bottom-navigation tabs, lays out RecyclerViews so their rows can be tapped or dragged, and runs
 * the BookDownloadService those taps start. A StubServer runs for each test, and the external
 * storage is given free space so downloads fit. The helpers idle the main looper before reading
 * fragments or views, so queued fragment transactions and posted work have run. Results are
 * checked through the stored download status, files on disk, notification extras and the intents
 * each screen starts.
 */
package com.bramelia.android.booklist.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.FirebaseRule;
import com.bramelia.android.R;
import com.bramelia.android.SplashScreenActivity;
import com.bramelia.android.RoomTestUtil;
import com.bramelia.android.TestApp;
import com.bramelia.android.audio.Activity.AudioBookChapListActivity;
import com.bramelia.android.audio.Repository.AudioBookDatabase;
import com.bramelia.android.booklist.Fragments.BooklistFragmentMylibrary;
import com.bramelia.android.booklist.MainScreen;
import com.bramelia.android.booklist.Fragments.BooklistFragmentStore;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.common.Values.Constants;
import com.bramelia.android.profile.ProfileFragment;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Activities.ReaderPdfActivity;
import com.bramelia.android.reader.Activities.ReadingPdfActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.StubServer;

/**
 * The library jobs from the main screen, opened as LoginHelper.access opens it for
 * user 101 of the server stand-in, who owns books 1001-1007 (in that order in the library).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // covers are decoded from their files
public class BooklistActivityTest {
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();
    /**
     * Set to null by a test that stops the server itself, so stop() skips it.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // The three counts are the total, free and available blocks for that path, all equal, so
        // the storage reads as empty.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // the phone's free space
    }

    @After
    public void stop() throws Exception {
        if (server != null)
            server.stop();
        RoomTestUtil.reset(AudioBookDatabase.class); // the audiobook sections this test listed
    }

    /**
     * Merges extras into the start intent, such as a notification's saved extras or a sideload
     * path, then fully sets up the activity. It returns only after the book list has loaded.
     */
    static BooklistActivity main(Bundle extras) throws Exception {
        Intent intent = MainScreen.withUser(BooklistActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        BooklistActivity main = Robolectric.buildActivity(BooklistActivity.class, intent).setup().get();
        // booklist_items stays null until the library fetch, or the cache read when offline, has
        // finished. The test fails if waitUntil gives up first.
        assertTrue(TestApp.waitUntil(() -> main.booklist_items != null));
        return main;
    }

    /**
     * A tab switch commits its fragment replacement asynchronously, so the looper is idled before
     * the content container is looked up.
     */
    static Fragment current(BooklistActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.booklist_activity_content);
    }

    /**
     * setSelectedItemId fires the same selection listener a tap does, which swaps the content
     * fragment. Idling makes sure the swap has happened before the caller reads it.
     */
    static BooklistActivity navigate(BooklistActivity main, int tab) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The book at position as laid out on the screen. */
    static View book(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lays out nothing by itself, so the list is measured at exactly 1080 wide and
        // at most 1920 high. findViewHolderForAdapterPosition is null for rows with no bound
        // holder, so a position past what fits makes this throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.booklist_item_container);
    }

    static void tap(RecyclerView list, int position) {
        // The idle runs whatever the click posted, such as a service start or a list refresh,
        // before the caller checks it.
        book(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the My Library page shown. */
    static RecyclerView page(BooklistActivity main) {
        // The pager keeps several pages as child fragments. The first resumed one is taken as the
        // page shown, and the result is null if none is resumed.
        for (Fragment page : current(main).getChildFragmentManager().getFragments())
            if (page.isResumed())
                return page.getView().findViewById(R.id.booklist_mylibrary_viewpager_fragment_recyclerview);
        return null;
    }

    static String storeUrl(BooklistActivity main) {
        assertTrue(current(main) instanceof BooklistFragmentStore);
        // Fails unless the store tab is shown. The store WebView loads nothing under Robolectric,
        // so its shadow's last requested URL is read instead.
        return shadowOf((WebView) current(main).getView().findViewById(R.id.booklist_store_fragment_webview)).getLastLoadedUrl();
    }

    static SearchView homeSearch(BooklistActivity main) {
        return (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.booklist_home_menu_search).getActionView();
    }

    static ShadowNotificationManager notifications() {
        // The shadow records each posted notification by its id, so tests can read the
        // notifications back.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    /** Runs the download that a tap started, as the phone runs the service, until the book is on the device. */
    static BooklistListItem download(BooklistActivity main) throws Exception {
        // Each call takes one intent off the queue of started services, so calls must come in the
        // same order as the taps that started them.
        Intent intent = shadowOf(main).getNextStartedService();
        BooklistListItem item = new Gson().fromJson(intent.getStringExtra(BookDownloadService.TAG_BOOK), BooklistListItem.class);
        // Delivers the intent once with start id 1. The book finishes later, so its stored status
        // for user 101 and the book's id is polled until it reads downloaded.
        Robolectric.buildService(BookDownloadService.class, intent).create().startCommand(0, 1);
        assertTrue(TestApp.waitUntil(() -> BookDownloadService.restoreStatus(main, "101", item.getId()) == BookDownloadService.STATUS_DOWNLOADED));
        return item;
    }

    /** The book the next screen opens, which must be the reader given; the reader opens it. */
    static String opened(Class<? extends Activity> reader) throws Exception {
        // Takes the next activity start that TestApp recorded and fails unless it targets the
        // given class. Setting that activity up makes it open the book, and the book's id comes
        // from its JSON extra.
        Intent intent = TestApp.next();
        assertEquals(reader.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(reader, intent).setup();
        return new Gson().fromJson(intent.getStringExtra(ReaderActivity.TAG_BOOK), BooklistListItem.class).getId();
    }

    @Test
    public void libraryIsFetchedOnlineThenReadFromTheCacheWhenTheServerIsDown() throws Exception {
        BooklistActivity main = main(null);
        // The first start fetches all seven of user 101's books from the server.
        assertEquals(7, main.booklist_items.size());
        assertTrue(current(navigate(main, R.id.navigation_mylibrary)) instanceof BooklistFragmentMylibrary);
        assertTrue(current(navigate(main, R.id.navigation_profile)) instanceof ProfileFragment);
        // a picture chosen in the profile tab comes back to the main screen
        main.onActivityResult(1, Activity.RESULT_OK, new Intent());

        // With the server gone, a second start can only read the list the first start cached. The
        // first title shows that the cache kept the library order.
        server.stop();
        server = null;
        BooklistActivity offline = main(null);
        assertEquals("The Lighthouse Keeper's Garden", offline.booklist_items.get(0).getTitle());
        assertTrue(current(navigate(offline, R.id.navigation_store)) instanceof BooklistFragmentStore);
    }

    @Test
    public void homeOpensRecentBooksAndTheStorePagesOfBestsellersAndEditorsChoice() throws Exception {
        BooklistActivity main = main(null);
        // subList(3, 4) holds just the fourth book, 1004, so the stored recent list for user 101
        // has one entry.
        Storage.storeArrayList(main, new ArrayList<>(main.booklist_items.subList(3, 4)), Constants.BOOKLIST_TAG_RECENTLIST, "101");
        main.sendBroadcast(new Intent(BookDownloadService.NOTIFICATION));
        tap(main.findViewById(R.id.booklist_home_fragment_recyvlerView_recent), 0);
        // Tapping a recent book that is not on the device starts its download, so the started
        // service carries 1004.
        assertEquals("1004", new Gson().fromJson(shadowOf(main).getNextStartedService().getStringExtra(BookDownloadService.TAG_BOOK),
                BooklistListItem.class).getId());

        RecyclerView bestsellers = main.findViewById(R.id.booklist_home_fragment_recyclerView_recommended);
        RecyclerView editors = main.findViewById(R.id.booklist_home_fragment_recyclerView_editors);
        // Both home lists get their adapters only after their own fetch returns, so the test waits
        // for the two of them.
        assertTrue(TestApp.waitUntil(() -> bestsellers.getAdapter() != null && editors.getAdapter() != null));
        assertEquals(3, bestsellers.getAdapter().getItemCount());
        assertEquals(2, editors.getAdapter().getItemCount());
        // A bestseller tap switches to the store tab at that book's page. MainScreen.page reads
        // the page at the loaded URL.
        tap(bestsellers, 0);
        assertTrue(MainScreen.page(storeUrl(main)).contains("The Lighthouse Keeper's Garden"));
    }

    @Test
    public void myLibraryTabsWithSortFilterAndCustomTabs() throws Exception {
        BooklistActivity main = navigate(main(null), R.id.navigation_mylibrary);
        ViewPager pager = main.findViewById(R.id.booklist_mylibrary_fragment_viewpager);
        // There are four fixed tabs. Index 0 lists all seven books and index 2 lists only the one
        // borrowed book.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(7, page(main).getAdapter().getItemCount());
        pager.setCurrentItem(2);
        assertEquals(1, page(main).getAdapter().getItemCount()); // borrowed
        pager.setCurrentItem(0);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // performIdentifierAction runs the menu item's handler as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.common_sort_menu_sortby_title, 0);
        assertEquals("Bookkeeping Basics", ((TextView) book(page(main), 0).findViewById(R.id.booklist_item_textView_title)).getText().toString());
        tap(page(main), 0); // starts its download and refreshes the list, which stays sorted
        assertEquals("Bookkeeping Basics", ((TextView) book(page(main), 0).findViewById(R.id.booklist_item_textView_title)).getText().toString());
        toolbar.getMenu().performIdentifierAction(R.id.common_sort_menu_filterby_accounting, 0);
        assertEquals(1, page(main).getAdapter().getItemCount());
        tap(page(main), 0); // and stays filtered
        assertEquals(1, page(main).getAdapter().getItemCount());
        toolbar.getMenu().performIdentifierAction(R.id.common_sort_menu_filterby_all, 0);
        toolbar.getMenu().performIdentifierAction(R.id.common_sort_menu_sortby_recent, 0);

        // The fab asks for the name of a new custom tab. The dialog gives its EditText no id, so
        // the field is reached through AppCompat's private AlertController view.
        main.findViewById(R.id.fab_mylibfrag).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ReflectionHelpers.getField(ReflectionHelpers.getField(name, "mAlert"), "mView")).setText("Holiday");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView holiday = page(main);
        // For each word, the page's fab opens a search dialog, and submitting the query adds the
        // matching book. The tab then holds garden, bookkeeping and maps, in that order.
        for (String title : new String[]{"garden", "bookkeeping", "maps"}) {
            ((View) holiday.getParent()).findViewById(R.id.booklist_mylibrary_viewpager_fragment_fab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((SearchView) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getView()).setQuery(title, true);
        }
        // Dropping the first book on the third moves it to the end, so garden, bookkeeping, maps
        // becomes bookkeeping, maps, garden. Tab index 4 is the first one after the four fixed
        // tabs.
        drag(holiday, 0, 2);
        assertEquals("[Bookkeeping Basics, Maps of the Northern Coast, The Lighthouse Keeper's Garden]",
                BooklistFragmentMylibrary.getFilteredTabList(main, 4).toString());
        drag(holiday, 1, 1); // a long press without a move selects
        // The selection ActionMode is only held in a private field of the activity, so it is read
        // by reflection to reach its menu.
        ActionMode selecting = ReflectionHelpers.getField(main, "lastActionMode");
        // Deleting the selected book at position 1, which is maps, first asks for confirmation.
        // Once the positive button is pressed, the stored tab list drops it.
        selecting.getMenu().performIdentifierAction(R.id.booklist_mylibrary_selectmode_menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Bookkeeping Basics, The Lighthouse Keeper's Garden]", BooklistFragmentMylibrary.getFilteredTabList(main, 4).toString());
    }

    /** Long-presses the book at from and drops it over the book at to, as a finger does. */
    static void drag(RecyclerView list, int from, int to) {
        // The long press starts the drag. Each event lands one pixel inside the target row's
        // top-left, carrying the adapter as local state.
        book(list, from).performLongClick();
        View over = list.findViewHolderForAdapterPosition(to).itemView;
        // Only STARTED, LOCATION and ENDED are sent, with no DROP. When from equals to, the events
        // stay over the pressed book itself, which the tests use as a long press without a move.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENDED})
            list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(over.getX() + 1).setY(over.getY() + 1)
                    .setLocalState(list.getAdapter()).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchSuggestsLibraryBooksAndHandsAQueryToTheStore() throws Exception {
        BooklistActivity main = main(null);
        SearchView search = homeSearch(main);
        // Not submitting only refreshes the suggestions: one library match, then the trailing
        // store entry.
        search.setQuery("coast", false);
        assertEquals(2, search.getSuggestionsAdapter().getCount()); // the book, then "Search Store..."
        View suggestion = search.getSuggestionsAdapter().getView(0, null, search);
        assertEquals("Maps of the Northern Coast", ((TextView) suggestion.findViewById(R.id.search_item_textView_title)).getText().toString());
        // Submitting hands the query to the store tab, whose loaded page lists the results.
        search.setQuery("coast", true);
        assertTrue(MainScreen.page(storeUrl(main)).contains("Results for coast: Maps of the Northern Coast"));
    }

    @Test
    public void infoPageShowsTheDetailsAndReviews() throws Exception {
        BooklistActivity main = main(null);
        SearchView search = homeSearch(main);
        search.setQuery("keeper", false);
        // Clicking the root of the suggestion row opens the book's info page, and TestApp.next
        // yields that start's intent.
        search.getSuggestionsAdapter().getView(0, null, search).findViewById(R.id.search_item_layout_root).performClick();
        BookIistInfoActivity info = Robolectric.buildActivity(BookIistInfoActivity.class, TestApp.next()).setup().get();
        assertEquals("Mira Halden", ((TextView) info.findViewById(R.id.booklist_info_activity_textview_author)).getText().toString());
        assertEquals("Chick lit", ((TextView) info.findViewById(R.id.booklist_info_activity_textview_category)).getText().toString());
        TextView rating = info.findViewById(R.id.booklist_info_activity_textview_rating);
        // The rating line is filled in only after the reviews arrive, so the test waits for text
        // before comparing it.
        assertTrue(TestApp.waitUntil(() -> rating.getText().length() > 0));
        assertEquals("3.8 / 5 (2 reviews)", rating.getText().toString());
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.booklist_info_activity_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void downloadUnzipsTheBookKeepsItsKeyNotifiesAndRefreshesTheList() throws Exception {
        BooklistActivity main = navigate(main(null), R.id.navigation_mylibrary);
        // Position 5 is 1006, following the library order 1001-1007. Its unzipped OEBPS folder
        // shows it is an EPUB.
        tap(page(main), 5);
        BooklistListItem maps = download(main);
        // The key the server sent with the download is kept for the user and read back unchanged.
        assertEquals("a4b8c15d26e37f90", maps.getBookKey(main, MainScreen.USER));
        assertTrue(new File(maps.getFile(), "OEBPS/content.opf").isFile());
        String ready = main.getString(R.string.booklist_download_ready);
        // The ready notification uses the book's id as its notification id, 1006 here. The test
        // polls until its text is the ready string.
        assertTrue(TestApp.waitUntil(() -> notifications().getNotification(1006) != null
                && ready.equals(notifications().getNotification(1006).extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals(View.VISIBLE, book(page(main), 5).findViewById(R.id.booklist_item_imageView_status).getVisibility());

        // Position 6 is 1007, an audiobook. Its sections are saved as numbered WAV files under
        // files/audio/ followed by its title.
        tap(page(main), 6);
        BooklistListItem tales = download(main);
        File sections = new File(main.getFilesDir(), "audio/" + tales.getTitle());
        assertTrue(TestApp.waitUntil(() -> new File(sections, "01.wav").length() > 0 && new File(sections, "02.wav").length() > 0));
        // each start's own notification opens the book it started
        Set<String> opens = notifications().getAllNotifications().stream()
                .filter(n -> main.getString(R.string.app_name).equals(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                .map(n -> shadowOf(n.contentIntent).getSavedIntent().getStringExtra(BookDownloadService.TAG_BOOK))
                .map(book -> new Gson().fromJson(book, BookDownloadService.BookNofitication.class).booklist_item.getId())
                .collect(Collectors.toSet());
        assertEquals(Set.of("1006", "1007"), opens);
    }

    @Test
    public void anAudiobookQueuedBeforeAnotherBookIsSavedAndMarkedDoneAsItself() throws Exception {
        BooklistActivity main = navigate(main(null), R.id.navigation_mylibrary);
        // Audiobook 1007 is tapped before EPUB 1006, so the started intents come out in that
        // order.
        tap(page(main), 6);
        tap(page(main), 5);
        Intent tales = shadowOf(main).getNextStartedService(), maps = shadowOf(main).getNextStartedService();
        // one service takes both starts and runs them in turn, as on the phone
        Robolectric.buildService(BookDownloadService.class, tales).create().startCommand(0, 1).get().onStartCommand(maps, 0, 2);
        // the second book is done before the audiobook's section list comes back on the main thread
        for (int i = 0; i < 500 && BookDownloadService.restoreStatus(main, "101", "1006") != BookDownloadService.STATUS_DOWNLOADED; i++)
            Thread.sleep(10);
        assertEquals(BookDownloadService.STATUS_DOWNLOADED, BookDownloadService.restoreStatus(main, "101", "1006"));
        assertTrue(TestApp.waitUntil(() -> BookDownloadService.restoreStatus(main, "101", "1007") == BookDownloadService.STATUS_DOWNLOADED));
        String title = new Gson().fromJson(tales.getStringExtra(BookDownloadService.TAG_BOOK), BooklistListItem.class).getTitle();
        File sections = new File(main.getFilesDir(), "audio/" + title);
        assertTrue(TestApp.waitUntil(() -> new File(sections, "01.wav").length() > 0 && new File(sections, "02.wav").length() > 0));
        // The sections went under the audiobook's own title. No folder named after the EPUB exists
        // in the app directory.
        assertFalse(new File(Utils.getAppDirectory(main), "Maps of the Northern Coast").exists());
    }

    @Test
    public void downloadedBooksOpenByTypeFromAListTheInfoPageTheNotificationAndALink() throws Exception {
        BooklistActivity main = navigate(main(null), R.id.navigation_mylibrary);
        // Positions 0, 1, 3 and 6 are 1001, 1002, 1004 and 1007.
        for (int position : new int[]{0, 1, 3, 6}) {
            tap(page(main), position);
            download(main);
        }
        // A downloaded EPUB opens in ReaderActivity, while the audiobook 1007 opens its chapter
        // list.
        tap(page(main), 0);
        assertEquals("1001", opened(ReaderActivity.class));
        tap(page(main), 6);
        assertEquals("1007", opened(AudioBookChapListActivity.class));

        // the download notification goes through the splash and the login to the main screen
        main(shadowOf(notifications().getNotification(1004).contentIntent).getSavedIntent().getExtras());
        assertEquals("1004", opened(ReadingPdfActivity.class));

        Bundle link = new Bundle();
        // A SITELOAD_EXTRA of a slash and a book id opens that book's info page. Its get-book
        // button then opens 1002, downloaded above, in ReaderActivity.
        link.putString(BooklistActivity.SITELOAD_EXTRA, "/1002");
        main(link);
        BookIistInfoActivity info = Robolectric.buildActivity(BookIistInfoActivity.class, TestApp.next()).setup().get();
        info.findViewById(R.id.booklist_info_activity_button_getbook).performClick();
        assertEquals("1002", opened(ReaderActivity.class));
    }

    static File handedOver(String file, String name) throws Exception {
        // Copies a book file for user 101 from the download host into the app's external files
        // folder under the given name. Files.copy throws if that name already exists.
        File copy = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (InputStream in = new URL("https://cdn.ebookstore.example/101/" + file).openStream()) {
            Files.copy(in, copy.toPath());
        }
        return copy;
    }

    @Test
    public void aPdfAndAnEpubHandedOverByAnotherAppJoinTheLibraryAndOpen() throws Exception {
        for (File book : new File[]{handedOver("1004.pdf", "Bookkeeping_Basics.pdf"), handedOver("1001.zip", "garden.epub")}) {
            Bundle sideload = new Bundle();
            // A SITELOAD_EXTRA holding a file path imports that file into the library, and the
            // toast confirms each import.
            sideload.putString(BooklistActivity.SITELOAD_EXTRA, book.getPath());
            main(sideload);
            assertEquals("Book has been successfully added to My Library.", ShadowToast.getTextOfLatestToast());
        }
        // the app takes files handed over, not content:// streams it can't copy
        PackageManager apps = RuntimeEnvironment.getApplication().getPackageManager();
        Intent file = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Download/garden.epub"), "application/epub+zip");
        assertEquals(SplashScreenActivity.class.getName(), apps.resolveActivity(file, 0).activityInfo.name);
        assertNull(apps.resolveActivity(file.setDataAndType(Uri.parse("content://downloads/garden.epub"), "application/epub+zip"), 0));
        BooklistActivity main = navigate(main(null), R.id.navigation_mylibrary);
        ((ViewPager) main.findViewById(R.id.booklist_mylibrary_fragment_viewpager)).setCurrentItem(3);
        RecyclerView imported = page(main);
        assertEquals("Bookkeeping Basics", ((TextView) book(imported, 0).findViewById(R.id.booklist_item_textView_title)).getText().toString());
        assertEquals("The Lighthouse Keeper's Garden", ((TextView) book(imported, 1).findViewById(R.id.booklist_item_textView_title)).getText().toString());
        tap(imported, 0);
        // An imported PDF opens in ReaderPdfActivity, unlike the downloaded 1004, which opened in
        // ReadingPdfActivity.
        opened(ReaderPdfActivity.class);
        tap(imported, 1);
        opened(ReaderActivity.class);
    }
}
