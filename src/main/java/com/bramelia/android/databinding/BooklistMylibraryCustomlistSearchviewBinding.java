/*
 * Binds a layout whose only bound view is its androidx SearchView root, so the object holds that
 * single reference. inflate forwards to bind, which checks for null and casts instead of searching
 * for children.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class BooklistMylibraryCustomlistSearchviewBinding implements ViewBinding {
    @NonNull
    private final SearchView rootView;

    private BooklistMylibraryCustomlistSearchviewBinding(@NonNull SearchView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public SearchView getRoot() {
        return rootView;
    }

    @NonNull
    public static BooklistMylibraryCustomlistSearchviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BooklistMylibraryCustomlistSearchviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.booklist_mylibrary_customlist_searchview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BooklistMylibraryCustomlistSearchviewBinding bind(@NonNull View rootView) {
        // This explicit check is the only null guard, giving a NullPointerException with the
        // message "rootView". No findViewById call is made here that would otherwise fail on a
        // null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's top view is not an androidx SearchView.
        return new BooklistMylibraryCustomlistSearchviewBinding((SearchView) rootView);
    }
}
