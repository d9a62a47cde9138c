/*
 * Binds the booklist_store_fragment layout, a CoordinatorLayout root with one NestedWebView, to an
 * object that exposes that web view as a final field. inflate builds the tree and passes it to
 * bind. bind throws a NullPointerException if the web view is absent, and otherwise returns the
 * binding.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Fragments.NestedWebView;

public final class BooklistStoreFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedWebView booklistStoreFragmentWebview;

  private BooklistStoreFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedWebView booklistStoreFragmentWebview) {
    this.rootView = rootView;
    this.booklistStoreFragmentWebview = booklistStoreFragmentWebview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistStoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistStoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booklist_store_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistStoreFragmentBinding bind(@NonNull View rootView) {
    // A single lookup, so the check throws directly and names the field
    // booklistStoreFragmentWebview.
    NestedWebView booklistStoreFragmentWebview = rootView.findViewById(R.id.booklist_store_fragment_webview);
    if (booklistStoreFragmentWebview == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("booklistStoreFragmentWebview"));
    }

    // The cast requires the layout's top element to be a CoordinatorLayout and otherwise throws
    // ClassCastException.
    return new BooklistStoreFragmentBinding((CoordinatorLayout) rootView,
        booklistStoreFragmentWebview);
  }
}
