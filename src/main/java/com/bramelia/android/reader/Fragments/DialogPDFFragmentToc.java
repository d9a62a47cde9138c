/*
 * Shows the PDF reader's table-of-contents dialog, which has a single Bookmarks tab, and moves the
 * reader to the page of the bookmark the user picks. The dialog builds a ViewPager with one
 * TocFragment page, sized and placed in the same way as the EPUB dialog. That page fills an
 * ExpandableListView with the nested BookmarksAdapter. The adapter shows each bookmark as a
 * childless group row with its label and a 1-based page number. A group click passes the
 * bookmark's pos to ReaderPdfActivity.goToPage and dismisses the dialog through getParentFragment.
 */
package com.bramelia.android.reader.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.reader.Activities.ReaderPdfActivity;
import com.bramelia.android.reader.Models.Bookmark;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DialogPDFFragmentToc extends DialogFragment {


    /**
     * Assigned in onCreateView and read by TocAdapter.getPageTitle, so titles depend on the view
     * having been created.
     */
    private ReaderPdfActivity activity;
    /**
     * Anchor for Utils.setDialogPosition. It is only set by the one-argument constructor and is
     * not saved in the arguments.
     */
    private View source;

    public static DialogPDFFragmentToc newInstance(View source) {
        DialogPDFFragmentToc d = new DialogPDFFragmentToc(source);
        return d;
    }

    public DialogPDFFragmentToc(View source) {
        this.source = source;
    }

    /**
     * Constructor the fragment framework uses when it re-creates the dialog; it leaves source
     * null.
     */
    public DialogPDFFragmentToc() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.activity = (ReaderPdfActivity) getActivity();
        View rootView = inflater.inflate(R.layout.reader_fragment_toc, container);

        // Has to happen before the window gets its content, because requestFeature throws after
        // that point.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.reader_fragment_toc_viewpager);
        // Child fragment manager, so that each page's getParentFragment() returns this dialog.
        viewPager.setAdapter(new TocAdapter(getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.reader_fragment_toc_tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);


        Utils.setDialogPosition(getDialog(), source);

        View dialogContainer = rootView.findViewById(R.id.reader_fragment_toc_layout);
        ViewGroup.LayoutParams params = dialogContainer.getLayoutParams();

        //if not portrait only
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            params.width = getActivity().getWindow().getDecorView().getWidth() / 2;
            params.height = getActivity().getWindow().getDecorView().getHeight() - (int) getResources().getDimension(R.dimen.reader_dialogfragment_gap) * 2;

        } else {
            params.width = getActivity().getWindow().getDecorView().getWidth() - (int) getResources().getDimension(R.dimen.reader_dialogfragment_gap) / 2;
            params.height = getActivity().getWindow().getDecorView().getHeight() - (int) getResources().getDimension(R.dimen.reader_dialogfragment_gap);
        }
        dialogContainer.setLayoutParams(params);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // If the dialog has no window, the dim setting is skipped and the default dimming stays.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0;
            window.setAttributes(params);
        }
    }

    /**
     * The page index goes into the arguments so that it survives re-creation of the fragment.
     */
    public TocFragment newViewpagerInstance(int page) {
        TocFragment fragment = new TocFragment();

        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG_NUMBER", page);
        fragment.setArguments(args);

        return fragment;
    }

    public class TocAdapter extends FragmentPagerAdapter {
        public TocAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return newViewpagerInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 has a title, matching getCount of 1.
            switch (position) {
                case 0:
                    return activity.getString(R.string.reader_toc_bookmarks);
            }

            return "";
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    /**
     * Flat list adapter: each bookmark is a group, and no group has children.
     */
    public static class BookmarksAdapter extends BaseExpandableListAdapter {
        private final Context context;
        private final ArrayList<Bookmark> bookmarks;

        BookmarksAdapter(Context context, ArrayList<Bookmark> bookmarks) {
            this.context = context;
            this.bookmarks = bookmarks;
        }

        @Override
        public int getGroupCount() {
            return bookmarks.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With zero children, groups never show child rows, so getChild and getChildView are
            // not reached through normal expansion.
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
            // Group ids are positions and hasStableIds is false, so ids are not kept across
            // changes to the list.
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
            // A new row inflates its layout and stores a view holder in its tag; a recycled row
            // reuses the holder and only rebinds the data.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.reader_fragment_toc_fragment_item, parent, false);
                viewHolder = new BookmarksViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BookmarksViewHolder) convertView.getTag();
            }

            viewHolder.build((Bookmark) getGroup(groupPosition));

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

        class BookmarksViewHolder {
            private final TextView title;
            private final TextView page;
            private final ImageView indicator;

            BookmarksViewHolder(View view) {
                this.title = view.findViewById(R.id.reader_fragment_toc_fragment_item_textView_title);
                this.page = view.findViewById(R.id.reader_fragment_toc_fragment_item_textView_page);
                this.indicator = view.findViewById(R.id.reader_fragment_toc_fragment_item_imageView_indicator);
            }

            public void build(Bookmark bookmark) {
                this.title.setText(bookmark.label);
                // The expression is evaluated left to right, so the int addition happens before
                // the string concatenation: pos 4 shows "5", not "41".
                this.page.setText(bookmark.pos + 1 + "");
                // INVISIBLE rather than GONE keeps the indicator's space, so bookmark rows line up
                // with other rows that use this item layout.
                this.indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A single-page fragment that reads its index from the arguments and builds the bookmark list
     * only for index 0.
     */
    public static class TocFragment extends Fragment {
        private ReaderPdfActivity activity;
        private View rootView;
        private ExpandableListView expandableListView;
        private TextView emptyTextview;
        private ImageView emptyImageview;
        private int page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.activity = (ReaderPdfActivity) getActivity();
            rootView = inflater.inflate(R.layout.reader_fragment_toc_fragment, container, false);
            this.page = getArguments().getInt("FRAGMENT_TAG_NUMBER");

            expandableListView = (rootView.findViewById(R.id.reader_fragment_toc_fragment_listview));
            expandableListView.setEmptyView(rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview));

            this.emptyTextview = rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview_textview);
            this.emptyImageview = (ImageView) rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview_imageview);

            // Any other index leaves the list without an adapter, so only the empty view is shown.
            if (this.page == 0)
                setupBookmarksList();

            return rootView;
        }

        private void setupBookmarksList() {
            emptyTextview.setText(R.string.reader_toc_empty_bookmark);
            emptyImageview.setImageResource(R.drawable.reader_bookmark_empty);
            // Bookmarks come from the activity and are read each time this page's view is created.
            BookmarksAdapter adapter = new BookmarksAdapter(activity, activity.restoreBookmarks());
            expandableListView.setAdapter(adapter);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Groups have no children and the list has no header views, so each flat row
                    // of the list adapter at groupPosition is that bookmark.
                    Bookmark bookmark = (Bookmark) parent.getAdapter().getItem(groupPosition);
                    // The bookmark's raw pos is passed on directly; the adapter shows pos + 1 to
                    // the user.
                    activity.goToPage(bookmark.pos);
                    ((DialogFragment) getParentFragment()).dismiss();
                    return false;
                }
            });
        }
    }
}
