/*
 * Binds the activity_subscription_timer layout, a RelativeLayout root, to a Button under ID
 * sub_delBtn and a ListView under ID usersLV. inflate builds the tree and passes it to bind, which
 * checks the button before the list and constructs the binding only when both exist. The fields
 * are final, so a binding keeps the views found at bind time.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class ActivitySubscriptionTimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button subDelBtn;

  @NonNull
  public final ListView usersLV;

  private ActivitySubscriptionTimerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button subDelBtn, @NonNull ListView usersLV) {
    this.rootView = rootView;
    this.subDelBtn = subDelBtn;
    this.usersLV = usersLV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so the root gets no layout params
    // from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscription_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionTimerBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "subDelBtn";
      Button subDelBtn = rootView.findViewById(R.id.sub_delBtn);
      if (subDelBtn == null) {
        break missingId;
      }

      missingId = "usersLV";
      ListView usersLV = rootView.findViewById(R.id.usersLV);
      if (usersLV == null) {
        break missingId;
      }

      return new ActivitySubscriptionTimerBinding((RelativeLayout) rootView, subDelBtn, usersLV);
    }
    // If subDelBtn is missing, the list is never looked up and the message names subDelBtn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
