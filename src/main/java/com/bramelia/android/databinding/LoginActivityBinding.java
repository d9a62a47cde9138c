/*
 * Binds the login_activity layout into final typed fields. The layout has a LinearLayout root
 * holding username and password fields, sign-in, new-user and accounts buttons, a LoginButton, and
 * two text views. Either inflate overload creates the tree and ends in bind, which resolves eight
 * ids in a fixed order and throws at the first absent one. A returned instance therefore holds a
 * non-null, correctly typed reference in each field, and the constructor sets each one once.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;

public final class LoginActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton loginButtonAccounts;

  @NonNull
  public final LoginButton loginButtonFacebook;

  @NonNull
  public final Button loginButtonNewuser;

  @NonNull
  public final Button loginButtonSignin;

  @NonNull
  public final TextInputEditText loginEdittextPassword;

  @NonNull
  public final AppCompatAutoCompleteTextView loginEdittextUsername;

  @NonNull
  public final TextView loginTextviewForgotPassword;

  @NonNull
  public final TextView loginTextviewOr;

  /**
   * Only bind calls this, after all eight lookups have passed, so no argument is null here.
   */
  private LoginActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton loginButtonAccounts, @NonNull LoginButton loginButtonFacebook,
      @NonNull Button loginButtonNewuser, @NonNull Button loginButtonSignin,
      @NonNull TextInputEditText loginEdittextPassword,
      @NonNull AppCompatAutoCompleteTextView loginEdittextUsername,
      @NonNull TextView loginTextviewForgotPassword, @NonNull TextView loginTextviewOr) {
    this.rootView = rootView;
    this.loginButtonAccounts = loginButtonAccounts;
    this.loginButtonFacebook = loginButtonFacebook;
    this.loginButtonNewuser = loginButtonNewuser;
    this.loginButtonSignin = loginButtonSignin;
    this.loginEdittextPassword = loginEdittextPassword;
    this.loginEdittextUsername = loginEdittextUsername;
    this.loginTextviewForgotPassword = loginTextviewForgotPassword;
    this.loginTextviewOr = loginTextviewOr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root receives no container layout parameters and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards means that a true attachToParent with a
    // null parent throws NullPointerException at addView rather than being ignored.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    int id;
    String missingName;
    missingId: {
      id = R.id.login_button_accounts;
      missingName = "loginButtonAccounts";
      ImageButton loginButtonAccounts = rootView.findViewById(id);
      if (loginButtonAccounts == null) {
        break missingId;
      }

      id = R.id.login_button_facebook;
      missingName = "loginButtonFacebook";
      // findViewById's generic return resolves this as a LoginButton. A view of another class
      // under this id raises ClassCastException and never reaches the null check.
      LoginButton loginButtonFacebook = rootView.findViewById(id);
      if (loginButtonFacebook == null) {
        break missingId;
      }

      id = R.id.login_button_newuser;
      missingName = "loginButtonNewuser";
      Button loginButtonNewuser = rootView.findViewById(id);
      if (loginButtonNewuser == null) {
        break missingId;
      }

      id = R.id.login_button_signin;
      missingName = "loginButtonSignin";
      Button loginButtonSignin = rootView.findViewById(id);
      if (loginButtonSignin == null) {
        break missingId;
      }

      id = R.id.login_edittext_password;
      missingName = "loginEdittextPassword";
      TextInputEditText loginEdittextPassword = rootView.findViewById(id);
      if (loginEdittextPassword == null) {
        break missingId;
      }

      id = R.id.login_edittext_username;
      missingName = "loginEdittextUsername";
      // Typed as AppCompatAutoCompleteTextView, so the layout element must be that class or a
      // subclass for the assignment to succeed.
      AppCompatAutoCompleteTextView loginEdittextUsername = rootView.findViewById(id);
      if (loginEdittextUsername == null) {
        break missingId;
      }

      id = R.id.login_textview_forgot_password;
      missingName = "loginTextviewForgotPassword";
      TextView loginTextviewForgotPassword = rootView.findViewById(id);
      if (loginTextviewForgotPassword == null) {
        break missingId;
      }

      // This is the last lookup. Because each break skips the lookups after it, a missing
      // loginTextviewOr is reported only if all seven earlier ids were found.
      id = R.id.login_textview_or;
      missingName = "loginTextviewOr";
      TextView loginTextviewOr = rootView.findViewById(id);
      if (loginTextviewOr == null) {
        break missingId;
      }

      // The cast requires the root of login_activity to be a LinearLayout.
      return new LoginActivityBinding((LinearLayout) rootView, loginButtonAccounts,
          loginButtonFacebook, loginButtonNewuser, loginButtonSignin, loginEdittextPassword,
          loginEdittextUsername, loginTextviewForgotPassword, loginTextviewOr);
    }
    // Example: a layout that lacks login_button_signin gives Missing required view with ID:
    // loginButtonSignin.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
