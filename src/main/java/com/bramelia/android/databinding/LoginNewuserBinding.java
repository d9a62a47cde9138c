/*
 * Binds the login_newuser layout into final typed fields. The layout has a LinearLayout root
 * holding a spinner, six edit texts and an inner LinearLayout. inflate builds the view tree and
 * hands it to bind, which looks up eight ids in order and throws at the first absent one, so a
 * constructed instance never holds a null field. Nothing here reads or checks the entered text;
 * the fields only give direct access to the views.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class LoginNewuserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner elibSpinner;

  @NonNull
  public final EditText loginNewuserEdittextContact;

  @NonNull
  public final EditText loginNewuserEdittextEmail;

  @NonNull
  public final EditText loginNewuserEdittextFullname;

  @NonNull
  public final EditText loginNewuserEdittextPassword;

  @NonNull
  public final EditText loginNewuserEdittextPasswordConfirm;

  @NonNull
  public final EditText loginNewuserEdittextUsername;

  /**
   * Same view type as the root. The lookup in bind shows when the two can be the same object.
   */
  @NonNull
  public final LinearLayout loginNewuserLayout;

  /**
   * Reached only from bind, once all eight views have been found.
   */
  private LoginNewuserBinding(@NonNull LinearLayout rootView, @NonNull Spinner elibSpinner,
      @NonNull EditText loginNewuserEdittextContact, @NonNull EditText loginNewuserEdittextEmail,
      @NonNull EditText loginNewuserEdittextFullname,
      @NonNull EditText loginNewuserEdittextPassword,
      @NonNull EditText loginNewuserEdittextPasswordConfirm,
      @NonNull EditText loginNewuserEdittextUsername, @NonNull LinearLayout loginNewuserLayout) {
    this.rootView = rootView;
    this.elibSpinner = elibSpinner;
    this.loginNewuserEdittextContact = loginNewuserEdittextContact;
    this.loginNewuserEdittextEmail = loginNewuserEdittextEmail;
    this.loginNewuserEdittextFullname = loginNewuserEdittextFullname;
    this.loginNewuserEdittextPassword = loginNewuserEdittextPassword;
    this.loginNewuserEdittextPasswordConfirm = loginNewuserEdittextPasswordConfirm;
    this.loginNewuserEdittextUsername = loginNewuserEdittextUsername;
    this.loginNewuserLayout = loginNewuserLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginNewuserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no layout parameters come from a container and the caller
    // must attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginNewuserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the explicit addView below, which needs parent to be non-null
    // when the flag is true.
    View root = inflater.inflate(R.layout.login_newuser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginNewuserBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    int id;
    String missingName;
    missingId: {
      id = R.id.elib_spinner;
      missingName = "elibSpinner";
      // findViewById infers Spinner from the assignment, so a view of another type under this id
      // throws ClassCastException before the null check.
      Spinner elibSpinner = rootView.findViewById(id);
      if (elibSpinner == null) {
        break missingId;
      }

      id = R.id.login_newuser_edittext_contact;
      missingName = "loginNewuserEdittextContact";
      EditText loginNewuserEdittextContact = rootView.findViewById(id);
      if (loginNewuserEdittextContact == null) {
        break missingId;
      }

      id = R.id.login_newuser_edittext_email;
      missingName = "loginNewuserEdittextEmail";
      EditText loginNewuserEdittextEmail = rootView.findViewById(id);
      if (loginNewuserEdittextEmail == null) {
        break missingId;
      }

      id = R.id.login_newuser_edittext_fullname;
      missingName = "loginNewuserEdittextFullname";
      EditText loginNewuserEdittextFullname = rootView.findViewById(id);
      if (loginNewuserEdittextFullname == null) {
        break missingId;
      }

      id = R.id.login_newuser_edittext_password;
      missingName = "loginNewuserEdittextPassword";
      EditText loginNewuserEdittextPassword = rootView.findViewById(id);
      if (loginNewuserEdittextPassword == null) {
        break missingId;
      }

      // The password and its confirmation are separate EditText fields. This binding keeps them
      // apart and does not compare them.
      id = R.id.login_newuser_edittext_password_confirm;
      missingName = "loginNewuserEdittextPasswordConfirm";
      EditText loginNewuserEdittextPasswordConfirm = rootView.findViewById(id);
      if (loginNewuserEdittextPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.login_newuser_edittext_username;
      missingName = "loginNewuserEdittextUsername";
      EditText loginNewuserEdittextUsername = rootView.findViewById(id);
      if (loginNewuserEdittextUsername == null) {
        break missingId;
      }

      id = R.id.login_newuser_layout;
      missingName = "loginNewuserLayout";
      // findViewById also tests rootView itself, so if the root carries login_newuser_layout, this
      // field refers to the root.
      LinearLayout loginNewuserLayout = rootView.findViewById(id);
      if (loginNewuserLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LoginNewuserBinding((LinearLayout) rootView, elibSpinner, loginNewuserEdittextContact,
          loginNewuserEdittextEmail, loginNewuserEdittextFullname, loginNewuserEdittextPassword,
          loginNewuserEdittextPasswordConfirm, loginNewuserEdittextUsername, loginNewuserLayout);
    }
    // Example: with login_newuser_edittext_email absent, the spinner and contact lookups pass, the
    // email lookup breaks, and the message ends with loginNewuserEdittextEmail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
