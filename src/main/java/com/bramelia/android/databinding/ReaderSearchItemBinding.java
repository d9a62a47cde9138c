/*
 * Binds one reader_search_item layout, giving access to an inner FrameLayout and two text views
 * whose IDs mark them as page and text. Both inflate overloads hand the tree to bind. bind checks
 * the three IDs in order and throws a NullPointerException naming the first one missing. The
 * three-argument inflate with attachToParent false returns a view that has layout parameters from
 * the parent but is not yet attached to it.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class ReaderSearchItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * findViewById also checks the view it is called on, so this may be the same object as rootView
   * if the layout gives the root this ID.
   */
  @NonNull
  public final FrameLayout readerSearchItemLayoutRoot;

  @NonNull
  public final TextView readerSearchItemTextViewPage;

  @NonNull
  public final TextView readerSearchItemTextViewText;

  private ReaderSearchItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout readerSearchItemLayoutRoot,
      @NonNull TextView readerSearchItemTextViewPage,
      @NonNull TextView readerSearchItemTextViewText) {
    this.rootView = rootView;
    this.readerSearchItemLayoutRoot = readerSearchItemLayoutRoot;
    this.readerSearchItemTextViewPage = readerSearchItemTextViewPage;
    this.readerSearchItemTextViewText = readerSearchItemTextViewText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this item's root, not the parent;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.reader_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderSearchItemBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // The first failed lookup breaks to the throw. If the page text view is missing, the message
    // ends with readerSearchItemTextViewPage, and the text view is never looked up.
    missingId: {
      id = R.id.reader_search_item_layout_root;
      FrameLayout readerSearchItemLayoutRoot = rootView.findViewById(id);
      if (readerSearchItemLayoutRoot == null) {
        missingName = "readerSearchItemLayoutRoot";
        break missingId;
      }

      id = R.id.reader_search_item_textView_page;
      TextView readerSearchItemTextViewPage = rootView.findViewById(id);
      if (readerSearchItemTextViewPage == null) {
        missingName = "readerSearchItemTextViewPage";
        break missingId;
      }

      id = R.id.reader_search_item_textView_text;
      TextView readerSearchItemTextViewText = rootView.findViewById(id);
      if (readerSearchItemTextViewText == null) {
        missingName = "readerSearchItemTextViewText";
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a FrameLayout.
      return new ReaderSearchItemBinding((FrameLayout) rootView, readerSearchItemLayoutRoot,
          readerSearchItemTextViewPage, readerSearchItemTextViewText);
    }
    // Reached only through a break, so missingName is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
