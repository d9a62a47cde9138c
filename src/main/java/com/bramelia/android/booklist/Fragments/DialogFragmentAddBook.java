/*
 * Shows a search box as a dialog placed near a source view so the user can pick a book from the
 * results. SearchAdapter.setupAddbookSearch receives the activity's full book list and the list
 * passed in. A chosen result dismisses the dialog and is then forwarded to the caller's
 * OnItemClick, and if the dialog was recreated without that callback it dismisses itself at once.
 */
package com.bramelia.android.booklist.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Activties.BooklistActivity;
import com.bramelia.android.booklist.Adapters.BooklistAdapter;
import com.bramelia.android.booklist.Adapters.SearchAdapter;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Utils;

import java.util.ArrayList;

public class DialogFragmentAddBook extends DialogFragment {

    /**
     * The view the dialog is placed against. It and the two fields below are set only by the
     * three-argument constructor and are not saved, so a recreated dialog has all three null.
     */
    private View source;
    private ArrayList<BooklistListItem> booklistListItems;
    private BooklistAdapter.OnItemClick OnItemClick;

    public static DialogFragmentAddBook newInstance(View source, ArrayList<BooklistListItem> booklistListItems, BooklistAdapter.OnItemClick OnItemClick){
        return new DialogFragmentAddBook(source, booklistListItems, OnItemClick);
    }
    public DialogFragmentAddBook() {
    }
    public DialogFragmentAddBook(View source, ArrayList<BooklistListItem> booklistListItems, BooklistAdapter.OnItemClick OnItemClick) {
        this.source = source;
        this.booklistListItems = booklistListItems;
        this.OnItemClick = OnItemClick;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BooklistActivity activity = (BooklistActivity) getActivity();

        // Title removal must be requested before the content is created, which is why it comes
        // first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Converts 100 dp to pixels for the current screen density, e.g. 200 px at density 2.
        int padding = Utils.dpToPx(activity, 100.0F);
        Utils.setDialogPosition(getDialog(), source, padding);

        SearchView searchView = (SearchView) inflater.inflate(R.layout.booklist_mylibrary_customlist_searchview, container);

        // Recreated by Android: the list and handler of the page that opened this dialog are gone
        if (OnItemClick == null) {
            dismiss();
            return searchView;
        }
        SearchAdapter.setupAddbookSearch(getActivity(), searchView, activity.booklist_items, booklistListItems, new BooklistAdapter.OnItemClick() {
            @Override
            public void onClick(BooklistListItem item, ImageView coverView, RecyclerView.Adapter adapter) {
                // Dismissed first so the dialog is gone before the caller acts on the chosen item.
                dismiss();
                OnItemClick.onClick(item, coverView, adapter);
            }

            @Override
            public void onOptionsClick(BooklistListItem item, View optionsView, RecyclerView.Adapter adapter) {

            }
        });

        return searchView;
    }

    @Override public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dims what lies behind the dialog to half strength; done in onStart, when the dialog
        // window exists.
        windowParams.dimAmount = 0.5f;
        window.setAttributes(windowParams);
    }
}
