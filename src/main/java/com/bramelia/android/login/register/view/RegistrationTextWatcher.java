/*
 * Validates a registration form field after every edit: afterTextChanged picks the check from the
 * watched view's id and runs it through a Validator bound to that field's TextInputLayout. The
 * password and confirm-password fields need the three-argument constructor, because their checks
 * also read the other password layout, which only that constructor supplies.
 */
package com.bramelia.android.login.register.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bramelia.android.R;
import com.google.android.material.textfield.TextInputLayout;

public class RegistrationTextWatcher implements TextWatcher {

    private final View view;
    private final Validator validator;

    public RegistrationTextWatcher(View view, TextInputLayout textInputLayout) {

        this.view = view;
        this.validator = new Validator(textInputLayout);
        // Error display is switched on when the watcher is attached; a validator turns it off
        // again when its check passes.
        textInputLayout.setErrorEnabled(true);

    }
    public RegistrationTextWatcher(View view, TextInputLayout textInputLayout, TextInputLayout textInputOtherPasswordLayout) {
        this.view = view;
        this.validator = new Validator(textInputLayout, textInputOtherPasswordLayout);
        textInputLayout.setErrorEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Views whose id matches none of these cases are not validated.
        switch (view.getId()) {
            case R.id.login_newuser_edittext_fullname:
                validator.validateFullName();
                break;
            case R.id.login_newuser_edittext_ic:
                validator.validateIC();
                break;
            case R.id.login_newuser_edittext_contact:
                validator.validatePhone();
                break;
            case R.id.login_newuser_edittext_username:
                validator.validateUsername();
                break;
            case R.id.login_newuser_edittext_email:
                validator.validateEmail();
                break;
            case R.id.login_newuser_edittext_password:
                validator.validatePassword();
                break;
            case R.id.login_newuser_edittext_password_confirm:
                validator.validateConfirmPassword();
                break;
        }
    }
}
