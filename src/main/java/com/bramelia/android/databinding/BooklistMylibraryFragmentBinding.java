/*
 * Wraps the view tree of the booklist_mylibrary_fragment layout in an object whose final fields
 * point at six of its child views, so callers can reach them without their own findViewById calls.
 * Both inflate methods build the tree and hand it to bind. bind looks up each required view in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. Otherwise it
 * calls the private constructor, so bind is the only way to get an instance. Once built, the
 * object holds fixed references, and getRoot returns the RelativeLayout at the top of the tree.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.booklist.CustomViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class BooklistMylibraryFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout bar;

  @NonNull
  public final ProgressBar booklistMylibraryFragmentProgressbar;

  @NonNull
  public final CustomViewPager booklistMylibraryFragmentViewpager;

  @NonNull
  public final FloatingActionButton fabMylibfrag;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final TabLayout tabs;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private BooklistMylibraryFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout bar, @NonNull ProgressBar booklistMylibraryFragmentProgressbar,
      @NonNull CustomViewPager booklistMylibraryFragmentViewpager,
      @NonNull FloatingActionButton fabMylibfrag, @NonNull RelativeLayout mainContent,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.bar = bar;
    this.booklistMylibraryFragmentProgressbar = booklistMylibraryFragmentProgressbar;
    this.booklistMylibraryFragmentViewpager = booklistMylibraryFragmentViewpager;
    this.fabMylibfrag = fabMylibfrag;
    this.mainContent = mainContent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistMylibraryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistMylibraryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so that LayoutParams are built for that container, but always passes false for
    // attaching. The returned view is then the layout root rather than the parent, and attaching,
    // when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.booklist_mylibrary_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistMylibraryFragmentBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step records the name before its lookup, so a break carries the name of the view that
    // just failed. The return inside the block means the throw below runs only after a break. For
    // example, if every view but tabs is present, five lookups pass and the message ends in
    // "tabs", the field name rather than the resource name.
    missingId: {
      missingId = "bar";
      AppBarLayout bar = rootView.findViewById(R.id.bar);
      if (bar == null) {
        break missingId;
      }

      missingId = "booklistMylibraryFragmentProgressbar";
      ProgressBar booklistMylibraryFragmentProgressbar = rootView.findViewById(R.id.booklist_mylibrary_fragment_progressbar);
      if (booklistMylibraryFragmentProgressbar == null) {
        break missingId;
      }

      missingId = "booklistMylibraryFragmentViewpager";
      CustomViewPager booklistMylibraryFragmentViewpager = rootView.findViewById(R.id.booklist_mylibrary_fragment_viewpager);
      if (booklistMylibraryFragmentViewpager == null) {
        break missingId;
      }

      missingId = "fabMylibfrag";
      FloatingActionButton fabMylibfrag = rootView.findViewById(R.id.fab_mylibfrag);
      if (fabMylibfrag == null) {
        break missingId;
      }

      missingId = "mainContent";
      RelativeLayout mainContent = rootView.findViewById(R.id.main_content);
      if (mainContent == null) {
        break missingId;
      }

      missingId = "tabs";
      TabLayout tabs = rootView.findViewById(R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; any other type throws
      // ClassCastException here, after all lookups have passed.
      return new BooklistMylibraryFragmentBinding((RelativeLayout) rootView, bar,
          booklistMylibraryFragmentProgressbar, booklistMylibraryFragmentViewpager, fabMylibfrag,
          mainContent, tabs);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
