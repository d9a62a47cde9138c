/*
 * Binds the booklist_home_fragment layout, a CoordinatorLayout holding three buttons, three
 * LinearLayouts and three RecyclerViews, to nine public final fields. Callers obtain an instance
 * from inflate or bind; inflate builds the tree without attaching through the inflater, optionally
 * adds it to the parent, and then calls bind. bind looks up the nine views by ID one at a time in
 * a fixed order and builds the binding only after every lookup succeeds, so no field is ever null.
 * The first absent view ends the lookup with a NullPointerException naming that field.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * A view binding class for the layout 'booklist_home_fragment.xml'.
 */
public final class BooklistHomeFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button booklistHomeFragmentButtonEditors;

  @NonNull
  public final Button booklistHomeFragmentButtonRecent;

  @NonNull
  public final Button booklistHomeFragmentButtonRecommended;

  @NonNull
  public final LinearLayout booklistHomeFragmentLayoutEditors;

  /**
   * The only container of the three whose ID names an empty state; this class just holds the
   * reference and never changes its visibility.
   */
  @NonNull
  public final LinearLayout booklistHomeFragmentLayoutEmptyRecent;

  @NonNull
  public final LinearLayout booklistHomeFragmentLayoutRecommended;

  @NonNull
  public final RecyclerView booklistHomeFragmentRecyclerViewEditors;

  @NonNull
  public final RecyclerView booklistHomeFragmentRecyclerViewRecommended;

  /**
   * Field name follows its ID, booklist_home_fragment_recyvlerView_recent, letter for letter, as
   * every field here follows its own ID.
   */
  @NonNull
  public final RecyclerView booklistHomeFragmentRecyvlerViewRecent;

  /**
   * Private, so bind is the only way to get an instance; it stores the nine references without
   * checks because bind has already ruled out null.
   */
  private BooklistHomeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button booklistHomeFragmentButtonEditors,
      @NonNull Button booklistHomeFragmentButtonRecent,
      @NonNull Button booklistHomeFragmentButtonRecommended,
      @NonNull LinearLayout booklistHomeFragmentLayoutEditors,
      @NonNull LinearLayout booklistHomeFragmentLayoutEmptyRecent,
      @NonNull LinearLayout booklistHomeFragmentLayoutRecommended,
      @NonNull RecyclerView booklistHomeFragmentRecyclerViewEditors,
      @NonNull RecyclerView booklistHomeFragmentRecyclerViewRecommended,
      @NonNull RecyclerView booklistHomeFragmentRecyvlerViewRecent) {
    this.rootView = rootView;
    this.booklistHomeFragmentButtonEditors = booklistHomeFragmentButtonEditors;
    this.booklistHomeFragmentButtonRecent = booklistHomeFragmentButtonRecent;
    this.booklistHomeFragmentButtonRecommended = booklistHomeFragmentButtonRecommended;
    this.booklistHomeFragmentLayoutEditors = booklistHomeFragmentLayoutEditors;
    this.booklistHomeFragmentLayoutEmptyRecent = booklistHomeFragmentLayoutEmptyRecent;
    this.booklistHomeFragmentLayoutRecommended = booklistHomeFragmentLayoutRecommended;
    this.booklistHomeFragmentRecyclerViewEditors = booklistHomeFragmentRecyclerViewEditors;
    this.booklistHomeFragmentRecyclerViewRecommended = booklistHomeFragmentRecyclerViewRecommended;
    this.booklistHomeFragmentRecyvlerViewRecent = booklistHomeFragmentRecyvlerViewRecent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false attachment: the root is returned detached, and the caller adds it to a
    // hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and from returning the parent, so root is
    // the CoordinatorLayout itself; the parent, when given, can still supply layout parameters.
    View root = inflater.inflate(R.layout.booklist_home_fragment, parent, false);
    // A true flag with a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistHomeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingName;
    // Example: on a tree that has the three buttons and the editors container but lacks the
    // emptyRecent container, the fifth check breaks with missingName set to
    // booklistHomeFragmentLayoutEmptyRecent, the thrown message ends with that name, and the four
    // later views are never looked up.
    missingId: {
      missingName = "booklistHomeFragmentButtonEditors";
      Button booklistHomeFragmentButtonEditors = rootView.findViewById(R.id.booklist_home_fragment_button_editors);
      if (booklistHomeFragmentButtonEditors == null) {
        break missingId;
      }

      missingName = "booklistHomeFragmentButtonRecent";
      Button booklistHomeFragmentButtonRecent = rootView.findViewById(R.id.booklist_home_fragment_button_recent);
      if (booklistHomeFragmentButtonRecent == null) {
        break missingId;
      }

      missingName = "booklistHomeFragmentButtonRecommended";
      Button booklistHomeFragmentButtonRecommended = rootView.findViewById(R.id.booklist_home_fragment_button_recommended);
      if (booklistHomeFragmentButtonRecommended == null) {
        break missingId;
      }

      missingName = "booklistHomeFragmentLayoutEditors";
      LinearLayout booklistHomeFragmentLayoutEditors = rootView.findViewById(R.id.booklist_home_fragment_layout_editors);
      if (booklistHomeFragmentLayoutEditors == null) {
        break missingId;
      }

      missingName = "booklistHomeFragmentLayoutEmptyRecent";
      LinearLayout booklistHomeFragmentLayoutEmptyRecent = rootView.findViewById(R.id.booklist_home_fragment_layout_emptyRecent);
      if (booklistHomeFragmentLayoutEmptyRecent == null) {
        break missingId;
      }

      missingName = "booklistHomeFragmentLayoutRecommended";
      LinearLayout booklistHomeFragmentLayoutRecommended = rootView.findViewById(R.id.booklist_home_fragment_layout_recommended);
      if (booklistHomeFragmentLayoutRecommended == null) {
        break missingId;
      }

      missingName = "booklistHomeFragmentRecyclerViewEditors";
      RecyclerView booklistHomeFragmentRecyclerViewEditors = rootView.findViewById(R.id.booklist_home_fragment_recyclerView_editors);
      if (booklistHomeFragmentRecyclerViewEditors == null) {
        break missingId;
      }

      missingName = "booklistHomeFragmentRecyclerViewRecommended";
      RecyclerView booklistHomeFragmentRecyclerViewRecommended = rootView.findViewById(R.id.booklist_home_fragment_recyclerView_recommended);
      if (booklistHomeFragmentRecyclerViewRecommended == null) {
        break missingId;
      }

      missingName = "booklistHomeFragmentRecyvlerViewRecent";
      RecyclerView booklistHomeFragmentRecyvlerViewRecent = rootView.findViewById(R.id.booklist_home_fragment_recyvlerView_recent);
      if (booklistHomeFragmentRecyvlerViewRecent == null) {
        break missingId;
      }

      // The root cast happens only after all nine views are found, so a wrong root type with every
      // child present surfaces as ClassCastException, while a missing child surfaces first as
      // NullPointerException.
      return new BooklistHomeFragmentBinding((CoordinatorLayout) rootView,
          booklistHomeFragmentButtonEditors, booklistHomeFragmentButtonRecent,
          booklistHomeFragmentButtonRecommended, booklistHomeFragmentLayoutEditors,
          booklistHomeFragmentLayoutEmptyRecent, booklistHomeFragmentLayoutRecommended,
          booklistHomeFragmentRecyclerViewEditors, booklistHomeFragmentRecyclerViewRecommended,
          booklistHomeFragmentRecyvlerViewRecent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
