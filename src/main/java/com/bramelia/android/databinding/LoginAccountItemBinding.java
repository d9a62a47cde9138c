/*
 * Binds the login_account_item layout, a FrameLayout holding an image view and a name text view,
 * into final typed fields. inflate builds the tree and passes it to bind, which checks both ids in
 * order before constructing the holder.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class LoginAccountItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loginAccountsItemImageView;

  @NonNull
  public final TextView loginAccountsItemName;

  private LoginAccountItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView loginAccountsItemImageView, @NonNull TextView loginAccountsItemName) {
    this.rootView = rootView;
    this.loginAccountsItemImageView = loginAccountsItemImageView;
    this.loginAccountsItemName = loginAccountsItemName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. The manual addView below is the only
    // attaching step and needs a non-null parent.
    View root = inflater.inflate(R.layout.login_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAccountItemBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    int id;
    String missingName;
    missingId: {
      id = R.id.login_accounts_item_imageView;
      missingName = "loginAccountsItemImageView";
      ImageView loginAccountsItemImageView = rootView.findViewById(id);
      if (loginAccountsItemImageView == null) {
        break missingId;
      }

      // Runs only after the image view has been found, so when both views are absent the message
      // names loginAccountsItemImageView.
      id = R.id.login_accounts_item_name;
      missingName = "loginAccountsItemName";
      TextView loginAccountsItemName = rootView.findViewById(id);
      if (loginAccountsItemName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a FrameLayout.
      return new LoginAccountItemBinding((FrameLayout) rootView, loginAccountsItemImageView,
          loginAccountsItemName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
