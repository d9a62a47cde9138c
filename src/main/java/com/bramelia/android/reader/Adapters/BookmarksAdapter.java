/*
 * Shows the reader's bookmarks as a flat list on an expandable-list widget: every bookmark is a
 * group and no group has children. getGroupView inflates a row or reuses a recycled one, gets the
 * BookmarksViewHolder kept in the view's tag, and calls build to fill it. build reads the shared
 * book from the ReaderActivity to turn the bookmark's position into a displayed page number, so
 * that book must be loaded before the list is shown.
 */
package com.bramelia.android.reader.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelia.android.R;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Models.Bookmark;

import java.util.ArrayList;

public class BookmarksAdapter extends BaseExpandableListAdapter {

    private final ReaderActivity activity;
    private final ArrayList<Bookmark> bookmarks;

    public BookmarksAdapter(ReaderActivity activity, ArrayList<Bookmark> bookmarks) {
        this.activity = activity;
        this.bookmarks = bookmarks;
    }

    @Override
    public int getGroupCount() {
        return bookmarks.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children for every group means the list shows only group rows, so the child methods
        // below return placeholders.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bookmarks.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which shift when the list changes; that is why hasStableIds
        // reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BookmarksViewHolder viewHolder;
        // A holder is created only when a row is first inflated and is then carried in the view's
        // tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(activity);
            convertView = infalInflater.inflate(R.layout.reader_fragment_toc_fragment_item,
                    parent, false);
            viewHolder = new BookmarksViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (BookmarksViewHolder) convertView.getTag();
        }
        Bookmark bookmark = (Bookmark) getGroup(groupPosition);

        viewHolder.build(bookmark);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class BookmarksViewHolder {

        private final ImageView indicator;
        private final TextView title;
        private final TextView page;

        public BookmarksViewHolder(View view) {
            title = view.findViewById(R.id.reader_fragment_toc_fragment_item_textView_title);
            page = view.findViewById(R.id.reader_fragment_toc_fragment_item_textView_page);
            indicator = view.findViewById(R.id.reader_fragment_toc_fragment_item_imageView_indicator);
        }

        public void build(final Bookmark bookmark) {
            title.setText(bookmark.label);

            // Fixed-layout books number by position: pos 4 shows "5". Reflowable books add the
            // synthetic pages before the chapter to the bookmark's fraction of that chapter, e.g.
            // 12 earlier pages, percent 0.5 and 9 pages gives floor(4.5) = 4, so 12 + 1 + 4 =
            // "17".
            if (activity.book.isFixedLayout())
                page.setText("" + (bookmark.pos + 1));
            else {
                try {
                    int accSyntheticPages = activity.book.getAccSyntheticPages(bookmark.pos);
                    int pageOffset = (int) Math.floor(bookmark.percent * activity.book.getTotalPages(bookmark.pos));
                    page.setText("" + (accSyntheticPages + 1 + pageOffset));
                } catch (Exception e) {
                    // If the page lookup throws, the row still shows the label and leaves the page
                    // blank, since build overwrites the page text on every call.
                    page.setText("");
                    e.printStackTrace();
                }
            }

            // Bookmark rows never expand, so the shared row layout's expand indicator is hidden.
            indicator.setVisibility(View.INVISIBLE);

        }
    }
}
