/*
 * Binds the activity_registration layout, whose root is a StepperLayout from the stepper library,
 * and exposes a StepperLayout found under ID stepperLayout. Creation goes inflate, then bind, then
 * the private constructor, and fails with an exception naming stepperLayout if the lookup returns
 * null.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.stepstone.stepper.StepperLayout;

public final class ActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final StepperLayout rootView;

  @NonNull
  public final StepperLayout stepperLayout;

  private ActivityRegistrationBinding(@NonNull StepperLayout rootView,
      @NonNull StepperLayout stepperLayout) {
    this.rootView = rootView;
    this.stepperLayout = stepperLayout;
  }

  @Override
  @NonNull
  public StepperLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "stepperLayout";
      // View.findViewById also tests the view it is called on, so if the root itself carries this
      // ID, stepperLayout and getRoot return the same object.
      StepperLayout stepperLayout = rootView.findViewById(R.id.stepperLayout);
      if (stepperLayout == null) {
        break missingId;
      }

      // The root must be a StepperLayout for this cast to succeed.
      return new ActivityRegistrationBinding((StepperLayout) rootView, stepperLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
