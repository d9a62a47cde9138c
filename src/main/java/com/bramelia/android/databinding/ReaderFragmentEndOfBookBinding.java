/*
 * Holds typed references to six children of the end-of-book reader fragment layout, which has a
 * LinearLayout root: four text views and two buttons. inflate loads the layout and forwards the
 * root to bind. bind finds each child by resource ID, stops at the first one missing, and
 * otherwise builds the instance through the private constructor. Because the constructor is
 * private and bind throws on any gap, every instance that exists has all its fields set.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class ReaderFragmentEndOfBookBinding implements ViewBinding {
  /**
   * The view passed to bind, typed as LinearLayout; getRoot returns this same object unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView readerFragmentEndofbookAuthorTextview;

  @NonNull
  public final TextView readerFragmentEndofbookByTextview;

  @NonNull
  public final TextView readerFragmentEndofbookEndTextview;

  @NonNull
  public final Button readerFragmentEndofbookReviewButton;

  @NonNull
  public final Button readerFragmentEndofbookShareButton;

  @NonNull
  public final TextView readerFragmentEndofbookTitleTextview;

  private ReaderFragmentEndOfBookBinding(@NonNull LinearLayout rootView,
      @NonNull TextView readerFragmentEndofbookAuthorTextview,
      @NonNull TextView readerFragmentEndofbookByTextview,
      @NonNull TextView readerFragmentEndofbookEndTextview,
      @NonNull Button readerFragmentEndofbookReviewButton,
      @NonNull Button readerFragmentEndofbookShareButton,
      @NonNull TextView readerFragmentEndofbookTitleTextview) {
    this.rootView = rootView;
    this.readerFragmentEndofbookAuthorTextview = readerFragmentEndofbookAuthorTextview;
    this.readerFragmentEndofbookByTextview = readerFragmentEndofbookByTextview;
    this.readerFragmentEndofbookEndTextview = readerFragmentEndofbookEndTextview;
    this.readerFragmentEndofbookReviewButton = readerFragmentEndofbookReviewButton;
    this.readerFragmentEndofbookShareButton = readerFragmentEndofbookShareButton;
    this.readerFragmentEndofbookTitleTextview = readerFragmentEndofbookTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentEndOfBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root is detached and carries no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderFragmentEndOfBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attaching is done by the check below,
    // which throws NullPointerException at addView if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.reader_fragment_end_of_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentEndOfBookBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // The six lookups run author, by, end, review, share, title; a layout lacking only the share
    // button passes the first four steps and throws "Missing required view with ID:
    // readerFragmentEndofbookShareButton", and the title is never searched.
    missingId: {
      missingId = "readerFragmentEndofbookAuthorTextview";
      TextView readerFragmentEndofbookAuthorTextview = (TextView) rootView.findViewById(R.id.reader_fragment_endofbook_authorTextview);
      if (readerFragmentEndofbookAuthorTextview == null) {
        break missingId;
      }

      missingId = "readerFragmentEndofbookByTextview";
      TextView readerFragmentEndofbookByTextview = (TextView) rootView.findViewById(R.id.reader_fragment_endofbook_byTextview);
      if (readerFragmentEndofbookByTextview == null) {
        break missingId;
      }

      missingId = "readerFragmentEndofbookEndTextview";
      TextView readerFragmentEndofbookEndTextview = (TextView) rootView.findViewById(R.id.reader_fragment_endofbook_endTextview);
      if (readerFragmentEndofbookEndTextview == null) {
        break missingId;
      }

      missingId = "readerFragmentEndofbookReviewButton";
      // The view at this ID must be a Button; a plain TextView there passes no null check issue
      // but fails this cast with ClassCastException, since Button extends TextView and not the
      // reverse.
      Button readerFragmentEndofbookReviewButton = (Button) rootView.findViewById(R.id.reader_fragment_endofbook_reviewButton);
      if (readerFragmentEndofbookReviewButton == null) {
        break missingId;
      }

      missingId = "readerFragmentEndofbookShareButton";
      Button readerFragmentEndofbookShareButton = (Button) rootView.findViewById(R.id.reader_fragment_endofbook_shareButton);
      if (readerFragmentEndofbookShareButton == null) {
        break missingId;
      }

      missingId = "readerFragmentEndofbookTitleTextview";
      TextView readerFragmentEndofbookTitleTextview = (TextView) rootView.findViewById(R.id.reader_fragment_endofbook_titleTextview);
      if (readerFragmentEndofbookTitleTextview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of another
      // class fails here rather than earlier.
      return new ReaderFragmentEndOfBookBinding((LinearLayout) rootView,
          readerFragmentEndofbookAuthorTextview, readerFragmentEndofbookByTextview,
          readerFragmentEndofbookEndTextview, readerFragmentEndofbookReviewButton,
          readerFragmentEndofbookShareButton, readerFragmentEndofbookTitleTextview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
