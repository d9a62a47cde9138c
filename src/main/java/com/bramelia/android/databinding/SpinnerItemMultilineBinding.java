/*
 * Binds the spinner_item_multiline layout, a LinearLayout root holding a CheckedTextView. inflate
 * produces the tree and delegates to bind. bind finds that view by the platform id
 * android.R.id.text1 and wraps it together with the root.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class SpinnerItemMultilineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView text1;

  private SpinnerItemMultilineBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemMultilineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemMultilineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_multiline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemMultilineBinding bind(@NonNull View rootView) {
    // Each lookup records the binding name of its view so a missing one can be reported.
    int id;
    String name;
    missingId: {
      // This uses the platform android.R.id.text1 rather than an app id, so the layout must give
      // its CheckedTextView that framework id for the lookup to succeed.
      id = android.R.id.text1;
      name = "text1";
      CheckedTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException.
      return new SpinnerItemMultilineBinding((LinearLayout) rootView, text1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
