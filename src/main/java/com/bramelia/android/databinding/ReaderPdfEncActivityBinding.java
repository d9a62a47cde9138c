/*
 * Binds the reader_pdf_enc_activity layout, exposing its page ViewPager, toolbar, top and bottom
 * bars, table-of-contents button, seek bar with its label, and a loading overlay made of a
 * FrameLayout, a cover image and a progress bar. Callers either inflate the layout through one of
 * the two inflate methods or pass an already inflated tree to bind. Both paths end in bind, which
 * checks eleven required IDs and stops at the first missing one. The included toolbar is kept as a
 * nested ToolbarBinding. Fields are final and set only by the private constructor, so a returned
 * binding holds no null child view.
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
import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.R;

public final class ReaderPdfEncActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout readerPdfBottomBar;

  @NonNull
  public final LinearLayout readerPdfBottomBarLayout;

  @NonNull
  public final ImageButton readerPdfImageButtonToc;

  @NonNull
  public final ImageView readerPdfImageviewLoadingCover;

  /**
   * A FrameLayout distinct from rootView, although both share that type; bind finds this one by
   * its own ID.
   */
  @NonNull
  public final FrameLayout readerPdfLayoutLoading;

  @NonNull
  public final ProgressBar readerPdfProgressbarLoading;

  @NonNull
  public final SeekBar readerPdfSeekbar;

  @NonNull
  public final TextView readerPdfTextViewSeekbar;

  /**
   * Nested binding of the included toolbar; the raw toolbar view is not kept as a field.
   */
  @NonNull
  public final ToolbarBinding readerPdfToolbar;

  @NonNull
  public final LinearLayout readerPdfTopBar;

  @NonNull
  public final ViewPager readerPdfViewpager;

  /**
   * Parameters follow the same order as the lookups in bind. Three of them are LinearLayouts, so
   * swapping two at the call site would still compile but would bind the wrong views.
   */
  private ReaderPdfEncActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout readerPdfBottomBar, @NonNull LinearLayout readerPdfBottomBarLayout,
      @NonNull ImageButton readerPdfImageButtonToc,
      @NonNull ImageView readerPdfImageviewLoadingCover,
      @NonNull FrameLayout readerPdfLayoutLoading,
      @NonNull ProgressBar readerPdfProgressbarLoading, @NonNull SeekBar readerPdfSeekbar,
      @NonNull TextView readerPdfTextViewSeekbar, @NonNull ToolbarBinding readerPdfToolbar,
      @NonNull LinearLayout readerPdfTopBar, @NonNull ViewPager readerPdfViewpager) {
    this.rootView = rootView;
    this.readerPdfBottomBar = readerPdfBottomBar;
    this.readerPdfBottomBarLayout = readerPdfBottomBarLayout;
    this.readerPdfImageButtonToc = readerPdfImageButtonToc;
    this.readerPdfImageviewLoadingCover = readerPdfImageviewLoadingCover;
    this.readerPdfLayoutLoading = readerPdfLayoutLoading;
    this.readerPdfProgressbarLoading = readerPdfProgressbarLoading;
    this.readerPdfSeekbar = readerPdfSeekbar;
    this.readerPdfTextViewSeekbar = readerPdfTextViewSeekbar;
    this.readerPdfToolbar = readerPdfToolbar;
    this.readerPdfTopBar = readerPdfTopBar;
    this.readerPdfViewpager = readerPdfViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPdfEncActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPdfEncActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself; attaching to the parent is
    // done by hand, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.reader_pdf_enc_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPdfEncActivityBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // A missing view breaks to the throw below with its name recorded. For example, if
    // reader_pdf_toolbar is absent, the eight earlier lookups succeed, the message ends with
    // readerPdfToolbar, and ToolbarBinding.bind is never called.
    missingId: {
      id = R.id.reader_pdf_bottomBar;
      LinearLayout readerPdfBottomBar = rootView.findViewById(id);
      if (readerPdfBottomBar == null) {
        missingName = "readerPdfBottomBar";
        break missingId;
      }

      id = R.id.reader_pdf_bottomBarLayout;
      LinearLayout readerPdfBottomBarLayout = rootView.findViewById(id);
      if (readerPdfBottomBarLayout == null) {
        missingName = "readerPdfBottomBarLayout";
        break missingId;
      }

      id = R.id.reader_pdf_imageButton_toc;
      ImageButton readerPdfImageButtonToc = rootView.findViewById(id);
      if (readerPdfImageButtonToc == null) {
        missingName = "readerPdfImageButtonToc";
        break missingId;
      }

      id = R.id.reader_pdf_imageview_loadingCover;
      ImageView readerPdfImageviewLoadingCover = rootView.findViewById(id);
      if (readerPdfImageviewLoadingCover == null) {
        missingName = "readerPdfImageviewLoadingCover";
        break missingId;
      }

      id = R.id.reader_pdf_layout_loading;
      FrameLayout readerPdfLayoutLoading = rootView.findViewById(id);
      if (readerPdfLayoutLoading == null) {
        missingName = "readerPdfLayoutLoading";
        break missingId;
      }

      id = R.id.reader_pdf_progressbar_loading;
      ProgressBar readerPdfProgressbarLoading = rootView.findViewById(id);
      if (readerPdfProgressbarLoading == null) {
        missingName = "readerPdfProgressbarLoading";
        break missingId;
      }

      id = R.id.reader_pdf_seekbar;
      SeekBar readerPdfSeekbar = rootView.findViewById(id);
      if (readerPdfSeekbar == null) {
        missingName = "readerPdfSeekbar";
        break missingId;
      }

      id = R.id.reader_pdf_textView_seekbar;
      TextView readerPdfTextViewSeekbar = rootView.findViewById(id);
      if (readerPdfTextViewSeekbar == null) {
        missingName = "readerPdfTextViewSeekbar";
        break missingId;
      }

      id = R.id.reader_pdf_toolbar;
      // Looked up as a plain View because it is an included layout, then wrapped just below.
      View readerPdfToolbar = rootView.findViewById(id);
      if (readerPdfToolbar == null) {
        missingName = "readerPdfToolbar";
        break missingId;
      }
      // Runs before the top bar and view pager lookups, so any exception raised inside
      // ToolbarBinding.bind surfaces ahead of a check on those two views.
      ToolbarBinding binding_readerPdfToolbar = ToolbarBinding.bind(readerPdfToolbar);

      id = R.id.reader_pdf_topBar;
      LinearLayout readerPdfTopBar = rootView.findViewById(id);
      if (readerPdfTopBar == null) {
        missingName = "readerPdfTopBar";
        break missingId;
      }

      id = R.id.reader_pdf_viewpager;
      ViewPager readerPdfViewpager = rootView.findViewById(id);
      if (readerPdfViewpager == null) {
        missingName = "readerPdfViewpager";
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a FrameLayout.
      return new ReaderPdfEncActivityBinding((FrameLayout) rootView, readerPdfBottomBar,
          readerPdfBottomBarLayout, readerPdfImageButtonToc, readerPdfImageviewLoadingCover,
          readerPdfLayoutLoading, readerPdfProgressbarLoading, readerPdfSeekbar,
          readerPdfTextViewSeekbar, binding_readerPdfToolbar, readerPdfTopBar, readerPdfViewpager);
    }
    // Reached only through a break, so missingName is set here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
