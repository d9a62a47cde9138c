/*
 * Wraps the beacon_switch layout, a LinearLayout root with one SwitchCompat under it, so callers
 * reach the switch through a typed final field. Both inflate overloads end in bind, which throws
 * NullPointerException naming the switch if it is absent and otherwise builds the object.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class BeaconSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat beaconDrawerSwitch;

  private BeaconSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat beaconDrawerSwitch) {
    this.rootView = rootView;
    this.beaconDrawerSwitch = beaconDrawerSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * LayoutParams from.
   */
  @NonNull
  public static BeaconSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeaconSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for LayoutParams; addView below throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.beacon_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeaconSwitchBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, breaks out with its name.
    String missingId;
    missingId: {
      missingId = "beaconDrawerSwitch";
      SwitchCompat beaconDrawerSwitch = rootView.findViewById(R.id.beacon_drawer_switch);
      if (beaconDrawerSwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root itself is a LinearLayout.
      return new BeaconSwitchBinding((LinearLayout) rootView, beaconDrawerSwitch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
