/*
 * Checks one TextInputLayout's text against a field rule and either shows an error message on it
 * or turns its error display off. Each validate method reads the current text, reports "Required!"
 * when it is empty, then applies its own length or pattern rule. A pass is signalled only by
 * disabling error display, so isErrorEnabled() returning false marks a field that passed; the two
 * password checks read the other field's state this way.
 */
package com.bramelia.android.login.register.view;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.android.material.textfield.TextInputLayout;

class Validator {

    private final TextInputLayout textInputLayout;
    /**
     * Set only by the two-argument constructor; validatePassword and validateConfirmPassword read
     * it and need it non-null.
     */
    private TextInputLayout inputOtherPasswordLayout;

    Validator(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    Validator(TextInputLayout textInputLayout, TextInputLayout inputOtherPasswordLayout) {
        this.textInputLayout = textInputLayout;
        this.inputOtherPasswordLayout = inputOtherPasswordLayout;
    }

    void validateUsername() {
        String value = this.textInputLayout.getEditText().getText().toString();
        if (TextUtils.isEmpty(value)) {
            this.textInputLayout.setError("Required!");
        } else {
            // Lengths 8 to 20 inclusive pass; a 7-character username gets the length message.
            if (value.length() < 8 || value.length() > 20) {
                this.textInputLayout.setError("Must be between 8 and 20 characters!");
            } else {
                this.textInputLayout.setErrorEnabled(false);
            }
        }
    }

    void validateEmail() {
        String value = this.textInputLayout.getEditText().getText().toString();
        if (TextUtils.isEmpty(value)) {
            this.textInputLayout.setError("Required!");
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                this.textInputLayout.setError("Not a valid email");
            } else {
                this.textInputLayout.setErrorEnabled(false);
            }
        }
    }

    void validatePassword() {
        String value = this.textInputLayout.getEditText().getText().toString();
        String check = this.inputOtherPasswordLayout.getEditText().getText().toString();

        if (TextUtils.isEmpty(value)) {
            this.textInputLayout.setError("Required!");
        } else {
            if (value.length() < 4 || value.length() > 20) {
                this.textInputLayout.setError("Must be between 4 and 20 characters!");
            } else {
                // The other password field has error display off only after its own last check
                // passed. In that case this field is marked as mismatched and cleared only if both
                // texts are equal; if the other field still shows an error, this one passes on
                // length alone. Example: "abcd" here with a passing "abcd" in the other field
                // clears the error, while "abce" keeps the mismatch message.
                if(!this.inputOtherPasswordLayout.isErrorEnabled()) {
                    this.textInputLayout.setError("Passwords does not match!");
                    if(value.equals(check)) this.textInputLayout.setErrorEnabled(false);
                } else this.textInputLayout.setErrorEnabled(false);
            }
        }
    }

    void validateConfirmPassword() {
        String value = this.textInputLayout.getEditText().getText().toString();
        String check = this.inputOtherPasswordLayout.getEditText().getText().toString();

        if (TextUtils.isEmpty(value)) {
            this.textInputLayout.setError("Required!");
        } else {
            if (value.length() < 4 || value.length() > 20) {
                this.textInputLayout.setError("Must be between 4 and 20 characters!");
            } else {
                // Same rule as in validatePassword, applied from the confirm field's side.
                if(!this.inputOtherPasswordLayout.isErrorEnabled()) {
                    this.textInputLayout.setError("Passwords does not match!");
                    if(value.equals(check)) this.textInputLayout.setErrorEnabled(false);
                } else this.textInputLayout.setErrorEnabled(false);
            }
        }
    }

    void validateFullName() {
        String value = this.textInputLayout.getEditText().getText().toString();
        if (TextUtils.isEmpty(value)) {
            this.textInputLayout.setError("Required!");
        } else {
            if (value.length() < 4 || value.length() > 70) {
                this.textInputLayout.setError("Must be between 4 and 70 characters!");
            } else {
                this.textInputLayout.setErrorEnabled(false);
            }
        }
    }

    void validatePhone() {
        String value = this.textInputLayout.getEditText().getText().toString();
        if (TextUtils.isEmpty(value)) {
            this.textInputLayout.setError("Required!");
        } else {
            // The length must be 9 to 18 and Android's phone pattern must match; either failure
            // shows the same message.
            if (value.length() < 9 || value.length() > 18 || !Patterns.PHONE.matcher(value).matches()) {
                this.textInputLayout.setError("Not a valid mobile number");
            } else {
                this.textInputLayout.setErrorEnabled(false);
            }
        }
    }

    void validateIC() {

        String value = this.textInputLayout.getEditText().getText().toString();
        if (TextUtils.isEmpty(value)) {
            this.textInputLayout.setError("Required!");
        } else {

            // Digits are checked before length, so "12a" gets the digits message rather than the
            // length one.
            if(!value.matches("^\\d+$")) this.textInputLayout.setError("Only digits are allowed");
            else {
                // Exactly 12 digits pass; 11 or 13 digits show "Not a valid IC".
                if(value.length() != 12) this.textInputLayout.setError("Not a valid IC");
                else this.textInputLayout.setErrorEnabled(false);

            }
        }
    }


}
