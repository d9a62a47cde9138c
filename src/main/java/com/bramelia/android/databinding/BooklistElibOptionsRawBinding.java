/*
 * Binds the booklist_elib_options_raw layout, a LinearLayout holding one TextView, so a caller
 * reaches that text view as itemDate without its own lookup; inflate builds the tree and defers to
 * bind, which throws if the view is absent.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * A view binding class for the layout 'booklist_elib_options_raw.xml'.
 */
public final class BooklistElibOptionsRawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDate;

  private BooklistElibOptionsRawBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemDate) {
    this.rootView = rootView;
    this.itemDate = itemDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistElibOptionsRawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistElibOptionsRawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that root is the inflated LinearLayout rather than the
    // parent; attachment, if asked for, is done by addView.
    View root = inflater.inflate(R.layout.booklist_elib_options_raw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistElibOptionsRawBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingName;
    missingId: {
      missingName = "itemDate";
      // findViewById also searches descendants, so item_date may sit at any depth under the root.
      TextView itemDate = rootView.findViewById(R.id.item_date);
      if (itemDate == null) {
        break missingId;
      }

      return new BooklistElibOptionsRawBinding((LinearLayout) rootView, itemDate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
