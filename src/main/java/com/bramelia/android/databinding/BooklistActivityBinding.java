/*
 * Wraps the views of the booklist_activity layout so callers reach its app bar, content frame,
 * bottom navigation bar and coordinator container as typed fields instead of repeated lookups.
 * Both inflate methods build the view tree and hand it to bind, which finds each child by ID,
 * stops at the first one absent and otherwise passes all four to the private constructor; bind is
 * the only place an instance is made. The root is held privately and returned through getRoot.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * A view binding class for the layout 'booklist_activity.xml'.
 */
public final class BooklistActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the given view to CoordinatorLayout, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final FrameLayout booklistActivityContent;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CoordinatorLayout container;

  private BooklistActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull FrameLayout booklistActivityContent,
      @NonNull BottomNavigationView bottomNavigation, @NonNull CoordinatorLayout container) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.booklistActivityContent = booklistActivityContent;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater lets the parent supply layout parameters without attaching;
   * attachment happens only through addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static BooklistActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booklist_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingName;
    // Example: if appbar_layout is found but booklist_activity_content is not, the block exits
    // with missingName set to booklistActivityContent, and the exception message ends with that
    // name; the last two views are never looked up.
    missingId: {
      missingName = "appbarLayout";
      AppBarLayout appbarLayout = rootView.findViewById(R.id.appbar_layout);
      if (appbarLayout == null) {
        break missingId;
      }

      missingName = "booklistActivityContent";
      FrameLayout booklistActivityContent = rootView.findViewById(R.id.booklist_activity_content);
      if (booklistActivityContent == null) {
        break missingId;
      }

      missingName = "bottomNavigation";
      BottomNavigationView bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
      if (bottomNavigation == null) {
        break missingId;
      }

      missingName = "container";
      CoordinatorLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      return new BooklistActivityBinding((CoordinatorLayout) rootView, appbarLayout,
          booklistActivityContent, bottomNavigation, container);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
