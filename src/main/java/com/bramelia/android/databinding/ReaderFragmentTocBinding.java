/*
 * Binds the reader_fragment_toc layout, which holds a Material TabLayout, a ViewPager and a
 * LinearLayout under a RelativeLayout root. bind finds the three children in order and throws a
 * NullPointerException naming the first missing one, and inflate feeds it a freshly inflated tree.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.bramelia.android.R;
import com.google.android.material.tabs.TabLayout;

/**
 * ViewBinding for R.layout.reader_fragment_toc
 */
public final class ReaderFragmentTocBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout readerFragmentTocLayout;

  @NonNull
  public final TabLayout readerFragmentTocTabs;

  /**
   * Found by id only; no adapter is set on it here, and the tabs are not linked to it.
   */
  @NonNull
  public final ViewPager readerFragmentTocViewpager;

  /**
   * Private so that only bind, after its null checks, can build an instance.
   */
  private ReaderFragmentTocBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout readerFragmentTocLayout, @NonNull TabLayout readerFragmentTocTabs,
      @NonNull ViewPager readerFragmentTocViewpager) {
    this.rootView = rootView;
    this.readerFragmentTocLayout = readerFragmentTocLayout;
    this.readerFragmentTocTabs = readerFragmentTocTabs;
    this.readerFragmentTocViewpager = readerFragmentTocViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentTocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ReaderFragmentTocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.reader_fragment_toc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentTocBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if that view is missing.
    String missingId;
    // Checks the layout, then the tabs, then the view pager; the first null breaks to the throw
    // with missingId naming that field.
    missingId: {
      missingId = "readerFragmentTocLayout";
      LinearLayout readerFragmentTocLayout = rootView.findViewById(R.id.reader_fragment_toc_layout);
      if (readerFragmentTocLayout == null) {
        break missingId;
      }

      missingId = "readerFragmentTocTabs";
      TabLayout readerFragmentTocTabs = rootView.findViewById(R.id.reader_fragment_toc_tabs);
      if (readerFragmentTocTabs == null) {
        break missingId;
      }

      missingId = "readerFragmentTocViewpager";
      ViewPager readerFragmentTocViewpager = rootView.findViewById(R.id.reader_fragment_toc_viewpager);
      if (readerFragmentTocViewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new ReaderFragmentTocBinding((RelativeLayout) rootView, readerFragmentTocLayout,
          readerFragmentTocTabs, readerFragmentTocViewpager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
