/*
 * Binds the booklist_elib_options_activity layout, whose LinearLayout root holds a RecyclerView
 * and a second LinearLayout, to typed fields. Inflating goes through bind, which looks up both
 * children by ID, returns a binding only when both are found and otherwise throws a
 * NullPointerException naming the missing field.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * A view binding class for the layout 'booklist_elib_options_activity.xml'.
 */
public final class BooklistElibOptionsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView eLibRecyclerView;

  @NonNull
  public final LinearLayout loginNewuserLayout;

  private BooklistElibOptionsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView eLibRecyclerView, @NonNull LinearLayout loginNewuserLayout) {
    this.rootView = rootView;
    this.eLibRecyclerView = eLibRecyclerView;
    this.loginNewuserLayout = loginNewuserLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistElibOptionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistElibOptionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booklist_elib_options_activity, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistElibOptionsActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingName;
    // Lookups run in field order, so when both views are absent the message names
    // eLibRecyclerView, the first one checked.
    missingId: {
      missingName = "eLibRecyclerView";
      RecyclerView eLibRecyclerView = rootView.findViewById(R.id.eLibRecyclerView);
      if (eLibRecyclerView == null) {
        break missingId;
      }

      missingName = "loginNewuserLayout";
      LinearLayout loginNewuserLayout = rootView.findViewById(R.id.login_newuser_layout);
      if (loginNewuserLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a view of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new BooklistElibOptionsActivityBinding((LinearLayout) rootView, eLibRecyclerView,
          loginNewuserLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
