/*
 * Binds a ConstraintLayout layout holding a PDFView from the com.github.barteksc pdfviewer
 * library, a progress bar and a text view. inflate inflates the layout and passes it to bind,
 * which looks the three views up by id and throws a NullPointerException naming the first missing
 * one. A returned binding therefore always has every field set.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class ReaderPdfActivityEncryptFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the library's PDFView; a different view class under this id would make the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final PDFView pdfView2;

  @NonNull
  public final ProgressBar readerPdfFragmentProgressbar;

  @NonNull
  public final TextView readerPdfTextViewLoading;

  private ReaderPdfActivityEncryptFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PDFView pdfView2, @NonNull ProgressBar readerPdfFragmentProgressbar,
      @NonNull TextView readerPdfTextViewLoading) {
    this.rootView = rootView;
    this.pdfView2 = pdfView2;
    this.readerPdfFragmentProgressbar = readerPdfFragmentProgressbar;
    this.readerPdfTextViewLoading = readerPdfTextViewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPdfActivityEncryptFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPdfActivityEncryptFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; attaching happens through addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.reader_pdf_activity_encrypt_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPdfActivityEncryptFragmentBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its field.
    String missingId;
    // A null from any lookup breaks to the throw with missingId set to that field; if only the
    // loading text is absent, the message ends in readerPdfTextViewLoading.
    missingId: {
      missingId = "pdfView2";
      PDFView pdfView2 = rootView.findViewById(R.id.pdfView2);
      if (pdfView2 == null) {
        break missingId;
      }

      missingId = "readerPdfFragmentProgressbar";
      ProgressBar readerPdfFragmentProgressbar = rootView.findViewById(R.id.reader_pdf_fragment_progressbar);
      if (readerPdfFragmentProgressbar == null) {
        break missingId;
      }

      missingId = "readerPdfTextViewLoading";
      TextView readerPdfTextViewLoading = rootView.findViewById(R.id.reader_pdf_textView_loading);
      if (readerPdfTextViewLoading == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new ReaderPdfActivityEncryptFragmentBinding((ConstraintLayout) rootView, pdfView2,
          readerPdfFragmentProgressbar, readerPdfTextViewLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
