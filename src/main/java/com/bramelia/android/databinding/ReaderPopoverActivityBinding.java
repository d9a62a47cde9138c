/*
 * Binds the reader_popover_activity layout, holding its progress bar and the app's PoppupWebView
 * under a FrameLayout root. inflate builds the tree, and bind checks both IDs, progress bar first.
 * bind throws a NullPointerException naming the first missing view; otherwise it returns a binding
 * whose fields are all non-null.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.reader.Views.PoppupWebView;

public final class ReaderPopoverActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar readerPopupProgressbar;

  @NonNull
  public final PoppupWebView readerPopupWebview;

  private ReaderPopoverActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar readerPopupProgressbar, @NonNull PoppupWebView readerPopupWebview) {
    this.rootView = rootView;
    this.readerPopupProgressbar = readerPopupProgressbar;
    this.readerPopupWebview = readerPopupWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPopoverActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPopoverActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned and passed to bind; attaching is done
    // by hand, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.reader_popover_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPopoverActivityBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // If both views are missing, only readerPopupProgressbar is reported, because the break
    // happens at the first failed lookup.
    missingId: {
      id = R.id.reader_popup_progressbar;
      ProgressBar readerPopupProgressbar = rootView.findViewById(id);
      if (readerPopupProgressbar == null) {
        missingName = "readerPopupProgressbar";
        break missingId;
      }

      id = R.id.reader_popup_webview;
      // findViewById is generic, so a view with this ID that is not a PoppupWebView fails here
      // with ClassCastException rather than returning null.
      PoppupWebView readerPopupWebview = rootView.findViewById(id);
      if (readerPopupWebview == null) {
        missingName = "readerPopupWebview";
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a FrameLayout.
      return new ReaderPopoverActivityBinding((FrameLayout) rootView, readerPopupProgressbar,
          readerPopupWebview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
