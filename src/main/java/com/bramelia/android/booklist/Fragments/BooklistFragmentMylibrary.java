package com.bramelia.android.booklist.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Adapters.BooklistAdapter;
import com.bramelia.android.booklist.Adapters.SearchAdapter;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Helpers.BooklistList;
import com.bramelia.android.booklist.Helpers.BooklistListLocal;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Values.Constants;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My Library: one tab per list. The basic tabs (all, purchased, borrowed, imported) come from the
 * library fetched by BooklistActivity; the user adds custom tabs with the FAB and fills them from
 * the library. Each tab is a BooklistFragmentMylibraryListFragment with the stored sort and filter.
 */
public class BooklistFragmentMylibrary extends Fragment {

    private BooklistActivity activity;
    private PagerAdapter pagerAdapter;
    private View progressBar;
    private Toolbar toolbar;

    private final BooklistList.OnBooklistFetchListener booklistInterface = new BooklistList.OnBooklistFetchListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(ArrayList<BooklistListItem> booklistListItems) {
            refreshPages();
            setupSearch();
        }

        @Override
        public void onFail(String message) {
            refreshPages();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (BooklistActivity) getActivity();
        return inflater.inflate(R.layout.booklist_mylibrary_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.booklist_mylibrary_fragment_progressbar);
        ViewPager viewPager = view.findViewById(R.id.booklist_mylibrary_fragment_viewpager);
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return BooklistFragmentMylibraryListFragment.newInstance(position,
                        BooklistList.restoreLastSort(activity, activity.user.id), BooklistList.restoreLastFilter(activity, activity.user.id));
            }

            @Override
            public int getCount() {
                return getTabs(activity).size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getTabs(activity).get(position).title;
            }

            // Every refresh rebuilds the pages, so they pick up a new list, sort or filter.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        view.findViewById(R.id.fab_mylibfrag).setOnClickListener(v -> addTab(viewPager));

        setupToolbar();
        setupSearch();
        refreshPages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // BooklistActivity forwards each finished library fetch while this is set.
        activity.onBooklist_fetchListener = booklistInterface;
        // A fetch that finished while paused was not forwarded, so show the current list.
        refreshPages();
        setupSearch();
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.onBooklist_fetchListener = null;
    }

    private void refreshPages() {
        // The library is still loading until BooklistActivity has a list (after a failure it
        // keeps an empty one).
        progressBar.setVisibility(activity.booklist_items == null ? View.VISIBLE : View.GONE);
        pagerAdapter.notifyDataSetChanged();
    }

    private void setupToolbar() {
        toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().clear();
        toolbar.setTitle(getString(R.string.booklist_mylibrary_title));
        // The beacon zone's menu: search, refresh, and the sort and filter choices.
        toolbar.inflateMenu(R.menu.beacon_menu);
        toolbar.setOnMenuItemClickListener(BooklistList.setupOnSortMenuItemClickListener(activity, activity.user.id, toolbar, new BooklistList.OnSortMenuItemClickListener() {
            @Override
            public boolean onSortItemClick(MenuItem menuItem) {
                refreshPages();
                return true;
            }

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.beacon_menu_refresh) {
                    activity.booklist.requestListOnline();
                    progressBar.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }));

        activity.linkToolbar(toolbar);
    }

    /**
     * Searches the library loaded so far, so it is set up again when a newer list arrives.
     */
    private void setupSearch() {
        final BooklistItemClick booklistItemClick = new BooklistItemClick(activity, activity.user, null);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.beacon_menu_search));
        SearchAdapter.setupSearch(activity, searchView, activity.booklist_items, new BooklistAdapter.OnItemClick() {
            @Override
            public void onClick(BooklistListItem item, ImageView coverImageView, RecyclerView.Adapter adapter) {
                // The "search" row hands the query to the store.
                if (item.getId().equalsIgnoreCase("search")) {
                    if (getResources().getBoolean(R.bool.allowStore))
                        activity.searchStore(item.getTitle());
                } else
                    booklistItemClick.openBookInfo(item, coverImageView);
            }

            @Override
            public void onOptionsClick(BooklistListItem item, View view, RecyclerView.Adapter adapter) {
            }
        });
    }

    /**
     * Asks for a name and adds an empty custom tab after the others, then shows it.
     */
    private void addTab(final ViewPager viewPager) {
        final EditText nameEditText = new EditText(activity);
        nameEditText.setHint(R.string.booklist_mylibrary_newtab_hint);
        Alert.basicDialog(activity, getString(R.string.booklist_mylibrary_newtab_title), null)
                .setView(nameEditText)
                .setPositiveButton(R.string.common_ok, (dialog, which) -> {
                    String name = nameEditText.getText().toString().trim();
                    if (name.isEmpty())
                        return;
                    ArrayList<TabItem> customTabs = restoreCustomTabs(activity);
                    customTabs.add(new TabItem(String.valueOf(System.currentTimeMillis()), name));
                    Storage.storeArrayList(activity, customTabs, Constants.BOOKLIST_TAG_TABS, activity.user.id);
                    refreshPages();
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private static ArrayList<TabItem> restoreCustomTabs(BooklistActivity activity) {
        ArrayList<TabItem> customTabs = Storage.restoreArrayList(activity, new TypeToken<ArrayList<TabItem>>() {},
                Constants.BOOKLIST_TAG_TABS, activity.user.id);
        return customTabs != null ? customTabs : new ArrayList<TabItem>();
    }

    private static List<TabItem> getTabs(BooklistActivity activity) {
        List<TabItem> tabs = new ArrayList<>(TabItem.generateBasicTabs(activity));
        tabs.addAll(restoreCustomTabs(activity));
        return tabs;
    }

    /**
     * The books of the tab at tabPos, before the page's own filter and sort. Null while the
     * library has not loaded.
     */
    public static ArrayList<BooklistListItem> getFilteredTabList(BooklistActivity activity, int tabPos) {
        ArrayList<BooklistListItem> localItems = new BooklistListLocal(activity, activity.user).getListOffline();
        if (localItems == null)
            localItems = new ArrayList<>();

        switch (tabPos) {
            case 0:
                if (activity.booklist_items == null)
                    return null;
                ArrayList<BooklistListItem> allItems = new ArrayList<>(activity.booklist_items);
                allItems.addAll(localItems);
                return allItems;
            case 1:
                return BooklistList.filterBooklistByPurchased(activity.booklist_items);
            case 2:
                return BooklistList.filterBooklistByBorrowed(activity.booklist_items);
            case 3:
                return localItems;
            default:
                ArrayList<BooklistListItem> customItems = Storage.restoreArrayList(activity, new TypeToken<ArrayList<BooklistListItem>>() {},
                        customListKey(activity, tabPos), activity.user.id);
                return customItems != null ? customItems : new ArrayList<BooklistListItem>();
        }
    }

    /**
     * Stores the books of the custom tab at tabPos, in their order.
     */
    public static void storeCustomBooklist(BooklistActivity activity, ArrayList<BooklistListItem> booklistListItems, int tabPos) {
        Storage.storeArrayList(activity, booklistListItems, customListKey(activity, tabPos), activity.user.id);
    }

    // A custom list is kept under its tab's id, which stays the same when other tabs come and go.
    private static String customListKey(BooklistActivity activity, int tabPos) {
        return Constants.BOOKLIST_TAG_TABS + "_" + getTabs(activity).get(tabPos).id;
    }

    public static class TabItem {
        final String id;
        final String title;

        TabItem(String id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * The tabs every user has, in page order; custom tabs follow them.
         */
        public static List<TabItem> generateBasicTabs(Context context) {
            return Arrays.asList(
                    new TabItem("all", context.getString(R.string.booklist_mylibrary_tab_all)),
                    new TabItem("purchased", context.getString(R.string.booklist_mylibrary_tab_purchased)),
                    new TabItem("borrowed", context.getString(R.string.booklist_mylibrary_tab_borrowed)),
                    new TabItem(Constants.TAB_SITELOAD, context.getString(R.string.booklist_mylibrary_tab_local)));
        }
    }
}
