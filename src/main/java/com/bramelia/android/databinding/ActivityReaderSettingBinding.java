/*
 * Binds the activity_reader_setting layout, rooted at a NestedScrollView, to its RecyclerView with
 * ID bookmark_listRV. Callers inflate or bind once and then read bookmarkListRV and getRoot from
 * the returned object. The RecyclerView reference is final and is never looked up again.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class ActivityReaderSettingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView bookmarkListRV;

  private ActivityReaderSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView bookmarkListRV) {
    this.rootView = rootView;
    this.bookmarkListRV = bookmarkListRV;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReaderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReaderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the inflated root rather than parent, so bind
    // receives the layout's top view.
    View root = inflater.inflate(R.layout.activity_reader_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReaderSettingBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "bookmarkListRV";
      // findViewById searches the whole subtree under rootView, so the RecyclerView may sit at any
      // depth inside the scroll view.
      RecyclerView bookmarkListRV = rootView.findViewById(R.id.bookmark_listRV);
      if (bookmarkListRV == null) {
        break missingId;
      }

      return new ActivityReaderSettingBinding((NestedScrollView) rootView, bookmarkListRV);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
