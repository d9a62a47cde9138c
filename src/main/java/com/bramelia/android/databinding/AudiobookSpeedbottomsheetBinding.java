/*
 * Wraps the audiobook_speedbottomsheet layout, a LinearLayout with six RadioButtons and a
 * RadioGroup under it, in an object whose final fields hold those seven views. Both inflate
 * overloads end in bind, which looks each view up and either throws NullPointerException naming
 * the first one absent or passes them all to the private constructor. getRoot returns the
 * LinearLayout root.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * Fields are assigned once in the private constructor and never change, so each one refers to the
 * view found at bind time.
 */
public final class AudiobookSpeedbottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton fastbutton1;

  @NonNull
  public final RadioButton fastbutton2;

  @NonNull
  public final RadioButton fastbutton3;

  @NonNull
  public final RadioButton normalbutton;

  @NonNull
  public final RadioGroup radiogroupspeed;

  @NonNull
  public final RadioButton slowbutton1;

  @NonNull
  public final RadioButton slowbutton2;

  private AudiobookSpeedbottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton fastbutton1, @NonNull RadioButton fastbutton2,
      @NonNull RadioButton fastbutton3, @NonNull RadioButton normalbutton,
      @NonNull RadioGroup radiogroupspeed, @NonNull RadioButton slowbutton1,
      @NonNull RadioButton slowbutton2) {
    this.rootView = rootView;
    this.fastbutton1 = fastbutton1;
    this.fastbutton2 = fastbutton2;
    this.fastbutton3 = fastbutton3;
    this.normalbutton = normalbutton;
    this.radiogroupspeed = radiogroupspeed;
    this.slowbutton1 = slowbutton1;
    this.slowbutton2 = slowbutton2;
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
  public static AudiobookSpeedbottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudiobookSpeedbottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for LayoutParams, without attaching; addView below throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.audiobook_speedbottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow alphabetical field order, so if normalbutton and slowbutton2 were both absent
   * the message would name normalbutton; radiogroupspeed is checked after the first four buttons.
   */
  @NonNull
  public static AudiobookSpeedbottomsheetBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first one missing, breaks out with its name.
    String missingId;
    missingId: {
      missingId = "fastbutton1";
      RadioButton fastbutton1 = rootView.findViewById(R.id.fastbutton1);
      if (fastbutton1 == null) {
        break missingId;
      }

      missingId = "fastbutton2";
      RadioButton fastbutton2 = rootView.findViewById(R.id.fastbutton2);
      if (fastbutton2 == null) {
        break missingId;
      }

      missingId = "fastbutton3";
      RadioButton fastbutton3 = rootView.findViewById(R.id.fastbutton3);
      if (fastbutton3 == null) {
        break missingId;
      }

      missingId = "normalbutton";
      RadioButton normalbutton = rootView.findViewById(R.id.normalbutton);
      if (normalbutton == null) {
        break missingId;
      }

      missingId = "radiogroupspeed";
      RadioGroup radiogroupspeed = rootView.findViewById(R.id.radiogroupspeed);
      if (radiogroupspeed == null) {
        break missingId;
      }

      missingId = "slowbutton1";
      RadioButton slowbutton1 = rootView.findViewById(R.id.slowbutton1);
      if (slowbutton1 == null) {
        break missingId;
      }

      missingId = "slowbutton2";
      RadioButton slowbutton2 = rootView.findViewById(R.id.slowbutton2);
      if (slowbutton2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root itself is a LinearLayout.
      return new AudiobookSpeedbottomsheetBinding((LinearLayout) rootView, fastbutton1, fastbutton2,
          fastbutton3, normalbutton, radiogroupspeed, slowbutton1, slowbutton2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
