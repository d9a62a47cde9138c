/*
 * Binds the reader_viewimage layout, exposing an ImageView and a ZoomableFrameLayout under a
 * FrameLayout root. Both inflate overloads go through bind. bind looks up the image view and then
 * the zoom layout, and throws a NullPointerException naming whichever one is missing first.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.common.Views.ZoomableFrameLayout;

public final class ReaderViewimageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView readerViewimageImageView;

  @NonNull
  public final ZoomableFrameLayout readerViewimageLayoutZoomView;

  private ReaderViewimageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView readerViewimageImageView,
      @NonNull ZoomableFrameLayout readerViewimageLayoutZoomView) {
    this.rootView = rootView;
    this.readerViewimageImageView = readerViewimageImageView;
    this.readerViewimageLayoutZoomView = readerViewimageLayoutZoomView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderViewimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderViewimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, reaches bind; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.reader_viewimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderViewimageBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // Checked before the zoom layout, so if both are missing the message names
      // readerViewimageImageView.
      id = R.id.reader_viewimage_imageView;
      ImageView readerViewimageImageView = rootView.findViewById(id);
      if (readerViewimageImageView == null) {
        missingName = "readerViewimageImageView";
        break missingId;
      }

      id = R.id.reader_viewimage_layout_zoomView;
      // findViewById is generic, so a view with this ID of another class fails here with
      // ClassCastException instead of reaching the null check.
      ZoomableFrameLayout readerViewimageLayoutZoomView = rootView.findViewById(id);
      if (readerViewimageLayoutZoomView == null) {
        missingName = "readerViewimageLayoutZoomView";
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a FrameLayout.
      return new ReaderViewimageBinding((FrameLayout) rootView, readerViewimageImageView,
          readerViewimageLayoutZoomView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
