/*
 * Binds a table-of-contents item layout whose root is a RelativeLayout to typed fields for an
 * indicator image and page and title text views. inflate builds the view tree and defers to bind,
 * which finds the three children by id in turn and throws a NullPointerException naming the first
 * one absent.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class ReaderFragmentTocFragmentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView readerFragmentTocFragmentItemImageViewIndicator;

  @NonNull
  public final TextView readerFragmentTocFragmentItemTextViewPage;

  @NonNull
  public final TextView readerFragmentTocFragmentItemTextViewTitle;

  private ReaderFragmentTocFragmentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView readerFragmentTocFragmentItemImageViewIndicator,
      @NonNull TextView readerFragmentTocFragmentItemTextViewPage,
      @NonNull TextView readerFragmentTocFragmentItemTextViewTitle) {
    this.rootView = rootView;
    this.readerFragmentTocFragmentItemImageViewIndicator = readerFragmentTocFragmentItemImageViewIndicator;
    this.readerFragmentTocFragmentItemTextViewPage = readerFragmentTocFragmentItemTextViewPage;
    this.readerFragmentTocFragmentItemTextViewTitle = readerFragmentTocFragmentItemTextViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentTocFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderFragmentTocFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; with attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.reader_fragment_toc_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentTocFragmentItemBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its field.
    String missingId;
    // Each null result breaks out of the block to the throw with missingId set to the failing
    // field name; if the indicator image is missing, for example, the page and title are never
    // looked up.
    missingId: {
      missingId = "readerFragmentTocFragmentItemImageViewIndicator";
      ImageView readerFragmentTocFragmentItemImageViewIndicator = rootView.findViewById(R.id.reader_fragment_toc_fragment_item_imageView_indicator);
      if (readerFragmentTocFragmentItemImageViewIndicator == null) {
        break missingId;
      }

      missingId = "readerFragmentTocFragmentItemTextViewPage";
      TextView readerFragmentTocFragmentItemTextViewPage = rootView.findViewById(R.id.reader_fragment_toc_fragment_item_textView_page);
      if (readerFragmentTocFragmentItemTextViewPage == null) {
        break missingId;
      }

      missingId = "readerFragmentTocFragmentItemTextViewTitle";
      TextView readerFragmentTocFragmentItemTextViewTitle = rootView.findViewById(R.id.reader_fragment_toc_fragment_item_textView_title);
      if (readerFragmentTocFragmentItemTextViewTitle == null) {
        break missingId;
      }

      // The binding is constructed only after all three views are found; rootView must be a
      // RelativeLayout or the cast throws.
      return new ReaderFragmentTocFragmentItemBinding((RelativeLayout) rootView,
          readerFragmentTocFragmentItemImageViewIndicator, readerFragmentTocFragmentItemTextViewPage,
          readerFragmentTocFragmentItemTextViewTitle);
    }
    // Only reached through a break; the message is the fixed prefix followed by the field name,
    // such as Missing required view with ID: readerFragmentTocFragmentItemTextViewTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
