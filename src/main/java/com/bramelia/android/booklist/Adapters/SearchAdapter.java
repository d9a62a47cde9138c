/*
 * Offers SearchView suggestions drawn from an in-memory list of BooklistListItem and reports the
 * picked book through BooklistAdapter.OnItemClick. Each static setup method attaches a new
 * SearchAdapter and a query listener to the SearchView. On every text change the listener filters
 * the list by title or author and builds a MatrixCursor with one row per match. It then passes the
 * cursor and the matching items to update(). bindView looks up row k's item at index k of that
 * parallel list, so both must be built in the same order. Picking a suggestion or submitting
 * clears the query and collapses the view.
 */
package com.bramelia.android.booklist.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Views.CoverImageView;

import java.util.ArrayList;

public class SearchAdapter extends ResourceCursorAdapter {
    /**
     * Marks the synthetic "Search Store..." row; bindView compares item ids to it, ignoring case,
     * to choose the store layout and click action.
     */
    public static final String TAG_STORESEARCH = "TAG_STORESEARCH";
    private final BooklistAdapter.OnItemClick onItemClick;
    private final SearchView searchView;
    /**
     * Filtered items parallel to the current cursor, where cursor position k shows element k;
     * replaced wholesale by update().
     */
    private ArrayList<BooklistListItem> booklistListItems;


    /**
     * Wires the search that can also forward a free-text query to the store. Submitting sends a
     * BooklistListItem with id "search" and the query as its second constructor argument. It does
     * not pick a suggestion.
     */
    public static void setupSearch(final Context context, final SearchView searchView, final ArrayList<BooklistListItem> booklistListItems, final BooklistAdapter.OnItemClick onItemClick) {
        if (searchView == null) return;
        searchView.setQueryHint(context.getString(R.string.common_search_hint));
        final SearchAdapter mAdapter = new SearchAdapter(context, searchView, R.layout.search_item, null, 2, onItemClick);
        searchView.setSuggestionsAdapter(mAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
                onItemClick.onClick(new BooklistListItem("search", query, null, null, null, null, null, null, null, null, null, null, null, null, null,null,null), null, null);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The allowStore flag is reread from resources on every keystroke.
                populateAdapter(query, searchView.getResources().getBoolean(R.bool.allowStore));
                return true;
            }

            // Matching is case-insensitive substring on title or author, so an empty query matches
            // every item. For example, items [A "Dune", B "Emma", C "Dune Messiah"] and query
            // "dune" give cursor positions 0 and 1 mapped to A and C. With the store row, position
            // 2 maps to that row.
            private void populateAdapter(String query, boolean allowStore) {
                if (booklistListItems == null) return;
                // The _ID column holds the item's index in the source list, but bindView uses the
                // cursor position, not _ID, to look up the item.
                final MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, ""});
                final ArrayList<BooklistListItem> mbooklistListItems = new ArrayList<>();
                for (int i = 0; i < booklistListItems.size(); i++) {
                    if (booklistListItems.get(i).getTitle().toLowerCase().contains(query.toLowerCase()) || booklistListItems.get(i).getAuthor().toLowerCase().contains(query.toLowerCase())) {
                        cursor.addRow(new Object[]{i, ""});
                        mbooklistListItems.add(booklistListItems.get(i));
                    }
                }
                if (allowStore) {
                    // Extra row that searches the store; the query is carried in the author field
                    cursor.addRow(new Object[]{mbooklistListItems.size(), ""});
                    mbooklistListItems.add(new BooklistListItem(TAG_STORESEARCH, "Search Store...", query, "", "", "", "", "", "", "", "", "", "", "",null,null,null));
                }
                // Cursor rows and list entries were appended in the same order, which keeps
                // position k aligned with list index k.
                mAdapter.update(cursor, mbooklistListItems);
            }
        });
    }

    /**
     * Same filtering as setupSearch but without the store row. Submitting only clears and
     * collapses the SearchView, with no callback.
     */
    public static void setupSearchNoStore(final Context context, final SearchView searchView, final ArrayList<BooklistListItem> booklistListItems, final BooklistAdapter.OnItemClick onItemClick) {
        if (searchView == null) return;
        searchView.setQueryHint(context.getString(R.string.common_search_hint));
        final SearchAdapter mAdapter = new SearchAdapter(context, searchView, R.layout.search_item, null, 2, onItemClick);
        searchView.setSuggestionsAdapter(mAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                populateAdapter(query);
                return true;
            }

            private void populateAdapter(String query) {
                if (booklistListItems == null) return;
                final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, ""});
                final ArrayList<BooklistListItem> mbooklistListItems = new ArrayList<>();
                for (int i = 0; i < booklistListItems.size(); i++) {
                    if (booklistListItems.get(i).getTitle().toLowerCase().contains(query.toLowerCase()) || booklistListItems.get(i).getAuthor().toLowerCase().contains(query.toLowerCase())) {
                        c.addRow(new Object[]{i, ""});
                        mbooklistListItems.add(booklistListItems.get(i));
                    }
                }

                mAdapter.update(c, mbooklistListItems);
            }
        });
    }

    /**
     * Filters like the other searches but also drops items already in currentBooklistListItems,
     * using that list's contains (equals). Being static synchronized, it locks on the class, so
     * concurrent callers rebuild the adapter one at a time.
     */
    private synchronized static void populateAdapterAddbook(ArrayList<BooklistListItem> booklistListItems, ArrayList<BooklistListItem> currentBooklistListItems, SearchAdapter mAdapter, String query) {
        if (booklistListItems == null) return;
        final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, ""});
        final ArrayList<BooklistListItem> mbooklistListItems = new ArrayList<>();
        for (int i = 0; i < booklistListItems.size(); i++) {
            BooklistListItem item = booklistListItems.get(i);
            if ((item.getTitle().toLowerCase().contains(query.toLowerCase()) || booklistListItems.get(i).getAuthor().toLowerCase().contains(query.toLowerCase())) && !currentBooklistListItems.contains(item)) {
                c.addRow(new Object[]{i, ""});
                mbooklistListItems.add(booklistListItems.get(i));
            }
        }
        mAdapter.update(c, mbooklistListItems);
    }

    /**
     * Sets up the picker for adding an existing book. Suggestions exclude books already present in
     * currentBooklistListItems.
     */
    public static void setupAddbookSearch(final Context context, final SearchView searchView, final ArrayList<BooklistListItem> booklistListItems, final ArrayList<BooklistListItem> currentBooklistListItems, final BooklistAdapter.OnItemClick onItemClick) {
        if (searchView == null) return;
        searchView.setQueryHint(context.getString(R.string.common_addsearch_hint));
        AutoCompleteTextView mSearchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Lowers the character count the text field needs before it shows the suggestion dropdown.
        mSearchTextView.setThreshold(0);
        final SearchAdapter mAdapter = new SearchAdapter(context, searchView, R.layout.search_item, null, 2, onItemClick);
        searchView.setSuggestionsAdapter(mAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
                // Submit scans the full list, including books already in currentBooklistListItems,
                // and reports only the first title-or-author match. If nothing matches, no
                // callback fires.
                for (int i = 0; i < booklistListItems.size(); i++) {
                    BooklistListItem item = booklistListItems.get(i);
                    if (item.getTitle().toLowerCase().contains(query.toLowerCase()) || item.getAuthor().toLowerCase().contains(query.toLowerCase())) {
                        onItemClick.onClick(item, null, null);
                        break;
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                populateAdapterAddbook(booklistListItems, currentBooklistListItems, mAdapter, query);
                return true;
            }
        });

        // Fills the adapter with every not-yet-added book before the user types, because an empty
        // query matches all titles.
        SearchAdapter.populateAdapterAddbook(booklistListItems, currentBooklistListItems, mAdapter, "");

        // Drops focus and hides the soft keyboard so the screen does not open with the keyboard
        // up.
        searchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    public SearchAdapter(Context context, SearchView searchView, int layout, Cursor c, int flags, BooklistAdapter.OnItemClick onItemClick) {
        super(context, layout, c, flags);
        this.onItemClick = onItemClick;
        this.searchView = searchView;
    }

    /**
     * Stores the list before changeCursor so any rebinding the new cursor triggers already reads
     * the matching list. Exceptions are printed and swallowed, leaving the previous state.
     */
    public void update(Cursor newCursor, ArrayList<BooklistListItem> bl) {
        try {
            this.booklistListItems = bl;
            super.changeCursor(newCursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        if (booklistListItems == null) return;
        try {
            final BooklistListItem booklistListItem = booklistListItems.get(cursor.getPosition());
            final View v2 = v.findViewById(R.id.search_item_layout_root);

            final TextView title = (TextView) v.findViewById(R.id.search_item_textView_title);
            final TextView author = (TextView) v.findViewById(R.id.search_item_textView_author);
            final CoverImageView cover = (CoverImageView) v.findViewById(R.id.search_item_imageView_cover);

            // The store row keeps the query in its author field. Clicking it sends an id "search"
            // item carrying that query, like a store-search submit.
            if (booklistListItem.getId().equalsIgnoreCase(TAG_STORESEARCH)) {

                author.setVisibility(View.GONE);
                cover.setVisibility(View.GONE);
                title.setPadding(0, 0, 0, 0);

                title.setText(booklistListItem.getTitle());
                v2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick.onClick(new BooklistListItem("search", booklistListItem.getAuthor(), null, null, null, null, null, null, null, null, null, null, null, null, null,null,null), null, null);
                        searchView.setQuery("", false);
                        searchView.setIconified(true);
                    }
                });


            } else {
                author.setVisibility(View.VISIBLE);
                cover.setVisibility(View.VISIBLE);
                title.setPadding(0, (int) context.getResources().getDimension(R.dimen.common_search_padding), 0, 0);

                title.setText(booklistListItem.getTitle());
                author.setText(booklistListItem.getAuthor());

                cover.setImageFromBooklistItem(booklistListItem, null, CoverImageView.FLAG_BACKGROUND);

                // Clicking a book row passes the bound item itself, then clears and collapses the
                // SearchView.
                v2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick.onClick(booklistListItem, null, null);
                        searchView.setQuery("", false);
                        searchView.setIconified(true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
