/*
 * Binds the activity_sophia layout, a RelativeLayout root, to its Toolbar and to the app's
 * NestedWebView under IDs toolbarSophia and webviewSophia. bind looks them up in that order and
 * builds the binding only when both are found, so the two public fields are never null on a
 * constructed instance.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Fragments.NestedWebView;

public final class ActivitySophiaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbarSophia;

  @NonNull
  public final NestedWebView webviewSophia;

  private ActivitySophiaBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbarSophia,
      @NonNull NestedWebView webviewSophia) {
    this.rootView = rootView;
    this.toolbarSophia = toolbarSophia;
    this.webviewSophia = webviewSophia;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySophiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySophiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sophia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated tree whether or not it was attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySophiaBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "toolbarSophia";
      Toolbar toolbarSophia = rootView.findViewById(R.id.toolbarSophia);
      if (toolbarSophia == null) {
        break missingId;
      }

      // Reached only when the toolbar was found; if the web view is then missing, the exception
      // names webviewSophia.
      missingId = "webviewSophia";
      NestedWebView webviewSophia = rootView.findViewById(R.id.webviewSophia);
      if (webviewSophia == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ActivitySophiaBinding((RelativeLayout) rootView, toolbarSophia, webviewSophia);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
