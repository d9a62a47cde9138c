/*
 * Binds the fixed reader fragment layout, whose root is a FrameLayout, to six typed children: two
 * ImageViews, two RelativeLayouts, a loading FrameLayout and a ReaderWebView. inflate loads the
 * layout and passes its root to bind. bind resolves each child by resource ID in order and builds
 * the instance only if all six are present and of the declared classes. Every field is final and
 * has no setter, so the references stay fixed for the life of the binding.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.reader.Views.ReaderWebView;

public final class ReaderFragmentFixedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView readerFragmentFixedImageViewBookmark;

  @NonNull
  public final ImageView readerFragmentFixedImageViewBookmarkLeft;

  @NonNull
  public final RelativeLayout readerFragmentFixedLayoutBookmark;

  @NonNull
  public final RelativeLayout readerFragmentFixedLayoutBookmarkLeft;

  @NonNull
  public final FrameLayout readerFragmentFixedLayoutLoading;

  /**
   * Typed as ReaderWebView, so bind casts the found view to that class and the layout must use it
   * or a subclass at this ID.
   */
  @NonNull
  public final ReaderWebView readerFragmentFixedWebview;

  private ReaderFragmentFixedBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView readerFragmentFixedImageViewBookmark,
      @NonNull ImageView readerFragmentFixedImageViewBookmarkLeft,
      @NonNull RelativeLayout readerFragmentFixedLayoutBookmark,
      @NonNull RelativeLayout readerFragmentFixedLayoutBookmarkLeft,
      @NonNull FrameLayout readerFragmentFixedLayoutLoading,
      @NonNull ReaderWebView readerFragmentFixedWebview) {
    this.rootView = rootView;
    this.readerFragmentFixedImageViewBookmark = readerFragmentFixedImageViewBookmark;
    this.readerFragmentFixedImageViewBookmarkLeft = readerFragmentFixedImageViewBookmarkLeft;
    this.readerFragmentFixedLayoutBookmark = readerFragmentFixedLayoutBookmark;
    this.readerFragmentFixedLayoutBookmarkLeft = readerFragmentFixedLayoutBookmarkLeft;
    this.readerFragmentFixedLayoutLoading = readerFragmentFixedLayoutLoading;
    this.readerFragmentFixedWebview = readerFragmentFixedWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentFixedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, no layout params from one, and the root
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderFragmentFixedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView; with false
    // the caller owns adding the returned root to a container.
    View root = inflater.inflate(R.layout.reader_fragment_fixed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentFixedBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups follow the field order; if only the loading frame is missing, the four bookmark
    // views are found, missingId ends as "readerFragmentFixedLayoutLoading", and the web view is
    // never looked up.
    missingId: {
      missingId = "readerFragmentFixedImageViewBookmark";
      ImageView readerFragmentFixedImageViewBookmark = (ImageView) rootView.findViewById(R.id.reader_fragment_fixed_imageView_bookmark);
      if (readerFragmentFixedImageViewBookmark == null) {
        break missingId;
      }

      missingId = "readerFragmentFixedImageViewBookmarkLeft";
      ImageView readerFragmentFixedImageViewBookmarkLeft = (ImageView) rootView.findViewById(R.id.reader_fragment_fixed_imageView_bookmarkLeft);
      if (readerFragmentFixedImageViewBookmarkLeft == null) {
        break missingId;
      }

      missingId = "readerFragmentFixedLayoutBookmark";
      RelativeLayout readerFragmentFixedLayoutBookmark = (RelativeLayout) rootView.findViewById(R.id.reader_fragment_fixed_layout_bookmark);
      if (readerFragmentFixedLayoutBookmark == null) {
        break missingId;
      }

      missingId = "readerFragmentFixedLayoutBookmarkLeft";
      RelativeLayout readerFragmentFixedLayoutBookmarkLeft = (RelativeLayout) rootView.findViewById(R.id.reader_fragment_fixed_layout_bookmarkLeft);
      if (readerFragmentFixedLayoutBookmarkLeft == null) {
        break missingId;
      }

      missingId = "readerFragmentFixedLayoutLoading";
      FrameLayout readerFragmentFixedLayoutLoading = (FrameLayout) rootView.findViewById(R.id.reader_fragment_fixed_layout_loading);
      if (readerFragmentFixedLayoutLoading == null) {
        break missingId;
      }

      missingId = "readerFragmentFixedWebview";
      // This is the last child checked, so a layout missing both a bookmark view and the web view
      // reports the bookmark view, never this one.
      ReaderWebView readerFragmentFixedWebview = (ReaderWebView) rootView.findViewById(R.id.reader_fragment_fixed_webview);
      if (readerFragmentFixedWebview == null) {
        break missingId;
      }

      // The root is cast to FrameLayout last; a root of another class passes all six lookups and
      // then throws ClassCastException here.
      return new ReaderFragmentFixedBinding((FrameLayout) rootView,
          readerFragmentFixedImageViewBookmark, readerFragmentFixedImageViewBookmarkLeft,
          readerFragmentFixedLayoutBookmark, readerFragmentFixedLayoutBookmarkLeft,
          readerFragmentFixedLayoutLoading, readerFragmentFixedWebview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
