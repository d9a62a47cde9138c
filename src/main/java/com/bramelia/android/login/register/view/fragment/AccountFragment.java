/*
 * Runs the account step of a stepper-driven registration flow, collecting an email, a password and
 * a password confirmation. Each field gets a RegistrationTextWatcher, and verifyStep keeps the
 * stepper on this step while any of the three TextInputLayouts has its error enabled. On Next, the
 * field text is written into the RegistrationDataManager that the host context supplies in
 * onAttach, and then the stepper advances. onCreateView must run before verifyStep, and onAttach
 * before onNextClicked, because each reads fields the earlier callback sets.
 */
package com.bramelia.android.login.register.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.login.register.data.RegistrationDataManager;
import com.bramelia.android.login.register.view.RegistrationTextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AccountFragment extends Fragment implements BlockingStep {

    /**
     * Kept from the first onAttach only; a later attach does not replace it. It is used to reach
     * the input method service.
     */
    private Context context;

    private TextInputLayout inputLayoutEmail, inputLayoutPassword, inputLayoutConfirmPassword;
    private EditText inputEmail, inputPassword, inputConfirmPassword;
    /**
     * The order of this list is the order verifyStep checks the layouts, so email is reported
     * before password, and password before confirm.
     */
    List<TextInputLayout> textInputLayoutList;
    /**
     * Set only when the host context implements RegistrationDataManager; onNextClicked needs it to
     * be set.
     */
    RegistrationDataManager dataManager;

    @Override
    public View onCreateView(
        final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
        ) {
        final View view = inflater.inflate(R.layout.account_fragment, container, false);

        inputLayoutEmail = (TextInputLayout) view.findViewById(R.id.register_email_textinputlayout);
        inputLayoutPassword = (TextInputLayout) view.findViewById(R.id.register_password_textinputlayout);
        inputLayoutConfirmPassword = (TextInputLayout) view.findViewById(R.id.register_confirm_password_textinputlayout);

        inputEmail = (EditText) view.findViewById(R.id.login_newuser_edittext_email);
        inputPassword = (EditText) view.findViewById(R.id.login_newuser_edittext_password);
        inputConfirmPassword = (EditText) view.findViewById(R.id.login_newuser_edittext_password_confirm);

        // Built after every view lookup so that the list holds the three bound layouts in
        // on-screen order.
        textInputLayoutList = Arrays.asList(
            inputLayoutEmail,
            inputLayoutPassword,
            inputLayoutConfirmPassword
        );

        // The watchers need the EditTexts and layouts above to be bound already, which is why this
        // call comes last.
        addTextChangeListeners();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
        if (context instanceof RegistrationDataManager) {
            dataManager = (RegistrationDataManager) context;
        }
    }

    /**
     * Stops at the first layout whose error is enabled, focuses it and raises the keyboard, then
     * returns an error so the stepper does not advance. It returns null only when none of the
     * three layouts shows an error.
     */
    @Override
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        Iterator<TextInputLayout> iterator = textInputLayoutList.iterator();
        while (iterator.hasNext() ) {
            TextInputLayout textInputLayout = iterator.next();
            if (textInputLayout.isErrorEnabled()) {
                requestFocusAndShowKeyboard(textInputLayout);
                return new VerificationError("error");
            }
        }
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // Values are stored before goToNextStep so that later steps can read them from the data
        // manager; the email text fills both username and email.
        dataManager.setUsername(inputEmail.getText().toString());
        dataManager.setPassword(inputConfirmPassword.getText().toString());
        dataManager.setEmail(inputEmail.getText().toString());
        callback.goToNextStep();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
    }

    private void addTextChangeListeners() {
        inputEmail.addTextChangedListener(new RegistrationTextWatcher(inputEmail, inputLayoutEmail));
        // The password watchers are each also given the other password field's layout, so a
        // watcher can reach both layouts.
        inputPassword.addTextChangedListener(new RegistrationTextWatcher(inputPassword, inputLayoutPassword, inputLayoutConfirmPassword));
        inputConfirmPassword.addTextChangedListener(
                new RegistrationTextWatcher(
                        inputConfirmPassword,
                        inputLayoutConfirmPassword,
                        inputLayoutPassword
                )
        );
    }

    /**
     * Forces the soft keyboard on after focusing the layout; this relies on the context captured
     * in onAttach.
     */
    private void requestFocusAndShowKeyboard(TextInputLayout tip) {
        tip.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
