/*
 * Binds the scanner_activity layout, exposing a ZXingScannerView from the zxing barcode scanner
 * library and the included toolbar as a nested ToolbarBinding. bind checks the scanner view first,
 * then the toolbar, and wraps the toolbar only after finding it. A missing ID ends in a
 * NullPointerException that names that view.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class ScannerActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ZXingScannerView scannerScannerView;

  @NonNull
  public final ToolbarBinding scannerToolbar;

  private ScannerActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ZXingScannerView scannerScannerView, @NonNull ToolbarBinding scannerToolbar) {
    this.rootView = rootView;
    this.scannerScannerView = scannerScannerView;
    this.scannerToolbar = scannerToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root; attaching is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.scanner_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerActivityBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      id = R.id.scanner_scannerView;
      ZXingScannerView scannerScannerView = rootView.findViewById(id);
      if (scannerScannerView == null) {
        missingName = "scannerScannerView";
        break missingId;
      }

      id = R.id.scanner_toolbar;
      // Looked up as a plain View because it is an included layout; it is wrapped once the null
      // check passes.
      View scannerToolbar = rootView.findViewById(id);
      if (scannerToolbar == null) {
        missingName = "scannerToolbar";
        break missingId;
      }
      ToolbarBinding binding_scannerToolbar = ToolbarBinding.bind(scannerToolbar);

      // Throws ClassCastException if the view passed in is not a FrameLayout.
      return new ScannerActivityBinding((FrameLayout) rootView, scannerScannerView,
          binding_scannerToolbar);
    }
    // Reached only through a break, so missingName names the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
