/*
 * Binds the fragment_booklist_more layout, a CoordinatorLayout root holding one ListView, into a
 * holder with typed, final references. Inflating always goes through bind, so a returned instance
 * has every field non-null.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class FragmentBooklistMoreBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListView mobileList;

  private FragmentBooklistMoreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ListView mobileList) {
    this.rootView = rootView;
    this.mobileList = mobileList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBooklistMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root gets no layout parameters
    // from a container and is not attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBooklistMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_booklist_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBooklistMoreBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    int id;
    String missingName;
    missingId: {
      id = R.id.mobile_list;
      missingName = "mobileList";
      // The typed findViewById result is cast to ListView. A view of another type under this id
      // throws ClassCastException instead of reaching the null check.
      ListView mobileList = rootView.findViewById(id);
      if (mobileList == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, and bind on any other root fails at this cast.
      return new FragmentBooklistMoreBinding((CoordinatorLayout) rootView, mobileList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
