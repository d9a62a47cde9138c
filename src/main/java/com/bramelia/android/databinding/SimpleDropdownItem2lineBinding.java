/*
 * Binds the simple_dropdown_item_2line layout, rooted at a TwoLineListItem, to its two text views.
 * inflate builds the tree first and then delegates to bind. bind looks up text1 and then text2
 * under the root and builds the binding only when both exist.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class SimpleDropdownItem2lineBinding implements ViewBinding {
  @NonNull
  private final TwoLineListItem rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private SimpleDropdownItem2lineBinding(@NonNull TwoLineListItem rootView,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public TwoLineListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleDropdownItem2lineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleDropdownItem2lineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleDropdownItem2lineBinding bind(@NonNull View rootView) {
    // Each lookup records the binding name of its view so a missing one can be reported.
    int id;
    String name;
    missingId: {
      // These ids come from the app's R class, not android.R. A layout that gives its views the
      // platform text1 and text2 ids would not match, and bind would fail on text1.
      id = R.id.text1;
      name = "text1";
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      name = "text2";
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // Both lookups have succeeded here; a root that is not a TwoLineListItem fails this cast
      // with ClassCastException.
      return new SimpleDropdownItem2lineBinding((TwoLineListItem) rootView, text1, text2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
