/*
 * Binds the booklist_review_item layout, a LinearLayout root holding a nested LinearLayout, three
 * TextViews and a RatingBar, to an object with a final field for each of these five views. The
 * inflate methods build the tree and hand it to bind. bind looks up all five views in field order
 * and throws a NullPointerException naming the first missing one. Only when every lookup succeeds
 * does it call the private constructor, which sets each field once.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class BooklistReviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout booklistItemRoot;

  @NonNull
  public final TextView booklistReviewItemDetailsTextview;

  @NonNull
  public final RatingBar booklistReviewItemRatingBar;

  @NonNull
  public final TextView booklistReviewItemTitleTextview;

  @NonNull
  public final TextView booklistReviewItemUserTextview;

  private BooklistReviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout booklistItemRoot,
      @NonNull TextView booklistReviewItemDetailsTextview,
      @NonNull RatingBar booklistReviewItemRatingBar,
      @NonNull TextView booklistReviewItemTitleTextview,
      @NonNull TextView booklistReviewItemUserTextview) {
    this.rootView = rootView;
    this.booklistItemRoot = booklistItemRoot;
    this.booklistReviewItemDetailsTextview = booklistReviewItemDetailsTextview;
    this.booklistReviewItemRatingBar = booklistReviewItemRatingBar;
    this.booklistReviewItemTitleTextview = booklistReviewItemTitleTextview;
    this.booklistReviewItemUserTextview = booklistReviewItemUserTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false in this call, so the layout root is returned and any attaching happens
    // below; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.booklist_review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistReviewItemBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Five lookups, and the first null ends the block. For example, if only
    // R.id.booklist_review_item_userTextview is missing, four lookups pass and the message ends in
    // "booklistReviewItemUserTextview".
    missingId: {
      missingId = "booklistItemRoot";
      LinearLayout booklistItemRoot = rootView.findViewById(R.id.booklist_item_root);
      if (booklistItemRoot == null) {
        break missingId;
      }

      missingId = "booklistReviewItemDetailsTextview";
      TextView booklistReviewItemDetailsTextview = rootView.findViewById(R.id.booklist_review_item_detailsTextview);
      if (booklistReviewItemDetailsTextview == null) {
        break missingId;
      }

      missingId = "booklistReviewItemRatingBar";
      RatingBar booklistReviewItemRatingBar = rootView.findViewById(R.id.booklist_review_item_ratingBar);
      if (booklistReviewItemRatingBar == null) {
        break missingId;
      }

      missingId = "booklistReviewItemTitleTextview";
      TextView booklistReviewItemTitleTextview = rootView.findViewById(R.id.booklist_review_item_titleTextview);
      if (booklistReviewItemTitleTextview == null) {
        break missingId;
      }

      missingId = "booklistReviewItemUserTextview";
      TextView booklistReviewItemUserTextview = rootView.findViewById(R.id.booklist_review_item_userTextview);
      if (booklistReviewItemUserTextview == null) {
        break missingId;
      }

      // The argument order follows the constructor: nested root, details, rating bar, title, user.
      // A root that is not a LinearLayout throws ClassCastException.
      return new BooklistReviewItemBinding((LinearLayout) rootView, booklistItemRoot,
          booklistReviewItemDetailsTextview, booklistReviewItemRatingBar,
          booklistReviewItemTitleTextview, booklistReviewItemUserTextview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
