/*
 * Binds a screen layout with a FrameLayout root holding top and bottom bars, a toolbar, a seek bar
 * with a label, an image button, a bookmark image and layout, and a loading layout with an image
 * and a progress bar. inflate and bind follow the same path as the other bindings: each child is
 * looked up by id under the root in field order, and a null result aborts with a
 * NullPointerException naming the field. The toolbar differs: it is found as a plain View and
 * handed to ToolbarBinding.bind, so it is held as a nested binding.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class ReaderPdfActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView readerFragmentFixedImageViewBookmark;

  @NonNull
  public final RelativeLayout readerFragmentFixedLayoutBookmark;

  @NonNull
  public final LinearLayout readerPdfBottomBar;

  @NonNull
  public final LinearLayout readerPdfBottomBarLayout;

  @NonNull
  public final ImageButton readerPdfImageButtonToc;

  @NonNull
  public final ImageView readerPdfImageviewLoadingCover;

  @NonNull
  public final FrameLayout readerPdfLayoutLoading;

  @NonNull
  public final LinearLayout readerPdfPdflayout;

  @NonNull
  public final ProgressBar readerPdfProgressbarLoading;

  @NonNull
  public final SeekBar readerPdfSeekbar;

  @NonNull
  public final TextView readerPdfTextViewSeekbar;

  /**
   * Held as a binding object built in bind from the view found under the toolbar id, not as a raw
   * View.
   */
  @NonNull
  public final ToolbarBinding readerPdfToolbar;

  @NonNull
  public final LinearLayout readerPdfTopBar;

  private ReaderPdfActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView readerFragmentFixedImageViewBookmark,
      @NonNull RelativeLayout readerFragmentFixedLayoutBookmark,
      @NonNull LinearLayout readerPdfBottomBar, @NonNull LinearLayout readerPdfBottomBarLayout,
      @NonNull ImageButton readerPdfImageButtonToc, @NonNull ImageView readerPdfImageviewLoadingCover,
      @NonNull FrameLayout readerPdfLayoutLoading, @NonNull LinearLayout readerPdfPdflayout,
      @NonNull ProgressBar readerPdfProgressbarLoading, @NonNull SeekBar readerPdfSeekbar,
      @NonNull TextView readerPdfTextViewSeekbar, @NonNull ToolbarBinding readerPdfToolbar,
      @NonNull LinearLayout readerPdfTopBar) {
    this.rootView = rootView;
    this.readerFragmentFixedImageViewBookmark = readerFragmentFixedImageViewBookmark;
    this.readerFragmentFixedLayoutBookmark = readerFragmentFixedLayoutBookmark;
    this.readerPdfBottomBar = readerPdfBottomBar;
    this.readerPdfBottomBarLayout = readerPdfBottomBarLayout;
    this.readerPdfImageButtonToc = readerPdfImageButtonToc;
    this.readerPdfImageviewLoadingCover = readerPdfImageviewLoadingCover;
    this.readerPdfLayoutLoading = readerPdfLayoutLoading;
    this.readerPdfPdflayout = readerPdfPdflayout;
    this.readerPdfProgressbarLoading = readerPdfProgressbarLoading;
    this.readerPdfSeekbar = readerPdfSeekbar;
    this.readerPdfTextViewSeekbar = readerPdfTextViewSeekbar;
    this.readerPdfToolbar = readerPdfToolbar;
    this.readerPdfTopBar = readerPdfTopBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPdfActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the root layout params declared in the layout
    // resource.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPdfActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the parent contributes
    // only layout params and the single addView below does the attaching; a true flag with a null
    // parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.reader_pdf_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPdfActivityBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its field.
    String missingId;
    // Each of the thirteen lookups first records its field name in missingId, then breaks to the
    // throw on a null result; if every view is present except the seek bar, the message names
    // readerPdfSeekbar, and the views after it are not looked up.
    missingId: {
      missingId = "readerFragmentFixedImageViewBookmark";
      ImageView readerFragmentFixedImageViewBookmark = rootView.findViewById(R.id.reader_fragment_fixed_imageView_bookmark);
      if (readerFragmentFixedImageViewBookmark == null) {
        break missingId;
      }

      missingId = "readerFragmentFixedLayoutBookmark";
      RelativeLayout readerFragmentFixedLayoutBookmark = rootView.findViewById(R.id.reader_fragment_fixed_layout_bookmark);
      if (readerFragmentFixedLayoutBookmark == null) {
        break missingId;
      }

      missingId = "readerPdfBottomBar";
      LinearLayout readerPdfBottomBar = rootView.findViewById(R.id.reader_pdf_bottomBar);
      if (readerPdfBottomBar == null) {
        break missingId;
      }

      missingId = "readerPdfBottomBarLayout";
      LinearLayout readerPdfBottomBarLayout = rootView.findViewById(R.id.reader_pdf_bottomBarLayout);
      if (readerPdfBottomBarLayout == null) {
        break missingId;
      }

      missingId = "readerPdfImageButtonToc";
      ImageButton readerPdfImageButtonToc = rootView.findViewById(R.id.reader_pdf_imageButton_toc);
      if (readerPdfImageButtonToc == null) {
        break missingId;
      }

      missingId = "readerPdfImageviewLoadingCover";
      ImageView readerPdfImageviewLoadingCover = rootView.findViewById(R.id.reader_pdf_imageview_loadingCover);
      if (readerPdfImageviewLoadingCover == null) {
        break missingId;
      }

      missingId = "readerPdfLayoutLoading";
      FrameLayout readerPdfLayoutLoading = rootView.findViewById(R.id.reader_pdf_layout_loading);
      if (readerPdfLayoutLoading == null) {
        break missingId;
      }

      missingId = "readerPdfPdflayout";
      LinearLayout readerPdfPdflayout = rootView.findViewById(R.id.reader_pdf_pdflayout);
      if (readerPdfPdflayout == null) {
        break missingId;
      }

      missingId = "readerPdfProgressbarLoading";
      ProgressBar readerPdfProgressbarLoading = rootView.findViewById(R.id.reader_pdf_progressbar_loading);
      if (readerPdfProgressbarLoading == null) {
        break missingId;
      }

      missingId = "readerPdfSeekbar";
      SeekBar readerPdfSeekbar = rootView.findViewById(R.id.reader_pdf_seekbar);
      if (readerPdfSeekbar == null) {
        break missingId;
      }

      missingId = "readerPdfTextViewSeekbar";
      TextView readerPdfTextViewSeekbar = rootView.findViewById(R.id.reader_pdf_textView_seekbar);
      if (readerPdfTextViewSeekbar == null) {
        break missingId;
      }

      missingId = "readerPdfToolbar";
      // Only the presence of this View is checked here; it is then handed to ToolbarBinding.bind
      // to build the nested binding.
      View readerPdfToolbar = rootView.findViewById(R.id.reader_pdf_toolbar);
      if (readerPdfToolbar == null) {
        break missingId;
      }
      // Runs before the top bar lookup, so any exception that ToolbarBinding.bind throws surfaces
      // ahead of a missing top bar being reported.
      ToolbarBinding binding_readerPdfToolbar = ToolbarBinding.bind(readerPdfToolbar);

      missingId = "readerPdfTopBar";
      LinearLayout readerPdfTopBar = rootView.findViewById(R.id.reader_pdf_topBar_);
      if (readerPdfTopBar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups are non-null; the root must be a FrameLayout,
      // otherwise the cast throws ClassCastException.
      return new ReaderPdfActivityBinding((FrameLayout) rootView,
          readerFragmentFixedImageViewBookmark, readerFragmentFixedLayoutBookmark,
          readerPdfBottomBar, readerPdfBottomBarLayout, readerPdfImageButtonToc,
          readerPdfImageviewLoadingCover, readerPdfLayoutLoading, readerPdfPdflayout,
          readerPdfProgressbarLoading, readerPdfSeekbar, readerPdfTextViewSeekbar,
          binding_readerPdfToolbar, readerPdfTopBar);
    }
    // The message is the prefix plus the last stored name, for example Missing required view with
    // ID: readerPdfToolbar when the toolbar id is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
