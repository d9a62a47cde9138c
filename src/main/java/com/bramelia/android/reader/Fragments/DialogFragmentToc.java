/*
 * Shows a tabbed dialog over the EPUB reader that lists chapters, bookmarks and highlight notes,
 * and moves the reader to the entry the user picks. The dialog inflates a ViewPager whose
 * TocAdapter creates one TocFragment per tab and passes it the tab index under the
 * "FRAGMENT_TAG_NUMBER" argument. Each TocFragment reads that index and fills its
 * ExpandableListView from the hosting ReaderActivity's book. A click in any list calls the
 * activity's goToPage and then dismisses the dialog, which the page finds as its parent fragment
 * because the pages live in the dialog's child fragment manager. Whenever the dialog pauses, it
 * calls the activity's doLockDown.
 */
package com.bramelia.android.reader.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Adapters.BookmarksAdapter;
import com.bramelia.android.reader.Adapters.HighlightsAdapter;
import com.bramelia.android.reader.Adapters.TableOfContentsAdapter;
import com.bramelia.android.reader.Models.Bookmark;
import com.bramelia.android.reader.Models.Highlight;
import com.bramelia.android.reader.Models.NavPoint;
import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the three TOC tabs and sizes itself from the activity's decor view each time its view is
 * created.
 */
public class DialogFragmentToc extends DialogFragment {


    /**
     * Set in onCreateView; TocAdapter.getPageTitle reads it, so titles only resolve after the view
     * has been created.
     */
    private ReaderActivity activity;
    /**
     * Anchor view passed to Utils.setDialogPosition; the no-argument constructor leaves it null.
     */
    private View source;

    /**
     * The source view is kept only in a field, not in the arguments bundle, so a dialog the
     * framework re-creates from its saved state has no source.
     */
    public static DialogFragmentToc newInstance(View source){
        DialogFragmentToc d = new DialogFragmentToc(source);
        return d;
    }

    public DialogFragmentToc(View source){
        this.source = source;
    }

    /**
     * Needed so the fragment framework can re-instantiate the dialog; this path leaves source
     * null.
     */
    public DialogFragmentToc(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.activity = (ReaderActivity) getActivity();
        View rootView = inflater.inflate(R.layout.reader_fragment_toc, container);

        // Must run before the dialog window receives its content, because Window.requestFeature
        // throws once content has been set; it removes the title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.reader_fragment_toc_viewpager);
        // The child fragment manager makes each TocFragment a child of this dialog, which is what
        // lets the pages dismiss it through getParentFragment().
        viewPager.setAdapter(new TocAdapter(getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.reader_fragment_toc_tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds one tab per adapter page and takes its label from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


        Utils.setDialogPosition(getDialog(), source);

        View dialogContainer = rootView.findViewById(R.id.reader_fragment_toc_layout);
        ViewGroup.LayoutParams params = dialogContainer.getLayoutParams();

        //if not portrait only
        if (!getResources().getBoolean(R.bool.portrait_only)){
            params.width = getActivity().getWindow().getDecorView().getWidth()/2;
            params.height = getActivity().getWindow().getDecorView().getHeight() - (int)getResources().getDimension(R.dimen.reader_dialogfragment_gap)*2;

        }else {
            params.width = getActivity().getWindow().getDecorView().getWidth() - (int)getResources().getDimension(R.dimen.reader_dialogfragment_gap)/2;
            params.height = getActivity().getWindow().getDecorView().getHeight() - (int)getResources().getDimension(R.dimen.reader_dialogfragment_gap);
        }
        dialogContainer.setLayoutParams(params);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes() ;
        // A dim amount of 0 stops the window from darkening the page behind the dialog, so the
        // reader stays fully visible.
        params.dimAmount = 0 ;
        window.setAttributes(params);
    }

    /**
     * The tab index goes into the arguments bundle so that a re-created TocFragment still knows
     * which list to build.
     */
    public TocFragment newViewpagerInstance(int page) {
        TocFragment fragment = new TocFragment();

        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG_NUMBER", page);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Non-static inner class so that page titles can use the dialog's activity field.
     */
    public class TocAdapter extends FragmentPagerAdapter{
        public TocAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter only calls this when it has no fragment for the position yet;
            // otherwise it re-attaches the existing one.
            return newViewpagerInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0, 1 and 2 match the page switch in TocFragment.onCreateView; any other
            // position gets an empty title.
            switch (position) {
                case 0:
                    return activity.getString(R.string.reader_toc_chapters);
                case 1:
                    return activity.getString(R.string.reader_toc_bookmarks);
                case 2:
                    return activity.getString(R.string.reader_toc_notes);
            }

            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPause() {
        // Runs on every pause, including the one caused by dismiss() after a list click.
        activity.doLockDown();
        super.onPause();
    }

    /**
     * Static so the framework can instantiate it on its own; its only input is the tab index in
     * its arguments.
     */
    public static class TocFragment extends Fragment{
        private ReaderActivity activity;
        private View rootView;
        private ExpandableListView expandableListView;
        private TextView emptyTextview;
        private ImageView emptyImageview;
        /**
         * Tab index: 0 is chapters, 1 is bookmarks, 2 is notes.
         */
        private int page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            this.activity = (ReaderActivity) getActivity();
            rootView = inflater.inflate(R.layout.reader_fragment_toc_fragment, container, false);

            this.page = getArguments().getInt("FRAGMENT_TAG_NUMBER");

            expandableListView = ((ExpandableListView) rootView.findViewById(R.id.reader_fragment_toc_fragment_listview));
            // The empty view is shown instead of the list while the adapter has no groups. Each
            // setup method below sets that view's text and image.
            expandableListView.setEmptyView(rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview));

            emptyTextview = (TextView) rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview_textview);
            emptyImageview = (ImageView) rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview_imageview);

            // An index outside 0 to 2 builds no list, so only the empty view with its layout
            // defaults is shown.
            switch (page){
                case 0:
                    setupTableOfContentsList();
                    break;
                case 1:
                    setupBookmarksList();
                    break;
                case 2:
                    setupNotesList();
                    break;
            }

            return rootView;
        }

        private void setupNotesList(){
            emptyTextview.setText(R.string.reader_toc_empty_note);
            emptyImageview.setImageResource(R.drawable.reader_highlight_empty);
            // Highlights are reloaded for the current user each time this tab's view is created.
            HighlightsAdapter adapter = new HighlightsAdapter(activity, activity.book.restoreHighlights(getActivity(), activity.user.id));
            expandableListView.setAdapter(adapter);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    Highlight highlight = (Highlight) parent.getExpandableListAdapter().getGroup(groupPosition);
                    // The highlight's pos is turned into a page through getCurrentPage, and its
                    // percent is passed along as the offset within that page.
                    activity.goToPage(activity.getCurrentPage(highlight.pos), highlight.percent);
                    ((DialogFragment) getParentFragment()).dismiss();
                    // Returning false lets ExpandableListView also apply its default group
                    // handling after the dialog has been dismissed.
                    return false;
                }
            });
        }

        private void setupBookmarksList(){
            emptyTextview.setText(R.string.reader_toc_empty_bookmark);
            emptyImageview.setImageResource(R.drawable.reader_bookmark_empty);
            // Bookmarks follow the same flow as highlights: they are reloaded per user, and a
            // group click jumps to the bookmark's page and percent.
            BookmarksAdapter adapter = new BookmarksAdapter(activity, activity.book.restoreBookmarks(getActivity(), activity.user.id));
            expandableListView.setAdapter(adapter);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    Bookmark bookmark = (Bookmark) parent.getExpandableListAdapter().getGroup(groupPosition);
                    activity.goToPage(activity.getCurrentPage(bookmark.pos), bookmark.percent);
                    ((DialogFragment)getParentFragment()).dismiss();
                    return false;
                }
            });
        }

        private void setupTableOfContentsList(){
            emptyTextview.setText(R.string.reader_toc_empty_toc);
            // Groups and their children come from the book's TOC as NavPoint objects, and both
            // kinds of click navigate straight to the NavPoint.
            TableOfContentsAdapter adapter = new TableOfContentsAdapter(activity, activity.book.getTOC());
            expandableListView.setAdapter(adapter);
            // Sub-entries are listed under their chapter from the start; a group click closes the dialog.
            for (int g = 0; g < adapter.getGroupCount(); g++) expandableListView.expandGroup(g);
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    NavPoint navPoint = (NavPoint) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                    activity.goToPage(navPoint);

                    ((DialogFragment)getParentFragment()).dismiss();
                    // Returning true consumes the child click, so the list does no default
                    // handling of it.
                    return true;
                }
            });

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    NavPoint navPoint = (NavPoint) parent.getExpandableListAdapter().getGroup(groupPosition);
                    activity.goToPage(navPoint);
                    ((DialogFragment)getParentFragment()).dismiss();

                    // False lets the default expand or collapse of the group run after goToPage
                    // and dismiss.
                    return false;
                }
            });
        }
    }
}
