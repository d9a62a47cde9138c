/*
 * Wraps the profile book item layout and keeps typed references to six of its child views, so
 * callers do not have to look them up again. Either inflate overload loads the layout and hands
 * its root to bind. bind finds each child by resource ID in a fixed order and only then builds the
 * instance through the private constructor. A missing child makes bind throw instead of returning
 * a partial object, so once an instance exists every public field is non-null, and being final,
 * never changes.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.material.card.MaterialCardView;

public final class ProfileBookItemBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, already cast to ConstraintLayout; getRoot returns it
   * without any lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bookBottomHorizontalGuideline;

  @NonNull
  public final MaterialCardView bookCardView;

  @NonNull
  public final AppCompatImageView bookCoverImageView;

  @NonNull
  public final ConstraintLayout bookItemConstraintLayout;

  @NonNull
  public final ContentLoadingProgressBar bookReadingProgressView;

  @NonNull
  public final TextView bookTitleTextView;

  private ProfileBookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bookBottomHorizontalGuideline, @NonNull MaterialCardView bookCardView,
      @NonNull AppCompatImageView bookCoverImageView,
      @NonNull ConstraintLayout bookItemConstraintLayout,
      @NonNull ContentLoadingProgressBar bookReadingProgressView,
      @NonNull TextView bookTitleTextView) {
    this.rootView = rootView;
    this.bookBottomHorizontalGuideline = bookBottomHorizontalGuideline;
    this.bookCardView = bookCardView;
    this.bookCoverImageView = bookCoverImageView;
    this.bookItemConstraintLayout = bookItemConstraintLayout;
    this.bookReadingProgressView = bookReadingProgressView;
    this.bookTitleTextView = bookTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent but told not to attach, so the parent can supply layout
    // params while attaching stays with the check below; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.profile_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBookItemBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step records a name, then breaks out of this labeled block on null, so the throw names
    // only the first missing view; if the cover image is absent, the guideline and card are found,
    // missingId is "bookCoverImageView", and the title is never searched.
    missingId: {
      missingId = "bookBottomHorizontalGuideline";
      Guideline bookBottomHorizontalGuideline = (Guideline) rootView.findViewById(R.id.bookBottomHorizontalGuideline);
      if (bookBottomHorizontalGuideline == null) {
        break missingId;
      }

      missingId = "bookCardView";
      MaterialCardView bookCardView = (MaterialCardView) rootView.findViewById(R.id.bookCardView);
      if (bookCardView == null) {
        break missingId;
      }

      missingId = "bookCoverImageView";
      AppCompatImageView bookCoverImageView = (AppCompatImageView) rootView.findViewById(R.id.bookCoverImageView);
      if (bookCoverImageView == null) {
        break missingId;
      }

      missingId = "bookItemConstraintLayout";
      ConstraintLayout bookItemConstraintLayout = (ConstraintLayout) rootView.findViewById(R.id.bookItemConstraintLayout);
      if (bookItemConstraintLayout == null) {
        break missingId;
      }

      missingId = "bookReadingProgressView";
      ContentLoadingProgressBar bookReadingProgressView = (ContentLoadingProgressBar) rootView.findViewById(R.id.bookReadingProgressView);
      if (bookReadingProgressView == null) {
        break missingId;
      }

      missingId = "bookTitleTextView";
      TextView bookTitleTextView = (TextView) rootView.findViewById(R.id.bookTitleTextView);
      if (bookTitleTextView == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of another class fails here
      // with ClassCastException, not with the missing-view message.
      return new ProfileBookItemBinding((ConstraintLayout) rootView, bookBottomHorizontalGuideline,
          bookCardView, bookCoverImageView, bookItemConstraintLayout, bookReadingProgressView,
          bookTitleTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
