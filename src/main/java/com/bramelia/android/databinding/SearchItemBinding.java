/*
 * Binds the search_item layout, whose root is a FrameLayout, to typed fields for a cover image
 * view, two text views and an inner FrameLayout found by id. The inflate overloads build the tree
 * and pass its root to bind. bind looks up all four ids and returns a binding only when every one
 * is present; otherwise it throws with the binding name of the first missing view.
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
import com.bramelia.android.common.Views.CoverImageView;

public final class SearchItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view carrying this id must be a CoverImageView, or the lookup assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CoverImageView searchItemImageViewCover;

  /**
   * Looked up by id like the others, so it is the root itself if the root carries the
   * search_item_layout_root id.
   */
  @NonNull
  public final FrameLayout searchItemLayoutRoot;

  @NonNull
  public final TextView searchItemTextViewAuthor;

  @NonNull
  public final TextView searchItemTextViewTitle;

  private SearchItemBinding(@NonNull FrameLayout rootView,
      @NonNull CoverImageView searchItemImageViewCover,
      @NonNull FrameLayout searchItemLayoutRoot, @NonNull TextView searchItemTextViewAuthor,
      @NonNull TextView searchItemTextViewTitle) {
    this.rootView = rootView;
    this.searchItemImageViewCover = searchItemImageViewCover;
    this.searchItemLayoutRoot = searchItemLayoutRoot;
    this.searchItemTextViewAuthor = searchItemTextViewAuthor;
    this.searchItemTextViewTitle = searchItemTextViewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the result is always the layout root. The
    // parent only supplies LayoutParams, and addView below needs it non-null when attaching.
    View root = inflater.inflate(R.layout.search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemBinding bind(@NonNull View rootView) {
    // Each lookup records the binding name of its view so a missing one can be reported.
    int id;
    String name;
    missingId: {
      id = R.id.search_item_imageView_cover;
      name = "searchItemImageViewCover";
      CoverImageView searchItemImageViewCover = rootView.findViewById(id);
      if (searchItemImageViewCover == null) {
        break missingId;
      }

      id = R.id.search_item_layout_root;
      name = "searchItemLayoutRoot";
      FrameLayout searchItemLayoutRoot = rootView.findViewById(id);
      if (searchItemLayoutRoot == null) {
        break missingId;
      }

      id = R.id.search_item_textView_author;
      name = "searchItemTextViewAuthor";
      TextView searchItemTextViewAuthor = rootView.findViewById(id);
      if (searchItemTextViewAuthor == null) {
        break missingId;
      }

      id = R.id.search_item_textView_title;
      name = "searchItemTextViewTitle";
      TextView searchItemTextViewTitle = rootView.findViewById(id);
      if (searchItemTextViewTitle == null) {
        break missingId;
      }

      // With all four lookups done, the root is cast to FrameLayout; a differently typed root
      // throws ClassCastException here.
      return new SearchItemBinding((FrameLayout) rootView, searchItemImageViewCover,
          searchItemLayoutRoot, searchItemTextViewAuthor, searchItemTextViewTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
