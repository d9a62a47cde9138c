/*
 * Binds the password_recovery layout into final typed fields. The layout has a LinearLayout root
 * holding a message text view, a button and an auto-complete username field. Both inflate
 * overloads end in bind, which resolves the three ids in order and throws at the first one absent.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class PasswordRecoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginTextviewRecoveryMsg;

  @NonNull
  public final Button passwordRecoveryButton;

  @NonNull
  public final AutoCompleteTextView recoveryPasswordEdittextUsername;

  /**
   * Called only by bind, after all three views have been found non-null.
   */
  private PasswordRecoveryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loginTextviewRecoveryMsg, @NonNull Button passwordRecoveryButton,
      @NonNull AutoCompleteTextView recoveryPasswordEdittextUsername) {
    this.rootView = rootView;
    this.loginTextviewRecoveryMsg = loginTextviewRecoveryMsg;
    this.passwordRecoveryButton = passwordRecoveryButton;
    this.recoveryPasswordEdittextUsername = recoveryPasswordEdittextUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the caller must place getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false. Attaching happens only through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.password_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordRecoveryBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    int id;
    String missingName;
    missingId: {
      id = R.id.login_textview_recovery_msg;
      missingName = "loginTextviewRecoveryMsg";
      TextView loginTextviewRecoveryMsg = rootView.findViewById(id);
      if (loginTextviewRecoveryMsg == null) {
        break missingId;
      }

      id = R.id.password_recovery_button;
      missingName = "passwordRecoveryButton";
      Button passwordRecoveryButton = rootView.findViewById(id);
      if (passwordRecoveryButton == null) {
        break missingId;
      }

      id = R.id.recovery_password_edittext_username;
      missingName = "recoveryPasswordEdittextUsername";
      // Declared as the platform AutoCompleteTextView. Any subclass in the layout is accepted,
      // while another view type throws ClassCastException.
      AutoCompleteTextView recoveryPasswordEdittextUsername = rootView.findViewById(id);
      if (recoveryPasswordEdittextUsername == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new PasswordRecoveryBinding((LinearLayout) rootView, loginTextviewRecoveryMsg,
          passwordRecoveryButton, recoveryPasswordEdittextUsername);
    }
    // Example: if password_recovery_button is missing, the first lookup passes and the message
    // reads Missing required view with ID: passwordRecoveryButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
