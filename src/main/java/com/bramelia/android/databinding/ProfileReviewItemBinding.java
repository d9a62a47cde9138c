/*
 * Gives typed access to four child views of the profile review item layout: two text views, a card
 * and an inner ConstraintLayout. inflate loads the layout and passes its root to bind, which looks
 * up each child by resource ID and builds the instance through the private constructor. bind
 * returns only when all four lookups succeed, so no public field is ever null.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.material.card.MaterialCardView;

public final class ProfileReviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookReviewBodyTextView;

  @NonNull
  public final MaterialCardView bookReviewCardView;

  @NonNull
  public final TextView bookReviewTitleTextView;

  @NonNull
  public final ConstraintLayout reviewItemConstraintLayout;

  private ProfileReviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookReviewBodyTextView, @NonNull MaterialCardView bookReviewCardView,
      @NonNull TextView bookReviewTitleTextView,
      @NonNull ConstraintLayout reviewItemConstraintLayout) {
    this.rootView = rootView;
    this.bookReviewBodyTextView = bookReviewBodyTextView;
    this.bookReviewCardView = bookReviewCardView;
    this.bookReviewTitleTextView = bookReviewTitleTextView;
    this.reviewItemConstraintLayout = reviewItemConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the returned root stays detached and the caller must add it; with
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.profile_review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileReviewItemBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run body, card, title, then inner layout; a layout lacking only the card stops at
    // the second step and yields "Missing required view with ID: bookReviewCardView".
    missingId: {
      missingId = "bookReviewBodyTextView";
      // A view found under this ID but of an incompatible class fails the cast with
      // ClassCastException, which is a different error from the missing-view message.
      TextView bookReviewBodyTextView = (TextView) rootView.findViewById(R.id.bookReviewBodyTextView);
      if (bookReviewBodyTextView == null) {
        break missingId;
      }

      missingId = "bookReviewCardView";
      MaterialCardView bookReviewCardView = (MaterialCardView) rootView.findViewById(R.id.bookReviewCardView);
      if (bookReviewCardView == null) {
        break missingId;
      }

      missingId = "bookReviewTitleTextView";
      TextView bookReviewTitleTextView = (TextView) rootView.findViewById(R.id.bookReviewTitleTextView);
      if (bookReviewTitleTextView == null) {
        break missingId;
      }

      missingId = "reviewItemConstraintLayout";
      ConstraintLayout reviewItemConstraintLayout = (ConstraintLayout) rootView.findViewById(R.id.reviewItemConstraintLayout);
      if (reviewItemConstraintLayout == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; that cast runs last, after every child has
      // been found.
      return new ProfileReviewItemBinding((ConstraintLayout) rootView, bookReviewBodyTextView,
          bookReviewCardView, bookReviewTitleTextView, reviewItemConstraintLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
