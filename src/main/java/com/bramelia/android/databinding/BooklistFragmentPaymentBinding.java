/*
 * Binds the booklist_fragment_payment layout, a FrameLayout around one WebView, to a typed field.
 * Every path to an instance goes through bind, which finds the WebView by ID and, when it is
 * absent, throws a NullPointerException carrying the field name rather than returning a binding
 * with a null view.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * A view binding class for the layout 'booklist_fragment_payment.xml'.
 */
public final class BooklistFragmentPaymentBinding implements ViewBinding {
  /**
   * Returned by getRoot as the FrameLayout type, so callers get the concrete root without a cast;
   * bind performs that cast once.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView booklistFragmentPaymentWebview;

  private BooklistFragmentPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull WebView booklistFragmentPaymentWebview) {
    this.rootView = rootView;
    this.booklistFragmentPaymentWebview = booklistFragmentPaymentWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistFragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since its addView is called; parent may
   * be null only when attachToParent is false.
   */
  @NonNull
  public static BooklistFragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booklist_fragment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistFragmentPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingName;
    missingId: {
      missingName = "booklistFragmentPaymentWebview";
      WebView booklistFragmentPaymentWebview = rootView.findViewById(R.id.booklist_fragment_payment_webview);
      if (booklistFragmentPaymentWebview == null) {
        break missingId;
      }

      return new BooklistFragmentPaymentBinding((FrameLayout) rootView,
          booklistFragmentPaymentWebview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
