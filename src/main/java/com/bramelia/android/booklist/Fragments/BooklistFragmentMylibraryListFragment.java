/*
 * Shows one tab of the user's library as a grid of books, configured by arguments giving the tab
 * index, a sort mode and a filter. onCreate reads those arguments, and onViewCreated builds the
 * list through getFilteredSortedList, sizes the grid columns and wires the click handling. While
 * the fragment is resumed, a broadcast receiver redraws the grid. A tab past the basic tabs, with
 * no filter and custom order (sort 1), also gets an add-book button plus item drop and remove
 * callbacks. Each of these writes the list back through storeCustomBooklist under this tab
 * position.
 */
package com.bramelia.android.booklist.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Adapters.BooklistAdapter;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.booklist.Helpers.BooklistList;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class BooklistFragmentMylibraryListFragment extends Fragment {

    // Activity
    private BooklistActivity activity;

    // Adapters
    private BooklistAdapter booklistAdapter;
    /**
     * Null until setupRecyclerView runs, so setColumnCount does nothing if a configuration change
     * arrives before the view is built.
     */
    private GridLayoutManager gridLayoutManager;

    // Fragment Variables --------------------------------------------------------------------------

    // Parameters
    private ArrayList<BooklistListItem> booklistListItems;

    // Saved Variables
    private int position;
    /**
     * Together with filterBy and position, decides whether the page is editable: only sortBy 1
     * with filterBy 0 on a non-basic tab gets the add button and custom-list callbacks.
     */
    private int sortBy;
    private int filterBy;

    // Overriden Methods -------------------------------------------------------------------------------

    public static BooklistFragmentMylibraryListFragment newInstance(int num, int sort, int filter) {
        // Values travel in the arguments bundle rather than fields, because the framework restores
        // arguments when it recreates the fragment; onCreate reads them back with the same keys.
        BooklistFragmentMylibraryListFragment fragment = new BooklistFragmentMylibraryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TAG_NUMBER", num);
        bundle.putInt("BOOKLIST_TAG_SORT", sort);
        bundle.putInt("BOOKLIST_TAG_FILTER", filter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Parameters
        activity = (BooklistActivity) getActivity();

        // If no arguments were set, getArguments() returns null and the exception is caught,
        // leaving all three values at 0: first tab, no filter, and sort mode 0, which is not
        // custom order, so the list gets sorted.
        try {
            position = getArguments().getInt("FRAGMENT_TAG_NUMBER");
            sortBy = getArguments().getInt("BOOKLIST_TAG_SORT");
            filterBy = getArguments().getInt("BOOKLIST_TAG_FILTER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.booklist_mylibrary_viewpager_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width changes on rotation, so the span count is recomputed from the new width.
        setColumnCount();
    }

    // Basic Methods ------------------------------------------------------------------------------

    private void addBookPopup(View view) {

        // Hands the dialog the current list; picking a book goes to addbook, and the options
        // action is ignored here.
        DialogFragmentAddBook dialogFragmentAddBook = DialogFragmentAddBook.newInstance(view, booklistListItems,
                new BooklistAdapter.OnItemClick() {
                    @Override
                    public void onClick(BooklistListItem item, ImageView view, RecyclerView.Adapter adapter) {
                        addbook(item);
                    }

                    @Override
                    public void onOptionsClick(BooklistListItem item, View view, RecyclerView.Adapter adapter) {

                    }
                });
        dialogFragmentAddBook.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Adds a book picked in the dialog to this tab, persists it and redraws the grid.
     */
    private void addbook(BooklistListItem item) {

        // Null before setupRecyclerView has run; a book already in the list (by equals) is not
        // added twice.
        if (booklistListItems == null) return;
        if (booklistListItems.contains(item)) {
            return;
        }

        booklistListItems.add(item);
        BooklistFragmentMylibrary.storeCustomBooklist(activity, booklistListItems, position);
        refreshRecyclerView(booklistListItems);
    }

    private void setColumnCount() {
        if (gridLayoutManager == null) return;
        int screenWidth = Utils.getDeviceWidth(activity);
        float columnWidth = getResources().getDimension(R.dimen.booklist_mylibrary_cell_width);
        // Whole cells that fit across the screen, at least one: a width of 1080 with a 300 cell
        // width gives 3.6, truncated to 3, and a width of 250 gives 0.83, which is raised to 1.
        int screencolumns = (int)Math.max(1, ((float)screenWidth / (float) columnWidth));
        gridLayoutManager.setSpanCount(screencolumns);
    }

    /**
     * The tab's stored list with this page's filter and sort applied.
     */
    private ArrayList<BooklistListItem> getFilteredSortedList() {
        // May be null, in which case filtering and sorting are both skipped and null is returned.
        ArrayList<BooklistListItem> items = BooklistFragmentMylibrary.getFilteredTabList(activity, position);

        // Filter List (1 = downloaded, 0 = no filter, otherwise a category id)
        if (filterBy == 1 && items != null) {
            items = BooklistList.filterBooklistByDownloaded(activity, items, activity.user);
        } else if (filterBy != 0 && items != null) {
            // The category id is passed as text, so filterBy 7 becomes "7".
            items = BooklistList.filterBooklistByCategory(items, ""+filterBy);
        }

        // Sort list (1 = custom order)
        if (sortBy != 1 && items != null)
            items = BooklistList.sortBooklistBy(items, sortBy);
        // With sortBy 1 the stored order is kept, which is the order that item drops save.
        return items;
    }

    private void setupRecyclerView() {


        // Click Manager
        BooklistItemClick.OnRefreshListener refreshListener = new BooklistItemClick.OnRefreshListener() {
            @Override
            public void onAdapterRefresh() {
                // Reloads from storage with this page's filter and sort, so changes the click
                // handler makes elsewhere show up correctly filtered and ordered.
                refreshRecyclerView(getFilteredSortedList());
            }
        };
        final BooklistItemClick booklistItemClick = new BooklistItemClick(activity, activity.user, refreshListener);
        BooklistAdapter.OnItemClick onItemClick = new BooklistAdapter.OnItemClick() {

            @Override
            public void onClick(BooklistListItem item, ImageView view, RecyclerView.Adapter context) {
                booklistItemClick.booklistItemClick(item, view);
            }

            @Override
            public void onOptionsClick(BooklistListItem item, View view, RecyclerView.Adapter context) {
                booklistItemClick.booklistItemOptionsClick(view, item);
            }
        };

        // Kept in a field because addbook appends to this same list before storing it.
        booklistListItems = getFilteredSortedList();

        // Starts with one column as a placeholder; setColumnCount below sets the real span once
        // the manager exists.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setAutoMeasureEnabled(true);
        // getView() is non-null here because this runs from onViewCreated.
        RecyclerView recyclerView = getView().findViewById(R.id.booklist_mylibrary_viewpager_fragment_recyclerview);
        recyclerView.setLayoutManager(gridLayoutManager);

        setColumnCount();

        // adapter
        booklistAdapter = new BooklistAdapter(recyclerView,
                booklistListItems, activity.user, onItemClick);

        final FloatingActionButton fab = getView().findViewById(R.id.booklist_mylibrary_viewpager_fragment_fab);

        // FAB
        if (position < BooklistFragmentMylibrary.TabItem.generateBasicTabs(activity).size() || filterBy != 0 ||
                sortBy != 1) {
            // Basic tabs, filtered pages and pages not in custom order get no add button and no
            // custom-list callbacks, so only the custom order of a user tab can be edited.
            fab.setVisibility(View.GONE);
        } else {

            // Fab Click
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addBookPopup(view);

                }
            });

            // Hide on scroll
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Any downward scroll hides the button; dy of zero or less shows it again.
                    if (dy > 0) { // scroll down
                        if (fab.isShown()) {
                            fab.hide();
                        }
                    } else { // scroll up
                        if (!fab.isShown()) {
                            fab.show();
                        }
                    }
                }
            });

            // Custom List action callback
            booklistAdapter.setCustomList(new BooklistAdapter.OnCustomlistAction() {
                @Override
                public void onItemDrop(ArrayList<BooklistListItem> booklistListItems) {

                    // Store the new order of the items
                    BooklistFragmentMylibrary.storeCustomBooklist(activity, booklistListItems, position);
                    // Besides saving the new order for this tab, records sort mode 1 as the last
                    // sort for this user id.
                    BooklistList.storeLastSort(activity, activity.user.id, 1);
                }

                @Override
                public void onItemRemove(final ActionMode actionMode, final ArrayList<BooklistListItem> booklistListItems, final ArrayList<BooklistListItem> selectedBooklistListItems) {

                    // Delete confirmation alert
                    AlertDialog.Builder builder = Alert.basicDialog(
                            activity,
                            activity.getString(R.string.booklist_mylibrary_custom_remove_title),
                            activity.getString(R.string.booklist_mylibrary_custom_remove_msg1)+" "+selectedBooklistListItems.size()
                                    +" "+activity.getString(R.string.booklist_mylibrary_custom_remove_msg2));

                    builder.setPositiveButton(getString(R.string.common_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Removes every entry equal to a selected item from the list the
                            // adapter passed in, saves that list for this tab, then ends selection
                            // mode before redrawing.
                            booklistListItems.removeAll(selectedBooklistListItems);
                            BooklistFragmentMylibrary.storeCustomBooklist(activity, booklistListItems, position);

                            actionMode.finish();
                            refreshRecyclerView();
                        }
                    });
                    // A null listener just dismisses the dialog, leaving the list unchanged.
                    builder.setNegativeButton(getString(R.string.common_cancel), null);
                    builder.show();
                }
            });

        }

        recyclerView.setAdapter(booklistAdapter);
        recyclerView.setVerticalScrollBarEnabled(true);
    }

    // Reciever Methods --------------------------------------------------------------------------------

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the adapter's current items without reloading storage, on each
            // broadcast from the book download service.
            refreshRecyclerView();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is only active while the
        // fragment is resumed.
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.registerReceiver(receiver, new IntentFilter("com.bramelia.android.Book_Download_Service"));
        // booklistAdapter already exists here because onViewCreated runs before onResume.
        refreshRecyclerView();
    }

    public void refreshRecyclerView() {
        // Redraws the adapter's current data.
        booklistAdapter.notifyDataSetChangedSpecial();
    }

    public void refreshRecyclerView(ArrayList<BooklistListItem> items) {
        // Gives the adapter a new list to show, as the refresh listener does with the reloaded,
        // filtered list.
        booklistAdapter.notifyDataSetChangedSpecial(items);
    }

}
