/*
 * Wraps the reader_pdf_activity_new layout so callers get its PDF view, toolbar, top and bottom
 * bars, progress bar, seek bar and seek-bar label as typed fields instead of repeated findViewById
 * calls. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child by ID, wraps the included toolbar in its own ToolbarBinding, and only then calls
 * the private constructor. Each child field is therefore non-null once an instance exists, and no
 * field is reassigned afterwards. getRoot returns the view bind was given, cast to FrameLayout, so
 * the layout's top element must be a FrameLayout.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class ReaderPdfActivityNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PDFView pdfView1;

  /**
   * Holds the nested binding for the included toolbar, not the toolbar view itself; reach the
   * toolbar's children through this object.
   */
  @NonNull
  public final ToolbarBinding readerPdfActivityNewToolbar;

  @NonNull
  public final LinearLayout readerPdfActivityNewTopBar;

  @NonNull
  public final LinearLayout readerPdfNewBottomBar;

  @NonNull
  public final LinearLayout readerPdfNewBottomBarLayout;

  @NonNull
  public final ProgressBar readerPdfNewProgressbar;

  @NonNull
  public final SeekBar readerPdfseekbar;

  @NonNull
  public final TextView readerPdftextViewSeekbar;

  /**
   * Private, so bind is the only way to build an instance, and every child view argument has
   * already passed its null check there.
   */
  private ReaderPdfActivityNewBinding(@NonNull FrameLayout rootView, @NonNull PDFView pdfView1,
      @NonNull ToolbarBinding readerPdfActivityNewToolbar,
      @NonNull LinearLayout readerPdfActivityNewTopBar,
      @NonNull LinearLayout readerPdfNewBottomBar,
      @NonNull LinearLayout readerPdfNewBottomBarLayout,
      @NonNull ProgressBar readerPdfNewProgressbar, @NonNull SeekBar readerPdfseekbar,
      @NonNull TextView readerPdftextViewSeekbar) {
    this.rootView = rootView;
    this.pdfView1 = pdfView1;
    this.readerPdfActivityNewToolbar = readerPdfActivityNewToolbar;
    this.readerPdfActivityNewTopBar = readerPdfActivityNewTopBar;
    this.readerPdfNewBottomBar = readerPdfNewBottomBar;
    this.readerPdfNewBottomBarLayout = readerPdfNewBottomBarLayout;
    this.readerPdfNewProgressbar = readerPdfNewProgressbar;
    this.readerPdfseekbar = readerPdfseekbar;
    this.readerPdftextViewSeekbar = readerPdftextViewSeekbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPdfActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container; use the
    // three-argument form when the view will go into a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPdfActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from it without adding it, so the call returns the layout root rather than the parent;
    // attaching is done by hand below, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.reader_pdf_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPdfActivityNewBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Any failed lookup breaks out of this labeled block straight to the throw, with missingName
    // set. Lookups run in field order, so the first absent view is the one reported: if only the
    // seek bar is missing, six lookups succeed and the message ends with readerPdfseekbar.
    missingId: {
      id = R.id.pdfView1;
      PDFView pdfView1 = rootView.findViewById(id);
      if (pdfView1 == null) {
        missingName = "pdfView1";
        break missingId;
      }

      id = R.id.reader_pdf_activity_new_toolbar;
      // Found as a plain View because it is an included layout; it is wrapped right after the null
      // check.
      View readerPdfActivityNewToolbar = rootView.findViewById(id);
      if (readerPdfActivityNewToolbar == null) {
        missingName = "readerPdfActivityNewToolbar";
        break missingId;
      }
      ToolbarBinding binding_readerPdfActivityNewToolbar = ToolbarBinding.bind(readerPdfActivityNewToolbar);

      id = R.id.reader_pdf_activity_new_topBar;
      LinearLayout readerPdfActivityNewTopBar = rootView.findViewById(id);
      if (readerPdfActivityNewTopBar == null) {
        missingName = "readerPdfActivityNewTopBar";
        break missingId;
      }

      id = R.id.reader_pdf_new_bottomBar;
      LinearLayout readerPdfNewBottomBar = rootView.findViewById(id);
      if (readerPdfNewBottomBar == null) {
        missingName = "readerPdfNewBottomBar";
        break missingId;
      }

      id = R.id.reader_pdf_new_bottomBarLayout;
      LinearLayout readerPdfNewBottomBarLayout = rootView.findViewById(id);
      if (readerPdfNewBottomBarLayout == null) {
        missingName = "readerPdfNewBottomBarLayout";
        break missingId;
      }

      id = R.id.reader_pdf_new_progressbar;
      ProgressBar readerPdfNewProgressbar = rootView.findViewById(id);
      if (readerPdfNewProgressbar == null) {
        missingName = "readerPdfNewProgressbar";
        break missingId;
      }

      id = R.id.reader_pdfseekbar;
      SeekBar readerPdfseekbar = rootView.findViewById(id);
      if (readerPdfseekbar == null) {
        missingName = "readerPdfseekbar";
        break missingId;
      }

      id = R.id.reader_pdftextView_seekbar;
      TextView readerPdftextViewSeekbar = rootView.findViewById(id);
      if (readerPdftextViewSeekbar == null) {
        missingName = "readerPdftextViewSeekbar";
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a FrameLayout, for example a
      // view inflated from a different layout.
      return new ReaderPdfActivityNewBinding((FrameLayout) rootView, pdfView1,
          binding_readerPdfActivityNewToolbar, readerPdfActivityNewTopBar, readerPdfNewBottomBar,
          readerPdfNewBottomBarLayout, readerPdfNewProgressbar, readerPdfseekbar,
          readerPdftextViewSeekbar);
    }
    // Reached only through a break, so missingName has always been assigned by this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
