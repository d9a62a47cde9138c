/*
 * Wraps the beacon_activity layout in an object whose final fields hold seven views found under a
 * CoordinatorLayout root: an AppBarLayout, a Toolbar, a ProgressBar, a RecyclerView, a
 * SwitchCompat, a TextView and a nested CoordinatorLayout. Both inflate overloads end in bind,
 * which looks each view up and either throws NullPointerException naming the first one absent or
 * passes them all to the private constructor. getRoot returns the root.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Fields are assigned once in the private constructor, so each refers to the view found at bind
 * time.
 */
public final class BeaconActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ProgressBar beaconActivityProgressbar;

  @NonNull
  public final RecyclerView beaconActivityRecyclerview;

  @NonNull
  public final SwitchCompat beaconActivitySwitch;

  @NonNull
  public final TextView beaconActivityTextviewEmpty;

  @NonNull
  public final CoordinatorLayout fragmentBaseLayoutRoot;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private BeaconActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ProgressBar beaconActivityProgressbar,
      @NonNull RecyclerView beaconActivityRecyclerview,
      @NonNull SwitchCompat beaconActivitySwitch, @NonNull TextView beaconActivityTextviewEmpty,
      @NonNull CoordinatorLayout fragmentBaseLayoutRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.beaconActivityProgressbar = beaconActivityProgressbar;
    this.beaconActivityRecyclerview = beaconActivityRecyclerview;
    this.beaconActivitySwitch = beaconActivitySwitch;
    this.beaconActivityTextviewEmpty = beaconActivityTextviewEmpty;
    this.fragmentBaseLayoutRoot = fragmentBaseLayoutRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * LayoutParams from.
   */
  @NonNull
  public static BeaconActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeaconActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for LayoutParams, without attaching; addView below throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.beacon_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of field name, so with both the Switch and toolbar absent
   * the exception names beaconActivitySwitch.
   */
  @NonNull
  public static BeaconActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first one missing, breaks out with its name.
    String missingId;
    missingId: {
      missingId = "appbar";
      AppBarLayout appbar = rootView.findViewById(R.id.appbar);
      if (appbar == null) {
        break missingId;
      }

      missingId = "beaconActivityProgressbar";
      ProgressBar beaconActivityProgressbar =
          rootView.findViewById(R.id.beacon_activity_progressbar);
      if (beaconActivityProgressbar == null) {
        break missingId;
      }

      missingId = "beaconActivityRecyclerview";
      RecyclerView beaconActivityRecyclerview =
          rootView.findViewById(R.id.beacon_activity_recyclerview);
      if (beaconActivityRecyclerview == null) {
        break missingId;
      }

      missingId = "beaconActivitySwitch";
      SwitchCompat beaconActivitySwitch = rootView.findViewById(R.id.beacon_activity_switch);
      if (beaconActivitySwitch == null) {
        break missingId;
      }

      missingId = "beaconActivityTextviewEmpty";
      TextView beaconActivityTextviewEmpty =
          rootView.findViewById(R.id.beacon_activity_textview_empty);
      if (beaconActivityTextviewEmpty == null) {
        break missingId;
      }

      // findViewById also tests the root, so fragmentBaseLayoutRoot is the root itself if the root
      // carries this id, and a separate descendant otherwise.
      missingId = "fragmentBaseLayoutRoot";
      CoordinatorLayout fragmentBaseLayoutRoot =
          rootView.findViewById(R.id.fragment_base_layout_root);
      if (fragmentBaseLayoutRoot == null) {
        break missingId;
      }

      missingId = "toolbar";
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root itself is a CoordinatorLayout.
      return new BeaconActivityBinding((CoordinatorLayout) rootView, appbar,
          beaconActivityProgressbar, beaconActivityRecyclerview, beaconActivitySwitch,
          beaconActivityTextviewEmpty, fragmentBaseLayoutRoot, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
