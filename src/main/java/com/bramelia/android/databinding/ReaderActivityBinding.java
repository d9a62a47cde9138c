/*
 * Binds the reader screen layout, whose root is a FrameLayout, to twelve typed references: image
 * views, linear and frame layouts, a progress bar, a seek bar, a text view, a ReaderViewPager and
 * an included toolbar. inflate loads the layout and passes its root to bind. bind looks up the
 * children by resource ID in a fixed order. For the toolbar it passes the found view to
 * ToolbarBinding.bind and keeps the returned binding. Either every reference is set and the
 * private constructor stores them, or bind throws, so no field of an instance holds null.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.reader.Views.ReaderViewPager;

public final class ReaderActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton readerImageButtonToc;

  @NonNull
  public final ImageView readerImageviewLoadingCover;

  @NonNull
  public final LinearLayout readerLayoutBottomBar;

  @NonNull
  public final LinearLayout readerLayoutBottomBarLayout;

  @NonNull
  public final FrameLayout readerLayoutLoading;

  @NonNull
  public final FrameLayout readerLayoutRoot;

  @NonNull
  public final LinearLayout readerLayoutTopBar;

  @NonNull
  public final ProgressBar readerProgressbarLoading;

  @NonNull
  public final SeekBar readerSeekbar;

  @NonNull
  public final TextView readerTextViewSeekbar;

  /**
   * Unlike the other fields, this holds the object returned by ToolbarBinding.bind, not a View, so
   * callers reach the toolbar through that binding type.
   */
  @NonNull
  public final ToolbarBinding readerToolbar;

  /**
   * Typed as ReaderViewPager, so the view at this ID must be that class or a subclass, or the cast
   * in bind fails.
   */
  @NonNull
  public final ReaderViewPager readerViewpager;

  private ReaderActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton readerImageButtonToc, @NonNull ImageView readerImageviewLoadingCover,
      @NonNull LinearLayout readerLayoutBottomBar,
      @NonNull LinearLayout readerLayoutBottomBarLayout,
      @NonNull FrameLayout readerLayoutLoading, @NonNull FrameLayout readerLayoutRoot,
      @NonNull LinearLayout readerLayoutTopBar, @NonNull ProgressBar readerProgressbarLoading,
      @NonNull SeekBar readerSeekbar, @NonNull TextView readerTextViewSeekbar,
      @NonNull ToolbarBinding readerToolbar, @NonNull ReaderViewPager readerViewpager) {
    this.rootView = rootView;
    this.readerImageButtonToc = readerImageButtonToc;
    this.readerImageviewLoadingCover = readerImageviewLoadingCover;
    this.readerLayoutBottomBar = readerLayoutBottomBar;
    this.readerLayoutBottomBarLayout = readerLayoutBottomBarLayout;
    this.readerLayoutLoading = readerLayoutLoading;
    this.readerLayoutRoot = readerLayoutRoot;
    this.readerLayoutTopBar = readerLayoutTopBar;
    this.readerProgressbarLoading = readerProgressbarLoading;
    this.readerSeekbar = readerSeekbar;
    this.readerTextViewSeekbar = readerTextViewSeekbar;
    this.readerToolbar = readerToolbar;
    this.readerViewpager = readerViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate(inflater, null, false): the root comes back with no parent and
    // no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and attachToParent
    // true requires a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.reader_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderActivityBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId holds field names, not resource names, so a layout lacking reader_imageButton_toc
    // reports "readerImageButtonToc"; when several views are absent, only the first in this order
    // is reported.
    missingId: {
      missingId = "readerImageButtonToc";
      ImageButton readerImageButtonToc = (ImageButton) rootView.findViewById(R.id.reader_imageButton_toc);
      if (readerImageButtonToc == null) {
        break missingId;
      }

      missingId = "readerImageviewLoadingCover";
      ImageView readerImageviewLoadingCover = (ImageView) rootView.findViewById(R.id.reader_imageview_loadingCover);
      if (readerImageviewLoadingCover == null) {
        break missingId;
      }

      missingId = "readerLayoutBottomBar";
      LinearLayout readerLayoutBottomBar = (LinearLayout) rootView.findViewById(R.id.reader_layout_bottomBar);
      if (readerLayoutBottomBar == null) {
        break missingId;
      }

      missingId = "readerLayoutBottomBarLayout";
      LinearLayout readerLayoutBottomBarLayout = (LinearLayout) rootView.findViewById(R.id.reader_layout_bottomBarLayout);
      if (readerLayoutBottomBarLayout == null) {
        break missingId;
      }

      missingId = "readerLayoutLoading";
      FrameLayout readerLayoutLoading = (FrameLayout) rootView.findViewById(R.id.reader_layout_loading);
      if (readerLayoutLoading == null) {
        break missingId;
      }

      missingId = "readerLayoutRoot";
      FrameLayout readerLayoutRoot = (FrameLayout) rootView.findViewById(R.id.reader_layout_root);
      if (readerLayoutRoot == null) {
        break missingId;
      }

      missingId = "readerLayoutTopBar";
      LinearLayout readerLayoutTopBar = (LinearLayout) rootView.findViewById(R.id.reader_layout_topBar);
      if (readerLayoutTopBar == null) {
        break missingId;
      }

      missingId = "readerProgressbarLoading";
      ProgressBar readerProgressbarLoading = (ProgressBar) rootView.findViewById(R.id.reader_progressbar_loading);
      if (readerProgressbarLoading == null) {
        break missingId;
      }

      missingId = "readerSeekbar";
      SeekBar readerSeekbar = (SeekBar) rootView.findViewById(R.id.reader_seekbar);
      if (readerSeekbar == null) {
        break missingId;
      }

      missingId = "readerTextViewSeekbar";
      TextView readerTextViewSeekbar = (TextView) rootView.findViewById(R.id.reader_textView_seekbar);
      if (readerTextViewSeekbar == null) {
        break missingId;
      }

      missingId = "readerToolbar";
      // The toolbar is fetched as a plain View and null-checked before ToolbarBinding.bind runs,
      // so an absent toolbar produces this method's own message naming readerToolbar rather than
      // reaching that call.
      View readerToolbar = rootView.findViewById(R.id.reader_toolbar);
      if (readerToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_readerToolbar = ToolbarBinding.bind(readerToolbar);

      // This lookup runs only after the toolbar binding is built, so if ToolbarBinding.bind
      // throws, the pager is never searched.
      missingId = "readerViewpager";
      ReaderViewPager readerViewpager = (ReaderViewPager) rootView.findViewById(R.id.reader_viewpager);
      if (readerViewpager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all twelve lookups have succeeded; a root
      // of another class throws ClassCastException at this point.
      return new ReaderActivityBinding((FrameLayout) rootView, readerImageButtonToc,
          readerImageviewLoadingCover, readerLayoutBottomBar, readerLayoutBottomBarLayout,
          readerLayoutLoading, readerLayoutRoot, readerLayoutTopBar, readerProgressbarLoading,
          readerSeekbar, readerTextViewSeekbar, binding_readerToolbar, readerViewpager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
