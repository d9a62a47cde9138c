/*
 * Wraps the audiobook_timerbottomsheet layout, a LinearLayout with eight RadioButtons and a
 * RadioGroup under it, in an object whose final fields hold those nine views. Both inflate
 * overloads end in bind, which looks each view up, throws NullPointerException naming the first
 * one absent, and otherwise passes them all to the private constructor. getRoot returns the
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
 * Fields are assigned once in the private constructor and never change, so each refers to the view
 * found at bind time.
 */
public final class AudiobookTimerbottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton endofchapterbutton;

  @NonNull
  public final RadioButton min10button;

  @NonNull
  public final RadioButton min1button;

  @NonNull
  public final RadioButton min20button;

  @NonNull
  public final RadioButton min30button;

  @NonNull
  public final RadioButton min3button;

  @NonNull
  public final RadioButton min5button;

  @NonNull
  public final RadioButton timerOff;

  @NonNull
  public final RadioGroup timerRadiogroup;

  private AudiobookTimerbottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton endofchapterbutton, @NonNull RadioButton min10button,
      @NonNull RadioButton min1button, @NonNull RadioButton min20button,
      @NonNull RadioButton min30button, @NonNull RadioButton min3button,
      @NonNull RadioButton min5button, @NonNull RadioButton timerOff,
      @NonNull RadioGroup timerRadiogroup) {
    this.rootView = rootView;
    this.endofchapterbutton = endofchapterbutton;
    this.min10button = min10button;
    this.min1button = min1button;
    this.min20button = min20button;
    this.min30button = min30button;
    this.min3button = min3button;
    this.min5button = min5button;
    this.timerOff = timerOff;
    this.timerRadiogroup = timerRadiogroup;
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
  public static AudiobookTimerbottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudiobookTimerbottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build LayoutParams, without attaching; addView below
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.audiobook_timerbottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow plain string order of the field names, where '0' sorts before 'b'; so
   * min10button is sought before min1button, and a layout missing both min1button and min5button
   * fails naming min1button.
   */
  @NonNull
  public static AudiobookTimerbottomsheetBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first one missing, breaks out with its name.
    String missingId;
    missingId: {
      missingId = "endofchapterbutton";
      RadioButton endofchapterbutton = rootView.findViewById(R.id.endofchapterbutton);
      if (endofchapterbutton == null) {
        break missingId;
      }

      missingId = "min10button";
      RadioButton min10button = rootView.findViewById(R.id.min10button);
      if (min10button == null) {
        break missingId;
      }

      missingId = "min1button";
      RadioButton min1button = rootView.findViewById(R.id.min1button);
      if (min1button == null) {
        break missingId;
      }

      missingId = "min20button";
      RadioButton min20button = rootView.findViewById(R.id.min20button);
      if (min20button == null) {
        break missingId;
      }

      missingId = "min30button";
      RadioButton min30button = rootView.findViewById(R.id.min30button);
      if (min30button == null) {
        break missingId;
      }

      missingId = "min3button";
      RadioButton min3button = rootView.findViewById(R.id.min3button);
      if (min3button == null) {
        break missingId;
      }

      missingId = "min5button";
      RadioButton min5button = rootView.findViewById(R.id.min5button);
      if (min5button == null) {
        break missingId;
      }

      missingId = "timerOff";
      RadioButton timerOff = rootView.findViewById(R.id.timer_off);
      if (timerOff == null) {
        break missingId;
      }

      missingId = "timerRadiogroup";
      RadioGroup timerRadiogroup = rootView.findViewById(R.id.timer_radiogroup);
      if (timerRadiogroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root itself is a LinearLayout; the nine
      // views then go to the constructor in the same order as its parameters.
      return new AudiobookTimerbottomsheetBinding((LinearLayout) rootView, endofchapterbutton,
          min10button, min1button, min20button, min30button, min3button, min5button, timerOff,
          timerRadiogroup);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
