/*
 * Gives typed access to the reader_fragment_reflowable layout, whose views include a ReaderWebView
 * from the app's reader.Views package, bookmark image views and their layouts, a loading
 * FrameLayout and a progress text view. inflate creates the tree, optionally adds it to a parent,
 * and then calls bind. bind looks up all seven children in order and either builds the binding or
 * throws, naming the first view that is absent. The binding stores references only and sets no
 * state on the views.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.reader.Views.ReaderWebView;

/**
 * ViewBinding for R.layout.reader_fragment_reflowable
 */
public final class ReaderFragmentReflowableBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; the loading layout, also a FrameLayout, is found separately
   * by id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by ereader_progressbar_textView, an id outside the reader_fragment_reflowable prefix
   * the other fields share; it must still exist inside this tree for bind to succeed.
   */
  @NonNull
  public final TextView ereaderProgressbarTextView;

  @NonNull
  public final ImageView readerFragmentReflowableImageViewBookmark;

  /**
   * Left-side counterparts of the bookmark image and layout; both sides are required, so if either
   * id is absent from the tree, bind throws.
   */
  @NonNull
  public final ImageView readerFragmentReflowableImageViewBookmarkLeft;

  @NonNull
  public final RelativeLayout readerFragmentReflowableLayoutBookmark;

  @NonNull
  public final RelativeLayout readerFragmentReflowableLayoutBookmarkLeft;

  @NonNull
  public final FrameLayout readerFragmentReflowableLayoutLoading;

  /**
   * Typed as ReaderWebView, so the view with this id must be that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final ReaderWebView readerFragmentReflowableWebview;

  /**
   * Private: instances come only from bind, so every field is non-null once one exists.
   */
  private ReaderFragmentReflowableBinding(@NonNull FrameLayout rootView,
      @NonNull TextView ereaderProgressbarTextView,
      @NonNull ImageView readerFragmentReflowableImageViewBookmark,
      @NonNull ImageView readerFragmentReflowableImageViewBookmarkLeft,
      @NonNull RelativeLayout readerFragmentReflowableLayoutBookmark,
      @NonNull RelativeLayout readerFragmentReflowableLayoutBookmarkLeft,
      @NonNull FrameLayout readerFragmentReflowableLayoutLoading,
      @NonNull ReaderWebView readerFragmentReflowableWebview) {
    this.rootView = rootView;
    this.ereaderProgressbarTextView = ereaderProgressbarTextView;
    this.readerFragmentReflowableImageViewBookmark = readerFragmentReflowableImageViewBookmark;
    this.readerFragmentReflowableImageViewBookmarkLeft = readerFragmentReflowableImageViewBookmarkLeft;
    this.readerFragmentReflowableLayoutBookmark = readerFragmentReflowableLayoutBookmark;
    this.readerFragmentReflowableLayoutBookmarkLeft = readerFragmentReflowableLayoutBookmarkLeft;
    this.readerFragmentReflowableLayoutLoading = readerFragmentReflowableLayoutLoading;
    this.readerFragmentReflowableWebview = readerFragmentReflowableWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentReflowableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only if attachToParent is false.
   */
  @NonNull
  public static ReaderFragmentReflowableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached (false) so that attaching happens once, in the step below, while parent
    // still shapes root's layout params.
    View root = inflater.inflate(R.layout.reader_fragment_reflowable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentReflowableBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if that view is missing.
    String missingId;
    // Breaking out of this block skips the return and goes to the throw, with missingId naming the
    // view looked up last.
    missingId: {
      missingId = "ereaderProgressbarTextView";
      TextView ereaderProgressbarTextView = rootView.findViewById(R.id.ereader_progressbar_textView);
      if (ereaderProgressbarTextView == null) {
        break missingId;
      }

      missingId = "readerFragmentReflowableImageViewBookmark";
      ImageView readerFragmentReflowableImageViewBookmark = rootView.findViewById(R.id.reader_fragment_reflowable_imageView_bookmark);
      if (readerFragmentReflowableImageViewBookmark == null) {
        break missingId;
      }

      missingId = "readerFragmentReflowableImageViewBookmarkLeft";
      ImageView readerFragmentReflowableImageViewBookmarkLeft = rootView.findViewById(R.id.reader_fragment_reflowable_imageView_bookmarkLeft);
      if (readerFragmentReflowableImageViewBookmarkLeft == null) {
        break missingId;
      }

      missingId = "readerFragmentReflowableLayoutBookmark";
      RelativeLayout readerFragmentReflowableLayoutBookmark = rootView.findViewById(R.id.reader_fragment_reflowable_layout_bookmark);
      if (readerFragmentReflowableLayoutBookmark == null) {
        break missingId;
      }

      missingId = "readerFragmentReflowableLayoutBookmarkLeft";
      RelativeLayout readerFragmentReflowableLayoutBookmarkLeft = rootView.findViewById(R.id.reader_fragment_reflowable_layout_bookmarkLeft);
      if (readerFragmentReflowableLayoutBookmarkLeft == null) {
        break missingId;
      }

      missingId = "readerFragmentReflowableLayoutLoading";
      FrameLayout readerFragmentReflowableLayoutLoading = rootView.findViewById(R.id.reader_fragment_reflowable_layout_loading);
      if (readerFragmentReflowableLayoutLoading == null) {
        break missingId;
      }

      // The web view is looked up last, so when it and another view are both absent, the other
      // view's name is reported.
      missingId = "readerFragmentReflowableWebview";
      ReaderWebView readerFragmentReflowableWebview = rootView.findViewById(R.id.reader_fragment_reflowable_webview);
      if (readerFragmentReflowableWebview == null) {
        break missingId;
      }

      // The cast to FrameLayout fails with ClassCastException if the view given to bind has
      // another type, even after all seven lookups succeed.
      return new ReaderFragmentReflowableBinding((FrameLayout) rootView, ereaderProgressbarTextView,
          readerFragmentReflowableImageViewBookmark, readerFragmentReflowableImageViewBookmarkLeft,
          readerFragmentReflowableLayoutBookmark, readerFragmentReflowableLayoutBookmarkLeft,
          readerFragmentReflowableLayoutLoading, readerFragmentReflowableWebview);
    }
    // For example, a tree without the left bookmark layout yields "Missing required view with ID:
    // readerFragmentReflowableLayoutBookmarkLeft".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
