/*
 * Binds the booklist_review layout, a LinearLayout root with two EditTexts and a RatingBar, to an
 * object with a final field for each. The inflate methods build the tree and call bind, which
 * checks the three views in a fixed order. bind throws a NullPointerException naming the first
 * field it cannot fill, and otherwise returns a binding through the private constructor.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class BooklistReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText booklistReviewDetailsTextview;

  @NonNull
  public final RatingBar booklistReviewRatingbar;

  @NonNull
  public final EditText booklistReviewTitleTextview;

  private BooklistReviewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText booklistReviewDetailsTextview, @NonNull RatingBar booklistReviewRatingbar,
      @NonNull EditText booklistReviewTitleTextview) {
    this.rootView = rootView;
    this.booklistReviewDetailsTextview = booklistReviewDetailsTextview;
    this.booklistReviewRatingbar = booklistReviewRatingbar;
    this.booklistReviewTitleTextview = booklistReviewTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching is done below when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.booklist_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistReviewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Checks details, then rating, then title. If the layout has no RatingBar under that ID, the
    // message ends in "booklistReviewRatingbar" and the title lookup never runs.
    missingId: {
      missingId = "booklistReviewDetailsTextview";
      EditText booklistReviewDetailsTextview = rootView.findViewById(R.id.booklist_review_detailsTextview);
      if (booklistReviewDetailsTextview == null) {
        break missingId;
      }

      missingId = "booklistReviewRatingbar";
      RatingBar booklistReviewRatingbar = rootView.findViewById(R.id.booklist_review_ratingbar);
      if (booklistReviewRatingbar == null) {
        break missingId;
      }

      missingId = "booklistReviewTitleTextview";
      EditText booklistReviewTitleTextview = rootView.findViewById(R.id.booklist_review_titleTextview);
      if (booklistReviewTitleTextview == null) {
        break missingId;
      }

      // Argument order must match the constructor's: details, rating bar, title. The cast requires
      // a LinearLayout root and otherwise throws ClassCastException.
      return new BooklistReviewBinding((LinearLayout) rootView, booklistReviewDetailsTextview,
          booklistReviewRatingbar, booklistReviewTitleTextview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
