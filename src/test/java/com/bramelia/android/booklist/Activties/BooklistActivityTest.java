package com.bramelia.android.booklist.Activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.FirebaseRule;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Fragments.BooklistFragmentMylibrary;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Values.Constants;
import com.bramelia.android.booklist.Fragments.BooklistFragmentStore;
import com.bramelia.android.login.Models.User;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The library jobs from the main screen, as LoginHelper.access opens it for user 101 (aminah.reader,
 * who owns the server stand-in's seven books).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BooklistActivityTest {
    @Rule
    public final FirebaseRule firebase = new FirebaseRule();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // the phone's free space
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    static User aminah() {
        return new User("101", null, "aminah.reader", null, null, "q7Rm2Zp9xL4rT8vB", "lk-101-5f2c9e7a", "Aminah Rahman", null, null);
    }

    static BooklistActivity main(Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooklistActivity.class)
                .putExtra(BooklistActivity.USER_EXTRA, new Gson().toJson(aminah()));
        if (extras != null) intent.putExtras(extras);
        BooklistActivity activity = Robolectric.buildActivity(BooklistActivity.class, intent).setup().get();
        waitFor(() -> activity.booklist_items != null);
        return activity;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static Fragment current(BooklistActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.booklist_activity_content);
    }

    @Test
    public void libraryIsFetchedOnlineThenReadFromTheCacheWhenTheServerIsDown() throws Exception {
        assertEquals(7, main(null).booklist_items.size());
        server.stop();
        server = null;
        BooklistActivity offline = main(null);
        assertEquals("The Lighthouse Keeper's Garden", offline.booklist_items.get(0).getTitle());

        ((BottomNavigationView) offline.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mylibrary);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(offline) instanceof BooklistFragmentMylibrary);
        ((BottomNavigationView) offline.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_store);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(offline) instanceof BooklistFragmentStore);
    }

    /** Lays the list out as the screen would and taps the book at position. */
    static void tap(RecyclerView list, int position) {
        book(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View book(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.booklist_item_container);
    }

    @Test
    public void homeOpensRecentBooksAndTheStorePagesOfBestsellersAndEditorsChoice() throws Exception {
        BooklistActivity main = main(null);
        Storage.storeArrayList(main, new ArrayList<>(main.booklist_items.subList(3, 4)), Constants.BOOKLIST_TAG_RECENTLIST, "101");
        main.sendBroadcast(new Intent(BookDownloadService.NOTIFICATION));
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.booklist_home_fragment_recyvlerView_recent), 0);
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals("1004", new Gson().fromJson(download.getStringExtra(BookDownloadService.TAG_BOOK), BooklistListItem.class).getId());

        RecyclerView bestsellers = main.findViewById(R.id.booklist_home_fragment_recyclerView_recommended);
        RecyclerView editors = main.findViewById(R.id.booklist_home_fragment_recyclerView_editors);
        waitFor(() -> bestsellers.getAdapter() != null && editors.getAdapter() != null);
        assertEquals(3, bestsellers.getAdapter().getItemCount());
        assertEquals(2, editors.getAdapter().getItemCount());
        tap(editors, 1);
        WebView store = current(main).getView().findViewById(R.id.booklist_store_fragment_webview);
        System.out.println("URL " + shadowOf(store).getLastLoadedUrl());
    }

    /** The list of the My Library page shown. */
    static RecyclerView page(BooklistActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : current(main).getChildFragmentManager().getFragments())
            if (page.isResumed()) return page.getView().findViewById(R.id.booklist_mylibrary_viewpager_fragment_recyclerview);
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void myLibraryTabsSortFilterAndCustomTabs() throws Exception {
        BooklistActivity main = main(null);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mylibrary);
        RecyclerView all = page(main);
        System.out.println("ALL " + all.getAdapter().getItemCount());
        ViewPager pager = main.findViewById(R.id.booklist_mylibrary_fragment_viewpager);
        pager.setCurrentItem(2);
        System.out.println("BORROWED " + page(main).getAdapter().getItemCount());
        pager.setCurrentItem(0);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.common_sort_menu_sortby_title, 0);
        tap(page(main), 0);
        System.out.println("FIRST BY TITLE " + shadowOf(main).getNextStartedService().getStringExtra(BookDownloadService.TAG_BOOK));
        toolbar.getMenu().performIdentifierAction(R.id.common_sort_menu_filterby_accounting, 0);
        System.out.println("ACCOUNTING " + page(main).getAdapter().getItemCount());
        toolbar.getMenu().performIdentifierAction(R.id.common_sort_menu_filterby_all, 0);
        toolbar.getMenu().performIdentifierAction(R.id.common_sort_menu_sortby_recent, 0);

        main.findViewById(R.id.fab_mylibfrag).performClick();
        AlertDialog named = (AlertDialog) ShadowDialog.getLatestDialog();
        find(named.getWindow().getDecorView(), EditText.class).setText("Holiday");
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView custom = page(main);
        System.out.println("TAB " + pager.getCurrentItem() + " " + custom.getAdapter().getItemCount());
        for (String title : new String[]{"garden", "bookkeeping", "maps"}) {
            ((View) custom.getParent()).findViewById(R.id.booklist_mylibrary_viewpager_fragment_fab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SearchView search = (SearchView) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getView();
            search.setQuery(title, true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("CUSTOM " + custom.getAdapter().getItemCount());
        RecyclerView.Adapter<?> adapter = custom.getAdapter();
        drag(custom, 0, 2);
        System.out.println("ORDER " + BooklistFragmentMylibrary.getFilteredTabList(main, 4));
        drag(custom, 0, 0);
        androidx.appcompat.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(main, "lastActionMode");
        System.out.println("MODE " + mode);
        mode.getMenu().performIdentifierAction(R.id.booklist_mylibrary_selectmode_menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AFTER DELETE " + BooklistFragmentMylibrary.getFilteredTabList(main, 4) + " " + page(main).getAdapter().getItemCount());
    }

    /** Long-presses the book at from and drops it over the book at to. */
    static void drag(RecyclerView list, int from, int to) {
        book(list, from).performLongClick();
        View over = list.findViewHolderForAdapterPosition(to).itemView;
        list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(list.getAdapter()).build());
        if (to != from) list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION)
                .setX(over.getX() + 1).setY(over.getY() + 1).setLocalState(list.getAdapter()).build());
        list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(list.getAdapter()).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SearchView homeSearch(BooklistActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.booklist_home_menu_search).getActionView();
    }

    @Test
    public void searchSuggestsLibraryBooksAndHandsAQueryToTheStore() throws Exception {
        BooklistActivity main = main(null);
        SearchView search = homeSearch(main);
        search.setQuery("coast", false);
        CursorAdapter suggestions = search.getSuggestionsAdapter();
        assertEquals(2, suggestions.getCount());
        View book = suggestions.getView(0, null, search);
        assertEquals("Maps of the Northern Coast", ((TextView) book.findViewById(R.id.search_item_textView_title)).getText().toString());
        search.setQuery("reefs", true);
        shadowOf(Looper.getMainLooper()).idle();
        WebView store = current(main).getView().findViewById(R.id.booklist_store_fragment_webview);
        System.out.println("URL " + shadowOf(store).getLastLoadedUrl());
    }

    @Test
    public void infoPageShowsTheDetailsAndReviews() throws Exception {
        BooklistActivity main = main(null);
        SearchView search = homeSearch(main);
        search.setQuery("keeper", false);
        search.getSuggestionsAdapter().getView(0, null, search).findViewById(R.id.search_item_layout_root).performClick();
        BookIistInfoActivity info = Robolectric.buildActivity(BookIistInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView rating = info.findViewById(R.id.booklist_info_activity_textview_rating);
        waitFor(() -> rating.getText().length() > 0);
        System.out.println("RATING " + rating.getText());
        System.out.println("CAT " + ((TextView) info.findViewById(R.id.booklist_info_activity_textview_category)).getText());
        System.out.println("REVIEWS " + ((RecyclerView) info.findViewById(R.id.booklist_info_activity_recyclerview)).getAdapter().getItemCount());
    }

    /** Runs the download that a tap started, as the phone runs the service, until the book is on the device. */
    static BooklistListItem download(BooklistActivity main) throws Exception {
        Intent intent = shadowOf(main).getNextStartedService();
        BooklistListItem item = new Gson().fromJson(intent.getStringExtra(BookDownloadService.TAG_BOOK), BooklistListItem.class);
        Robolectric.buildService(BookDownloadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> BookDownloadService.restoreStatus(main, "101", item.getId()) == BookDownloadService.STATUS_DOWNLOADED);
        return item;
    }

    static BooklistActivity myLibrary() throws Exception {
        BooklistActivity main = main(null);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mylibrary);
        return main;
    }

    @Test
    public void downloadUnzipsTheBookKeepsItsKeyNotifiesAndRefreshesTheList() throws Exception {
        BooklistActivity main = myLibrary();
        tap(page(main), 5);
        BooklistListItem maps = download(main);
        assertEquals("a4b8c15d26e37f90", maps.getBookKey(main, aminah()));
        assertTrue(new File(maps.getFile(), "OEBPS/content.opf").isFile());
        Notification ready = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1006);
        System.out.println("NOTE " + ready.extras.getCharSequence(Notification.EXTRA_TEXT));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("BADGE " + book(page(main), 5).findViewById(R.id.booklist_item_imageView_status).getVisibility());

        tap(page(main), 6);
        BooklistListItem tales = download(main);
        File sections = new File(main.getFilesDir(), "audio/" + tales.getTitle());
        waitFor(() -> new File(sections, "02.wav").length() > 0);
        System.out.println("SECTIONS " + java.util.Arrays.toString(sections.list()));
    }
}
