/*
 * Renders the page shown after a book's last page inside the reader's pager: it shows the book
 * title and author in the user's theme colours and offers review and share buttons. When the page
 * becomes visible, and the book is not fixed-layout, it resets the activity's seekbar with the
 * chapter count and installs a swipe handler that answers false to both directions. Visibility can
 * arrive before or after the view exists, so both setUserVisibleHint and onViewCreated run that
 * step.
 */
package com.bramelia.android.reader.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Helpers.BooklistItemClick;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Models.FontSettings;

public class EndOfBookFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reader_fragment_end_of_book, container, false);
    }

    /**
     * The pager may call this before the fragment is attached, so the activity and the book are
     * null-checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ReaderActivity readerActivity = ((ReaderActivity) getActivity());
        if(isVisibleToUser && readerActivity != null && readerActivity.book != null && !readerActivity.book.isFixedLayout()){
            readerActivity.updateSeekbar(0, readerActivity.book.getChaptersCount(), 0);
            readerActivity.pageSwipeInterface = pageSwipeInterface;
        }
    }

    /**
     * Answers false to every next and previous request, whatever the finger flag.
     */
    private final ReaderActivity.PageSwipeInterface pageSwipeInterface = new ReaderActivity.PageSwipeInterface() {
        @Override
        public boolean goToNextPage(boolean finger) {
            return false;
        }

        @Override
        public boolean goToPreviousPage(boolean finger) {
            return false;
        }
    };

    /**
     * Assumes the activity has a book loaded, since the title, author and theme are read from
     * readerActivity.book without a null check.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ReaderActivity readerActivity = (ReaderActivity) getActivity();

        TextView endTextView = (TextView) view.findViewById(R.id.reader_fragment_endofbook_endTextview);
        TextView byTextView = (TextView) view.findViewById(R.id.reader_fragment_endofbook_byTextview);

        TextView titleTextView = (TextView) view.findViewById(R.id.reader_fragment_endofbook_titleTextview);
        titleTextView.setText(readerActivity.book.getTitle());

        TextView authorTextView = (TextView) view.findViewById(R.id.reader_fragment_endofbook_authorTextview);
        authorTextView.setText(readerActivity.book.getAuthor());

        // Settings are looked up per user id. The same font colour is applied to all four texts so
        // that they match the background theme.
        FontSettings fontSettings = readerActivity.book.getFontSettings(getActivity(), readerActivity.user.id);
        view.setBackgroundColor(fontSettings.getThemeBackground(getActivity()));

        endTextView.setTextColor(fontSettings.getThemeFont(readerActivity));
        byTextView.setTextColor(fontSettings.getThemeFont(readerActivity));
        titleTextView.setTextColor(fontSettings.getThemeFont(readerActivity));
        authorTextView.setTextColor(fontSettings.getThemeFont(readerActivity));

        // One helper serves both buttons, and each click acts on the book's booklist_item.
        final BooklistItemClick  booklistItemClick = new BooklistItemClick(readerActivity, readerActivity.user, null);

        Button reviewButton = (Button) view.findViewById(R.id.reader_fragment_endofbook_reviewButton);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booklistItemClick.review(readerActivity.book.booklist_item, false, true);
            }
        });

        Button shareButton = (Button) view.findViewById(R.id.reader_fragment_endofbook_shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booklistItemClick.share(readerActivity.book.booklist_item);
            }
        });

        // Covers the case where the page was already visible before its view existed, so the
        // earlier setUserVisibleHint call could not finish the work; it also removes the
        // activity's loading cover.
        if(getUserVisibleHint()){
            readerActivity.dissmissLoadingCover();
            if(readerActivity.book != null && !readerActivity.book.isFixedLayout()){
                readerActivity.updateSeekbar(0, readerActivity.book.getChaptersCount(), 0);
                readerActivity.pageSwipeInterface = pageSwipeInterface;
            }
        }
    }
}
