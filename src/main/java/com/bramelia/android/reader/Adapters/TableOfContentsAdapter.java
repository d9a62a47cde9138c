/*
 * Shows a two-level table of contents on an expandable-list widget. Each top-level NavPoint is a
 * group and its navPoints are the children. Group and child rows inflate the same layout and share
 * TocViewholder, whose build indents child rows and works out a page number from the book held by
 * the ReaderActivity. Only two levels are exposed: a child's own navPoints are not shown.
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
import com.bramelia.android.reader.Models.NavPoint;

import java.util.ArrayList;

public class TableOfContentsAdapter extends BaseExpandableListAdapter
{
    private final ReaderActivity activity;
    private final ArrayList<NavPoint> toc;

    public TableOfContentsAdapter(ReaderActivity activity, ArrayList<NavPoint> toc)
    {
        this.activity = activity;
        this.toc = toc;
    }

    @Override
    public int getGroupCount()
    {
        return this.toc.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Children come from the entry's nested navPoints list; an empty list gives a group that
        // cannot expand.
        return this.toc.get(groupPosition).navPoints.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return this.toc.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return this.toc.get(groupPosition).navPoints.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids repeat across groups because they are only child positions; hasStableIds
        // therefore reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent)
    {

        TocViewholder viewHolder;
        // The holder is created once per inflated row and reused through the view's tag.
        if (convertView == null)
        {
            LayoutInflater infalInflater = LayoutInflater.from(activity);
            convertView = infalInflater.inflate(R.layout.reader_fragment_toc_fragment_item,
                    parent, false);

            viewHolder = new TocViewholder(convertView);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (TocViewholder) convertView.getTag();
        }

        NavPoint navPoint = (NavPoint) getGroup(groupPosition);

        // Group rows are built with isChild false, so they keep the layout's default left padding.
        viewHolder.build(navPoint, isExpanded, false);

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent)
    {
        TocViewholder viewholder;
        if (convertView == null)
        {
            LayoutInflater infalInflater = LayoutInflater.from(activity);
            convertView = infalInflater.inflate(R.layout.reader_fragment_toc_fragment_item,
                    parent, false);

            viewholder = new TocViewholder(convertView);

            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (TocViewholder) convertView.getTag();
        }


        NavPoint navPoint = (NavPoint) getChild(groupPosition, childPosition);

        // Child rows are built with isChild true, which adds the child indent.
        viewholder.build(navPoint, false, true);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }



    public class TocViewholder
    {

        private final TextView title;
        private final TextView page;
        private final ImageView indicator;

        public TocViewholder(View convertView)
        {
            title = convertView.findViewById(R.id.reader_fragment_toc_fragment_item_textView_title);
            page = convertView.findViewById(R.id.reader_fragment_toc_fragment_item_textView_page);
            indicator = convertView.findViewById(R.id.reader_fragment_toc_fragment_item_imageView_indicator);

        }


        public void build(NavPoint navPoint, boolean isExpanded, boolean isChild)
        {

            if (isChild)
            {
                // Only the left padding changes, to the child-padding dimension; top, right and
                // bottom are kept.
                title.setPadding((int) activity.getResources().getDimension(R.dimen.reader_dialogfragment_child_padding),
                        title.getPaddingTop(),
                        title.getPaddingRight(),
                        title.getPaddingBottom());
            }

            title.setText(navPoint.navLabel);


            try
            {
                // Reflowable books number an entry by the synthetic pages before its chapter.
                // Digital-magazine and fixed-layout books number it by chapter position.
                if(!activity.book.isDigiMag() && !activity.book.isFixedLayout())
                {
                    // The chapter is found by the file name of the entry's content reference.
                    int position = activity.book.getChapterPosFromContent(navPoint.content.getName());

                    int accSyntheticPages = 0;
                    try
                    {
                        // If the synthetic count fails, it falls back to 0, so the entry shows
                        // page "1" rather than a blank.
                        accSyntheticPages = activity.book.getAccSyntheticPages(position);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Example: 27 synthetic pages before the chapter shows "28".
                    page.setText(""+ (accSyntheticPages + 1));

                }
                else
                {
                    // Example: chapter position 4 shows "5".
                    int position = activity.book.getChapterPosFromContent(navPoint.content.getName());
                    page.setText("" + (position + 1));
                }
            }
            catch (Exception e)
            {
                // Any failure, such as the content lookup, leaves the page text empty while the
                // title still shows.
                page.setText("");
                e.printStackTrace();
            }


            // The shared row layout's expand indicator is hidden for every entry, groups included.
            indicator.setVisibility(View.INVISIBLE);

            // Page numbers are hidden in the DPB app
            if(activity.getPackageName().equals("com.bramelia.dpb"))
                page.setVisibility(View.GONE);

        }

    }



}
