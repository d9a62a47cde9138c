/*
 * Binds the reader_pdf_fragment layout, whose root is the app's PDFFrameLayout rather than a plain
 * FrameLayout. It exposes the bookmark image and its container, the PDF content layout and a
 * loading text view. inflate creates the tree and defers to bind, which looks up the four required
 * children in order and throws on the first one absent. getRoot is typed as PDFFrameLayout, so
 * callers can use that class's own methods without casting.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.reader.Views.PDFFrameLayout;

public final class ReaderPdfFragmentBinding implements ViewBinding {
  @NonNull
  private final PDFFrameLayout rootView;

  @NonNull
  public final ImageView readerPdfFragmentImageViewBookmark;

  @NonNull
  public final RelativeLayout readerPdfFragmentLayoutBookmark;

  @NonNull
  public final LinearLayout readerPdfFragmentPdflayout;

  @NonNull
  public final TextView readerPdfFragmentTextviewLoading;

  /**
   * Private, so instances come only from bind after all four lookups succeed.
   */
  private ReaderPdfFragmentBinding(@NonNull PDFFrameLayout rootView,
      @NonNull ImageView readerPdfFragmentImageViewBookmark,
      @NonNull RelativeLayout readerPdfFragmentLayoutBookmark,
      @NonNull LinearLayout readerPdfFragmentPdflayout,
      @NonNull TextView readerPdfFragmentTextviewLoading) {
    this.rootView = rootView;
    this.readerPdfFragmentImageViewBookmark = readerPdfFragmentImageViewBookmark;
    this.readerPdfFragmentLayoutBookmark = readerPdfFragmentLayoutBookmark;
    this.readerPdfFragmentPdflayout = readerPdfFragmentPdflayout;
    this.readerPdfFragmentTextviewLoading = readerPdfFragmentTextviewLoading;
  }

  @Override
  @NonNull
  public PDFFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root, not the parent; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.reader_pdf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPdfFragmentBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Lookups run in field order and the first null one breaks out to the throw. If only the
    // bookmark container is missing, the image lookup succeeds and the message ends with
    // readerPdfFragmentLayoutBookmark.
    missingId: {
      id = R.id.reader_pdf_fragment_imageView_bookmark;
      ImageView readerPdfFragmentImageViewBookmark = rootView.findViewById(id);
      if (readerPdfFragmentImageViewBookmark == null) {
        missingName = "readerPdfFragmentImageViewBookmark";
        break missingId;
      }

      id = R.id.reader_pdf_fragment_layout_bookmark;
      RelativeLayout readerPdfFragmentLayoutBookmark = rootView.findViewById(id);
      if (readerPdfFragmentLayoutBookmark == null) {
        missingName = "readerPdfFragmentLayoutBookmark";
        break missingId;
      }

      id = R.id.reader_pdf_fragment_pdflayout;
      LinearLayout readerPdfFragmentPdflayout = rootView.findViewById(id);
      if (readerPdfFragmentPdflayout == null) {
        missingName = "readerPdfFragmentPdflayout";
        break missingId;
      }

      id = R.id.reader_pdf_fragment_textview_loading;
      TextView readerPdfFragmentTextviewLoading = rootView.findViewById(id);
      if (readerPdfFragmentTextviewLoading == null) {
        missingName = "readerPdfFragmentTextviewLoading";
        break missingId;
      }

      // Throws ClassCastException unless the root is a PDFFrameLayout, for example when bind is
      // given a view from another layout.
      return new ReaderPdfFragmentBinding((PDFFrameLayout) rootView,
          readerPdfFragmentImageViewBookmark, readerPdfFragmentLayoutBookmark,
          readerPdfFragmentPdflayout, readerPdfFragmentTextviewLoading);
    }
    // Reached only through a break, so missingName is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
