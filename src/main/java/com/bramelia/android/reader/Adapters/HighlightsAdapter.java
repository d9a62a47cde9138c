/*
 * Lists the reader's highlights as childless groups on an expandable-list widget. getGroupView
 * recycles rows through a HighlightsViewHolder kept in each view's tag, and build fills the label,
 * the optional note, a page number and a background colour taken from the highlight. The page
 * number is worked out from the book held by the ReaderActivity, in the same way as for bookmarks.
 */
package com.bramelia.android.reader.Adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bramelia.android.R;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Models.Highlight;

import java.util.ArrayList;

public class HighlightsAdapter extends BaseExpandableListAdapter {

    private final ReaderActivity activity;
    private final ArrayList<Highlight> highlights;

    public HighlightsAdapter(ReaderActivity activity, ArrayList<Highlight> highlights) {
        this.activity = activity;
        this.highlights = highlights;
    }

    @Override
    public int getGroupCount() {
        return highlights.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No highlight has children, so only group rows are ever drawn.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return highlights.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        HighlightsViewHolder viewHolder;
        // The holder is built once per inflated row and reused through the tag for recycled rows.
        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(activity);
            convertView = infalInflater.inflate(R.layout.reader_fragment_toc_fragment_highlightitem,
                    parent, false);

            viewHolder = new HighlightsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HighlightsViewHolder) convertView.getTag();
        }

        Highlight highlight = (Highlight) getGroup(groupPosition);

        viewHolder.build(highlight);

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

    public class HighlightsViewHolder {
        private final View root;
        private final TextView label;
        private final TextView page;
        private final TextView note;

        public HighlightsViewHolder(View view) {
            root = view.findViewById(R.id.reader_fragment_toc_fragment_highlightitem_root);
            label = view.findViewById(R.id.reader_fragment_toc_fragment_highlightitem_label);
            page = view.findViewById(R.id.reader_fragment_toc_fragment_highlightitem_page);
            note = view.findViewById(R.id.reader_fragment_toc_fragment_highlightitem_note);
        }

        public void build(Highlight highlight) {
            label.setText(highlight.label);

            // TextUtils.isEmpty covers both null and "", so an absent note takes no space.
            // Visibility is set in both branches because a recycled row may carry the state of the
            // previous highlight.
            if (TextUtils.isEmpty(highlight.note))
                note.setVisibility(View.GONE);
            else
                note.setVisibility(View.VISIBLE);

            note.setText(highlight.note);

            // Fixed layout: pos + 1. Reflowable: synthetic pages before the chapter + 1 +
            // floor(percent × chapter pages), e.g. 30 + 1 + floor(0.25 × 10) = 33.
            if (activity.book.isFixedLayout())
                page.setText("" + (highlight.pos + 1));
            else {
                try {
                    int accSyntheticPages = activity.book.getAccSyntheticPages(highlight.pos);
                    int pageOffset = (int) Math.floor(highlight.percent * activity.book.getTotalPages(highlight.pos));
                    page.setText("" + (accSyntheticPages + 1 + pageOffset));
                } catch (Exception e) {
                    // A failed page lookup blanks only the page text; the rest of the row is still
                    // filled.
                    page.setText("");
                    e.printStackTrace();
                }
            }
            // colorResource must be a colour resource id; ContextCompat.getColor resolves it
            // against the activity's theme. It is reapplied on every build so a reused row never
            // keeps the previous highlight's colour.
            root.setBackgroundColor(ContextCompat.getColor(activity, highlight.colorResource));
        }
    }
}
