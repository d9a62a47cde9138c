/*
 * Holds typed references to the ten views of the school_fragment layout that carry ids, rooted at
 * a CoordinatorLayout. Callers get an instance from an inflate overload, which turns the layout
 * into a view tree and hands its root to bind, or by calling bind on a tree that already exists.
 * bind resolves every id before constructing anything. A returned binding therefore has all fields
 * set, and a tree lacking any of these ids yields an exception instead of a partial object.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * Every field is final and assigned once by the private constructor, which only bind calls.
 */
public final class SchoolFragmentBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot with its CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found by id under the root; findViewById also matches the view it is called on, so this may be
   * the root itself when the root carries that id.
   */
  @NonNull
  public final CoordinatorLayout myCoordinatorLayout;

  @NonNull
  public final TextView registerDistrictLabel;

  @NonNull
  public final LinearLayout registerDistrictLinearlayout;

  @NonNull
  public final Spinner registerDistrictSpinner;

  @NonNull
  public final TextView registerSchoolLabel;

  @NonNull
  public final Spinner registerSchoolSpinner;

  @NonNull
  public final LinearLayout registerSchoolTextinputlayout;

  @NonNull
  public final TextView registerStateLabel;

  @NonNull
  public final LinearLayout registerStateLinearlayout;

  @NonNull
  public final Spinner registerStateSpinner;

  /**
   * Private so the only path to an instance is bind, which never passes a null view.
   */
  private SchoolFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout myCoordinatorLayout, @NonNull TextView registerDistrictLabel,
      @NonNull LinearLayout registerDistrictLinearlayout, @NonNull Spinner registerDistrictSpinner,
      @NonNull TextView registerSchoolLabel, @NonNull Spinner registerSchoolSpinner,
      @NonNull LinearLayout registerSchoolTextinputlayout, @NonNull TextView registerStateLabel,
      @NonNull LinearLayout registerStateLinearlayout, @NonNull Spinner registerStateSpinner) {
    this.rootView = rootView;
    this.myCoordinatorLayout = myCoordinatorLayout;
    this.registerDistrictLabel = registerDistrictLabel;
    this.registerDistrictLinearlayout = registerDistrictLinearlayout;
    this.registerDistrictSpinner = registerDistrictSpinner;
    this.registerSchoolLabel = registerSchoolLabel;
    this.registerSchoolSpinner = registerSchoolSpinner;
    this.registerSchoolTextinputlayout = registerSchoolTextinputlayout;
    this.registerStateLabel = registerStateLabel;
    this.registerStateLinearlayout = registerStateLinearlayout;
    this.registerStateSpinner = registerStateSpinner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no LayoutParams to build from the root's layout_
    // attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams from the root's layout_
    // attributes; the attach flag here is always false, so the inflater returns the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.school_fragment, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and parent null, addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records the binding name of its view so a missing one can be reported.
    int id;
    String name;
    // Lookups run in a fixed order, and the first missing id ends the block. For example, if
    // register_school_label is absent, the four earlier lookups succeed and the fifth breaks out
    // with name set to registerSchoolLabel. The message then reads Missing required view with ID:
    // registerSchoolLabel.
    missingId: {
      id = R.id.myCoordinatorLayout;
      name = "myCoordinatorLayout";
      CoordinatorLayout myCoordinatorLayout = rootView.findViewById(id);
      if (myCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.register_district_label;
      name = "registerDistrictLabel";
      TextView registerDistrictLabel = rootView.findViewById(id);
      if (registerDistrictLabel == null) {
        break missingId;
      }

      id = R.id.register_district_linearlayout;
      name = "registerDistrictLinearlayout";
      LinearLayout registerDistrictLinearlayout = rootView.findViewById(id);
      if (registerDistrictLinearlayout == null) {
        break missingId;
      }

      id = R.id.register_district_spinner;
      name = "registerDistrictSpinner";
      Spinner registerDistrictSpinner = rootView.findViewById(id);
      if (registerDistrictSpinner == null) {
        break missingId;
      }

      id = R.id.register_school_label;
      name = "registerSchoolLabel";
      TextView registerSchoolLabel = rootView.findViewById(id);
      if (registerSchoolLabel == null) {
        break missingId;
      }

      id = R.id.register_school_spinner;
      name = "registerSchoolSpinner";
      Spinner registerSchoolSpinner = rootView.findViewById(id);
      if (registerSchoolSpinner == null) {
        break missingId;
      }

      id = R.id.register_school_textinputlayout;
      name = "registerSchoolTextinputlayout";
      LinearLayout registerSchoolTextinputlayout = rootView.findViewById(id);
      if (registerSchoolTextinputlayout == null) {
        break missingId;
      }

      id = R.id.register_state_label;
      name = "registerStateLabel";
      TextView registerStateLabel = rootView.findViewById(id);
      if (registerStateLabel == null) {
        break missingId;
      }

      id = R.id.register_state_linearlayout;
      name = "registerStateLinearlayout";
      LinearLayout registerStateLinearlayout = rootView.findViewById(id);
      if (registerStateLinearlayout == null) {
        break missingId;
      }

      id = R.id.register_state_spinner;
      name = "registerStateSpinner";
      Spinner registerStateSpinner = rootView.findViewById(id);
      if (registerStateSpinner == null) {
        break missingId;
      }

      // The root cast comes only after all ten lookups succeed, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException rather than a missing-id error.
      return new SchoolFragmentBinding((CoordinatorLayout) rootView, myCoordinatorLayout,
          registerDistrictLabel, registerDistrictLinearlayout, registerDistrictSpinner,
          registerSchoolLabel, registerSchoolSpinner, registerSchoolTextinputlayout,
          registerStateLabel, registerStateLinearlayout, registerStateSpinner);
    }
    // Reached only through break, so name always holds the binding name of the lookup that
    // returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
