/*
 * Gives typed, non-null access to the views of the account_fragment layout. inflate builds the
 * view tree from that layout, and bind looks up the three email and password text fields and their
 * three TextInputLayout wrappers by ID. The private constructor then stores them together with the
 * ScrollView root. A binding exists only once every lookup has succeeded, so callers can use the
 * public fields without null checks and get the tree back through getRoot.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AccountFragmentBinding implements ViewBinding {
  /**
   * Held privately and handed out by getRoot, whose return type narrows ViewBinding's View to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText loginNewuserEdittextEmail;

  @NonNull
  public final TextInputEditText loginNewuserEdittextPassword;

  @NonNull
  public final TextInputEditText loginNewuserEdittextPasswordConfirm;

  @NonNull
  public final TextInputLayout registerConfirmPasswordTextinputlayout;

  @NonNull
  public final TextInputLayout registerEmailTextinputlayout;

  @NonNull
  public final TextInputLayout registerPasswordTextinputlayout;

  private AccountFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText loginNewuserEdittextEmail,
      @NonNull TextInputEditText loginNewuserEdittextPassword,
      @NonNull TextInputEditText loginNewuserEdittextPasswordConfirm,
      @NonNull TextInputLayout registerConfirmPasswordTextinputlayout,
      @NonNull TextInputLayout registerEmailTextinputlayout,
      @NonNull TextInputLayout registerPasswordTextinputlayout) {
    this.rootView = rootView;
    this.loginNewuserEdittextEmail = loginNewuserEdittextEmail;
    this.loginNewuserEdittextPassword = loginNewuserEdittextPassword;
    this.loginNewuserEdittextPasswordConfirm = loginNewuserEdittextPasswordConfirm;
    this.registerConfirmPasswordTextinputlayout = registerConfirmPasswordTextinputlayout;
    this.registerEmailTextinputlayout = registerEmailTextinputlayout;
    this.registerPasswordTextinputlayout = registerPasswordTextinputlayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attachToRoot false
    // makes it return the layout's own root rather than parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    // Attaching is done here instead, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup below first records its field name in missingId. A null result breaks out of
    // this labelled block, skipping the return and landing on the throw, so only a fully bound set
    // ever reaches the constructor.
    missingId: {
      missingId = "loginNewuserEdittextEmail";
      TextInputEditText loginNewuserEdittextEmail = rootView.findViewById(R.id.login_newuser_edittext_email);
      if (loginNewuserEdittextEmail == null) {
        break missingId;
      }

      missingId = "loginNewuserEdittextPassword";
      TextInputEditText loginNewuserEdittextPassword = rootView.findViewById(R.id.login_newuser_edittext_password);
      if (loginNewuserEdittextPassword == null) {
        break missingId;
      }

      missingId = "loginNewuserEdittextPasswordConfirm";
      TextInputEditText loginNewuserEdittextPasswordConfirm = rootView.findViewById(R.id.login_newuser_edittext_password_confirm);
      if (loginNewuserEdittextPasswordConfirm == null) {
        break missingId;
      }

      missingId = "registerConfirmPasswordTextinputlayout";
      TextInputLayout registerConfirmPasswordTextinputlayout = rootView.findViewById(R.id.register_confirm_password_textinputlayout);
      if (registerConfirmPasswordTextinputlayout == null) {
        break missingId;
      }

      missingId = "registerEmailTextinputlayout";
      TextInputLayout registerEmailTextinputlayout = rootView.findViewById(R.id.register_email_textinputlayout);
      if (registerEmailTextinputlayout == null) {
        break missingId;
      }

      missingId = "registerPasswordTextinputlayout";
      TextInputLayout registerPasswordTextinputlayout = rootView.findViewById(R.id.register_password_textinputlayout);
      if (registerPasswordTextinputlayout == null) {
        break missingId;
      }

      // The root passed to bind must be a ScrollView, or this cast throws ClassCastException.
      return new AccountFragmentBinding((ScrollView) rootView, loginNewuserEdittextEmail,
          loginNewuserEdittextPassword, loginNewuserEdittextPasswordConfirm,
          registerConfirmPasswordTextinputlayout, registerEmailTextinputlayout,
          registerPasswordTextinputlayout);
    }
    // The message names the first lookup that failed: if the email field is found but the password
    // field is not, it ends in loginNewuserEdittextPassword, and the later lookups are never made.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
