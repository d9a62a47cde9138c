/*
 * Builds the home screen of the book list: a toolbar with search, beacon and scanner actions, a
 * grid of recently used books and, when resources allow, two horizontal store rows. onViewCreated
 * wires the views once. onResume reloads the recent grid and registers a broadcast receiver that
 * reloads it again whenever the download-service broadcast arrives. It also installs a fetch
 * listener on the host activity, so a successful book list fetch rebuilds search, and onPause
 * undoes both. The host must be a BooklistActivity, whose user, booklist_items and navigation
 * methods every part relies on.
 */
package com.bramelia.android.booklist.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.BaseApplication;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.BeaconActivity;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Adapters.BooklistAdapter;
import com.bramelia.android.booklist.Adapters.BooklistAdapterRecent;
import com.bramelia.android.booklist.Adapters.SearchAdapter;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Helpers.BooklistList;
import com.bramelia.android.booklist.Helpers.BooklistListEditors;
import com.bramelia.android.booklist.Helpers.BooklistListRecommended;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BeaconService;
import com.bramelia.android.common.Helpers.Guide;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;

public class BooklistFragmentHome extends Fragment {

    /**
     * Host activity, cast in onCreateView; almost every callback dereferences it, so a host of any
     * other type fails with ClassCastException as soon as the view is created.
     */
    private BooklistActivity activity;
    /**
     * Grid of recent books; setupRecentList gives it a BooklistAdapterRecent, which
     * refreshRecentBooklist casts back to push new data.
     */
    private RecyclerView recenrListRecyclerView;
    /**
     * The activity's shared toolbar, looked up in setupToolbar; setupSearch reads its menu, so it
     * stays null until setupToolbar has run.
     */
    private Toolbar toolbar;
    /**
     * Created in setupRecentList; it restores the recent list and opens books for both the recent
     * grid and the search results.
     */
    private BooklistItemClick booklistItemClick;

    /**
     * Registered only between onResume and onPause, so only broadcasts arriving while the screen
     * is resumed reload the recent grid.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshRecentBooklist();
        }
    };
    /**
     * Placed on the activity while resumed; only onSuccess acts, rebuilding search so it covers
     * the newly fetched items.
     */
    private final BooklistList.OnBooklistFetchListener booklistInterface = new BooklistList.OnBooklistFetchListener() {
        @Override
        public void onStart() {
        }
        @Override
        public void onSuccess(ArrayList<BooklistListItem> booklistItems) {
            setupSearch();
        }
        @Override
        public void onFinish() {
        }
        @Override
        public void onFail(String error) {
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (BooklistActivity) getActivity();
        return inflater.inflate(R.layout.booklist_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: setupSearch needs the menu that setupToolbar inflates, and
        // refreshRecentBooklist in onResume needs the adapter and booklistItemClick that
        // setupRecentList creates.
        setupToolbar();
        setupSearch();
        setupRecentList();

        // The two store rows load only when the build is not white-label and the bestseller flag
        // is on; otherwise nothing here makes their sections visible.
        if (!getResources().getBoolean(R.bool.isWhiteLabel) && getResources().getBoolean(R.bool.loadBestsellerAndRecommended)) {
            setupBestsellersGridView();
            setupEditorsGridView();
        }

        // Runs after setupToolbar because the guide is attached to the toolbar.
        showGuide();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume so that changes made on other screens appear here.
        refreshRecentBooklist();
        // Paired with unregisterReceiver in onPause, so each registration is removed before the
        // next resume registers again.
        activity.registerReceiver(receiver, new IntentFilter("com.bramelia.android.Book_Download_Service"));
        activity.onBooklist_fetchListener = booklistInterface;
        // A fetch that finished while paused was not forwarded, so search the current list.
        setupSearch();

        // Sends one screen-view hit per resume: custom dimension 1 carries the user id, 2 is set
        // to null, and 3 carries the app name.
        Tracker mTracker = ((BaseApplication) activity.getApplication()).getDefaultTracker();
        mTracker.setScreenName("Home");
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, activity.user.id)
                .setCustomDimension(2, null)
                .setCustomDimension(3, getString(R.string.app_name))
                .build());
    }

    @Override
    public void onPause() {
        super.onPause();

        activity.unregisterReceiver(receiver);
        // Cleared so that fetch results arriving while paused do not rebuild search on a hidden
        // screen.
        activity.onBooklist_fetchListener = null;
    }

    /**
     * Attaches search to the toolbar's search item over the activity's current booklist_items, so
     * it is rerun whenever that list may have changed. A result whose id is "search" in any letter
     * case is the store-search row: it searches the store by the row's title, or does nothing when
     * allowStore is false. Any other result opens the book's info, provided booklistItemClick
     * already exists.
     */
    private void setupSearch() {
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.booklist_home_menu_search));
        SearchAdapter.setupSearch(getActivity(), searchView, activity.booklist_items, new BooklistAdapter.OnItemClick() {
            @Override
            public void onClick(BooklistListItem item, ImageView imageView, RecyclerView.Adapter adapter) {
                if (item.getId().equalsIgnoreCase("search")) {
                    if (!getResources().getBoolean(R.bool.allowStore))
                        return;

                    activity.searchStore(item.getTitle());
                } else {
                    if (booklistItemClick != null)
                        booklistItemClick.openBookInfo(item, imageView);
                }
            }

            @Override
            public void onOptionsClick(BooklistListItem item, View view, RecyclerView.Adapter adapter) {

            }
        });
    }

    /**
     * Clears any menu a previous screen left on the shared toolbar before inflating the home menu,
     * then hides the beacon item for a fixed set of app names. A beacon tap opens BeaconActivity
     * with the user serialized to JSON by Gson as an extra, and a scanner tap is handed to the
     * activity. Every menu click returns true, marking it as handled.
     */
    private void setupToolbar() {

        String app_name = getResources().getString(R.string.app_name).toLowerCase();

        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        if (toolbar.getMenu() != null)
            toolbar.getMenu().clear();
        toolbar.setTitle(getString(R.string.booklist_drawer_home));
        toolbar.inflateMenu(R.menu.booklist_home_menu);

        // app_name is lower-cased, so the names are compared ignoring case
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.booklist_home_menu_beacon);
        if("kpm".equals(app_name) ||
           "PNM e-Reader".equalsIgnoreCase(app_name) ||
           "ELIB eReader".equalsIgnoreCase(app_name) ||
           "E-Library".equalsIgnoreCase(app_name) ||
           "Bukoo".equalsIgnoreCase(app_name) ||
           "Penang ELIb".equalsIgnoreCase(app_name)){
            menuItem.setVisible(false);
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {

                Log.d("BooklistFragmentHome","onNavigationItemSelected: " + getResources().getString(R.string.app_name));

                if (menuItem.getItemId() == R.id.booklist_home_menu_beacon) {

                    // Checked on each tap: a device without BLE only sees a one-button dialog and
                    // never reaches BeaconActivity.
                    if (!BeaconService.hasBLE(getActivity())) {
                        new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogCustoms)
                                .setTitle(getString(R.string.common_sorry))
                                .setMessage(getString(R.string.common_notsupported))
                                .setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                    // Empty handler, so the button only dismisses the dialog.
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();

                        return true;
                    }

                    Intent intentBeacon = new Intent(getActivity(), BeaconActivity.class);
                    intentBeacon.putExtra("https://textbooks-api-v1.e-sentral.com/index.php/devlogin/login", new Gson().toJson(activity.user));
                    startActivity(intentBeacon);
                } else if (menuItem.getItemId() == R.id.booklist_home_menu_scanner) {
                    activity.openScannerActivity();
                }

                return true;
            }
        });
        // Handed to the activity only after the menu and the click listener are in place.
        activity.linkToolbar(toolbar);
    }

    /**
     * Both the "recent" button and the empty-state placeholder lead to My Library. The grid starts
     * with an empty list and refreshRecentBooklist fills it later.
     */
    private void setupRecentList() {

        Button buttonRecent = (Button) getView().findViewById(R.id.booklist_home_fragment_button_recent);
        buttonRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.gotoMyLibrary();
            }
        });

        View viewEmpty = getView().findViewById(R.id.booklist_home_fragment_layout_emptyRecent);
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.gotoMyLibrary();
            }
        });

        recenrListRecyclerView = (RecyclerView) getView().findViewById(R.id.booklist_home_fragment_recyvlerView_recent);
        recenrListRecyclerView.setNestedScrollingEnabled(false);
        recenrListRecyclerView.setHasFixedSize(true);
        recenrListRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Three columns only when the device width exceeds three cell widths, otherwise two; for
        // example, with a 300 px cell a width of 1080 beats 900 and gives 3, while 800 gives 2.
        int spanCount = Utils.getDeviceWidth(activity) > getResources().getDimension(R.dimen.booklist_recent_cell_width) * 3 ? 3 : 2;
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, spanCount);
        mLayoutManager.setAutoMeasureEnabled(true);
        recenrListRecyclerView.setLayoutManager(mLayoutManager);

        // Lets BooklistItemClick reload the recent grid after it handles an action on a book.
        BooklistItemClick.OnRefreshListener refreshListener = new BooklistItemClick.OnRefreshListener() {
            @Override
            public void onAdapterRefresh() {
                refreshRecentBooklist();
            }
        };
        booklistItemClick = new BooklistItemClick(activity, activity.user, refreshListener);

        BooklistAdapter.OnItemClick clickListener = new BooklistAdapter.OnItemClick() {
            @Override
            public void onClick(BooklistListItem item, ImageView imageView, RecyclerView.Adapter adapter) {
                booklistItemClick.booklistItemClick(item, imageView);
            }

            @Override
            public void onOptionsClick(BooklistListItem item, View view, RecyclerView.Adapter adapter) {
                booklistItemClick.booklistItemOptionsClick(view, item);
            }
        };

        // Starts empty; rows arrive through refreshRecentBooklist, which onResume calls.
        BooklistAdapterRecent mAdapter = new BooklistAdapterRecent(recenrListRecyclerView, new ArrayList<BooklistListItem>(), activity.user, clickListener);
        recenrListRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads the stored recent list through booklistItemClick, pushes it into the adapter and shows
     * the empty placeholder only when the list has no items. It needs setupRecentList to have run
     * and the view to exist, which holds because only onResume and the resumed-only receiver call
     * it.
     */
    private void refreshRecentBooklist() {
        ArrayList<BooklistListItem> booklistItems = booklistItemClick.restoreRecentList();
        ((BooklistAdapterRecent) recenrListRecyclerView.getAdapter()).notifyDataSetChanged(booklistItems);

        View viewEmpty = getView().findViewById(R.id.booklist_home_fragment_layout_emptyRecent);
        if (booklistItems.isEmpty())
            viewEmpty.setVisibility(View.VISIBLE);
        else
            viewEmpty.setVisibility(View.GONE);

        // Asks for a new layout because the auto-measured grid can change height with the number
        // of items.
        recenrListRecyclerView.requestLayout();
    }

    /**
     * Bestsellers row: the button opens the store, and tapping a book opens its store page by id.
     * The section stays hidden until a fetch succeeds.
     */
    private void setupBestsellersGridView() {

        Button buttonRecent = (Button) getView().findViewById(R.id.booklist_home_fragment_button_recommended);
        buttonRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.gotoStore();
            }
        });

        final RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.booklist_home_fragment_recyclerView_recommended);
        mRecyclerView.setNestedScrollingEnabled(false); // disables nested scrolling in recyclerview
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);

        final BooklistAdapter.OnItemClick onItemClick = new BooklistAdapter.OnItemClick() {
            @Override
            public void onClick(BooklistListItem item, ImageView imageView, RecyclerView.Adapter adapter) {
                activity.openBookInStore(item.getId());
            }

            @Override
            public void onOptionsClick(BooklistListItem item, View view, RecyclerView.Adapter adapter) {
            }
        };

        final BooklistList.OnBooklistFetchListener onBooklistFetchListener = new BooklistList.OnBooklistFetchListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<BooklistListItem> booklistItems) {

                // A result can arrive after the view is destroyed; without this return, getView()
                // below would be null.
                if(getView() == null)
                    return;

                getView().findViewById(R.id.booklist_home_fragment_layout_recommended).setVisibility(View.VISIBLE);

                // Each successful result builds a new adapter instead of updating the old one, so
                // a later result fully replaces an earlier one.
                BooklistAdapter adapter = new BooklistAdapter(mRecyclerView, booklistItems, activity.user, onItemClick, true, true);
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onFail(String error) {
                System.out.println("I am on Fail");
            }

            @Override
            public void onFinish() {
            }
        };

        // The offline list is requested before the online one; either request may reach onSuccess,
        // and whichever arrives last sets the adapter.
        BooklistListRecommended booklistList = new BooklistListRecommended(activity, activity.user, onBooklistFetchListener);
        booklistList.requestListOffline();
        booklistList.requestListOnline();
    }

    /**
     * Same flow as setupBestsellersGridView, but it uses the editors' button, row and section
     * layout.
     */
    private void setupEditorsGridView() {
        Button buttonRecent = (Button) getView().findViewById(R.id.booklist_home_fragment_button_editors);
        buttonRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.gotoStore();
            }
        });

        final RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.booklist_home_fragment_recyclerView_editors);
        mRecyclerView.setNestedScrollingEnabled(false); // disables nested scrolling in recyclerview
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);

        final BooklistAdapter.OnItemClick onItemClick = new BooklistAdapter.OnItemClick() {
            @Override
            public void onClick(BooklistListItem item, ImageView imageView, RecyclerView.Adapter adapter) {
                activity.openBookInStore(item.getId());
            }

            @Override
            public void onOptionsClick(BooklistListItem item, View view, RecyclerView.Adapter adapter) {
            }
        };

        BooklistList.OnBooklistFetchListener onBooklistFetchListener = new BooklistList.OnBooklistFetchListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<BooklistListItem> booklistItems) {

                // Same guard as the bestseller row: the view may be gone by the time a fetch
                // finishes.
                if(getView() == null)
                    return;

                getView().findViewById(R.id.booklist_home_fragment_layout_editors).setVisibility(View.VISIBLE);

                BooklistAdapter mAdapter = new BooklistAdapter(mRecyclerView, booklistItems, activity.user, onItemClick, true,  true );
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onFinish() {
            }
        };

        // Offline first, then online; each success replaces the row's adapter.
        BooklistListEditors booklistList = new BooklistListEditors(activity, activity.user, onBooklistFetchListener);
        booklistList.requestListOffline();
        booklistList.requestListOnline();
    }

    /**
     * Shows the home guide at most once per user. While the flag stored under this tag and user id
     * reads true, it is first set to false and then the guide is shown, so later calls return
     * early.
     */
    private void showGuide() {

        if (!Storage.restoreBooleanTrue(activity, "BOOKLIST_TAG_GUIDE_HOME", activity.user.id))
            return;
        Storage.storeBoolean(activity, false, "BOOKLIST_TAG_GUIDE_HOME", activity.user.id);

        String title = getString(R.string.booklist_home_recent_guide_title);
        String msg = getString(R.string.booklist_home_recent_guide_msg);
        Guide.showHomeGuide(activity, toolbar, title, msg);

    }

}
