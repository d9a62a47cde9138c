/*
 * Runs a full-text search over the open book and shows the hits in the SearchView's suggestion
 * drop-down. setupSearch installs the adapter and a query listener. Submitting a query first shows
 * a loading row (pos -1), then a background task scans every chapter and collects a
 * ReaderSearchItem with a text preview for each match. The cursor only supplies row ids, while
 * bindView reads the parallel searchItems list at the cursor's position, so update always replaces
 * both together. The identity of that list also marks which search is current.
 */
package com.bramelia.android.reader.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Helpers.BookDecrypter;
import com.bramelia.android.reader.Models.ReaderSearchItem;

import java.io.File;
import java.util.ArrayList;

public class ReaderSearchAdapter extends ResourceCursorAdapter {

    private final SearchView searchView;
    private final OnItemClick onItemClick;
    /**
     * Row i of the current cursor is described by element i of this list, and both are swapped
     * together in update.
     */
    private ArrayList<ReaderSearchItem> searchItems;

    public static void setupSearch(final ReaderActivity readerActivity, final SearchView searchView, final OnItemClick onItemClick) {

        // Without a SearchView nothing is installed.
        if (searchView == null)
            return;
        AutoCompleteTextView autoCompleteTextView = searchView.findViewById(R.id.search_src_text);
        // Starts with a drop-down one cell tall; update later resizes it to fit the result count.
        autoCompleteTextView.setDropDownHeight((int) readerActivity.getResources().getDimension(R.dimen.reader_searchview_cellHight));
        searchView.setQueryHint(readerActivity.getString(R.string.common_search));

        final ReaderSearchAdapter mAdapter = new ReaderSearchAdapter(readerActivity, searchView, R.layout.reader_search_item, null, 2, onItemClick);
        searchView.setSuggestionsAdapter(mAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // A failed search is only logged, and the keyboard is still hidden.
                try {
                    populateAdapter(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InputMethodManager imm = (InputMethodManager) readerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Any text change empties the list and installs a new list object, so a search
                // still running for the old text fails its identity check and discards its
                // results.
                mAdapter.update(new MatrixCursor( new String [] {"_id", ""}), new ArrayList<ReaderSearchItem>());
                return true;
            }

            private void populateAdapter(final String query) throws Exception {
                // An empty query starts no search and leaves the list unchanged.
                if (query.isEmpty())
                    return;
                final ArrayList<ReaderSearchItem> searchResults = new ArrayList<>();
                // A single pos -1 item makes bindView show the loading row until the results
                // arrive.
                searchResults.add(new ReaderSearchItem(-1, null, null));
                final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, ""});
                for (int i = 0; i < searchResults.size(); i++) {
                    c.addRow(new Object[]{i, ""});
                }
                mAdapter.update(c, searchResults);

                // Identity token for this search: onPostExecute applies results only while the
                // adapter still holds this exact list.
                final ArrayList<ReaderSearchItem> pendingItems = searchResults;
                new AsyncTask<String, Integer, ArrayList<ReaderSearchItem>>() {
                    @Override
                    protected ArrayList<ReaderSearchItem> doInBackground(String... params) {
                        ArrayList<ReaderSearchItem> searchResults = new ArrayList<>();
                        try {
                            // Chapters are scanned in order. When the book has a key, each chapter
                            // is first decrypted and then read back from the app's private files
                            // under the same name.
                            for (int chapterPos = 0; chapterPos < readerActivity.book.getChaptersCount(); chapterPos++) {
                                // An encrypted chapter is searched in its decrypted copy.
                                File chapter = readerActivity.book.getChapterFile(chapterPos);
                                if (readerActivity.getBookKey() != null) {
                                    BookDecrypter.decryptOnlyHtml(readerActivity, chapter, readerActivity.getBookKey(), readerActivity.user.encryptkey);
                                    chapter = readerActivity.getFileStreamPath(chapter.getName());
                                }
                                // The non-greedy pattern removes the head block even across line
                                // breaks, and the second pattern strips all remaining tags, so
                                // only body text is matched.
                                String chapterString = Utils.loadTextFile(chapter).replaceAll("<head>(?:.|\\n|\\r)+?</head>", "").replaceAll("<[^>]+>", "");
                                chapterString = chapterString.toLowerCase();
                                // Matching ignores case because both the chapter text and the
                                // query are lowercased.
                                int index = chapterString.indexOf(query.toLowerCase());

                                // The next search starts one character past the previous match, so
                                // overlapping hits are all reported: "aa" in "aaa" matches at 0
                                // and at 1.
                                while (index >= 0) {
                                    String previewContent = "";
                                    if (index > -1) {
                                        // The preview keeps up to 20 characters before the match
                                        // and 40 after it. In a 100-character chapter with a
                                        // 5-character query, index 10 gives substring(0, 55).
                                        // Index 70 gives a start of 50, but 5 + 70 + 40 ≥ 100, so
                                        // the end is 75 and all trailing context is dropped.
                                        int previewStart = 20;
                                        int previewEnd = 40;
                                        // Start
                                        if (index <= previewStart) {
                                            previewStart = index;
                                        }
                                        int previewTempStart = index - previewStart;
                                        // End
                                        if (query.length() + index + previewEnd >= chapterString.length()) {
                                            previewEnd = query.length() + index;
                                        } else {
                                            previewEnd = query.length() + index + previewEnd;
                                        }
                                        previewContent = chapterString.substring(previewTempStart, previewEnd);
                                        searchResults.add(new ReaderSearchItem(chapterPos, query, previewContent));
                                    }
                                    index = chapterString.indexOf(query.toLowerCase(), index + 1);
                                }
                            }
                        } catch (Exception e) {
                            // An exception ends the whole scan, and the matches found before it
                            // are still returned.
                            e.printStackTrace();
                        }

                        return searchResults;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<ReaderSearchItem> searchResults) {
                        // A newer update has replaced the list, so these results belong to an
                        // outdated query.
                        if (mAdapter.searchItems != pendingItems)
                            return;
                        if (searchResults.size() == 0) {
                            // A pos -2 item turns an empty result into a "No results" row.
                            searchResults.add(new ReaderSearchItem(-2, null, null));
                        }
                        final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, ""});
                        for (int i = 0; i < searchResults.size(); i++) {
                            c.addRow(new Object[]{i, ""});
                        }
                        mAdapter.update(c, searchResults);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });
    }

    public ReaderSearchAdapter(Context context, SearchView searchView, int layout, Cursor c, int flags, OnItemClick onItemClick) {
        super(context, layout, c, flags);
        this.onItemClick = onItemClick;
        this.searchView = searchView;
        searchItems = new ArrayList<>();
    }

    /**
     * Swaps in the new cursor and list, then sets the drop-down height to the cell height times
     * min(count, 3). For example, 5 results give 3 cells and 1 result gives 1 cell.
     */
    public void update(Cursor cursor, ArrayList<ReaderSearchItem> searchItems) {
        try {
            this.searchItems = searchItems;
            super.changeCursor(cursor);
        } catch(Exception e) {
            e.printStackTrace();
        }
        AutoCompleteTextView autoCompleteTextView=searchView.findViewById(R.id.search_src_text);
        autoCompleteTextView.setDropDownHeight((int) mContext.getResources().getDimension(R.dimen.reader_searchview_cellHight)*((searchItems.size()<=3)?searchItems.size():3));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {

            // The cursor position indexes the parallel list; the cursor's own columns are never
            // read.
            final ReaderSearchItem searchItem = searchItems.get(cursor.getPosition());
            View layout = view.findViewById(R.id.reader_search_item_layout_root);
            TextView text = view.findViewById(R.id.reader_search_item_textView_text);
            TextView page = view.findViewById(R.id.reader_search_item_textView_page);
            // The page text and click listener are cleared first because rows are recycled. This
            // leaves the loading and "No results" rows blank and not clickable.
            page.setText("");
            layout.setOnClickListener(null);
            if (searchItem.pos == -1) {
                text.setText(R.string.common_loading);
                return;
            } else if (searchItem.pos == -2) {
                text.setText("No results");
                return;
            }

            text.setText(searchItem.getHighlightedText());
            // The number shown is the chapter index + 1.
            page.setText("" + (searchItem.pos + 1));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onClick(searchItem);
                    // After the callback, the query is cleared without submitting and the search
                    // view is collapsed.
                    searchView.setQuery("",false);
                    searchView.setIconified(true);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public interface OnItemClick {
        void onClick(ReaderSearchItem item);
    }
}
