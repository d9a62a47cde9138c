/*
 * Runs the personal-details step of the stepper registration flow, collecting full name, phone and
 * IC. It inflates the three fields, attaches one RegistrationTextWatcher per field, and lets
 * verifyStep block Next while any layout has its error enabled. On Next, the three values go into
 * the RegistrationDataManager obtained from the host context in onAttach before the stepper
 * advances; on Back, it returns to the previous step. onCreateView must run before verifyStep, and
 * onAttach before onNextClicked.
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

public class PersonalFragment extends Fragment implements BlockingStep {

    /**
     * Captured on the first onAttach only and kept afterwards; it is used to reach the input
     * method service.
     */
    private Context context;

    private TextInputLayout inputLayoutFullName, inputLayoutPhone, inputLayoutIC;
    private EditText inputFullName, inputPhone, inputIC;
    /**
     * The order of this list sets the check order in verifyStep: full name first, then phone, then
     * IC.
     */
    List<TextInputLayout> textInputLayoutList;
    /**
     * Non-null only if the host context implements RegistrationDataManager; onNextClicked relies
     * on it.
     */
    RegistrationDataManager dataManager;

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.personal_fragment, container, false);

        inputLayoutFullName = (TextInputLayout) view.findViewById(R.id.register_fullname_textinputlayout);
        inputLayoutPhone = (TextInputLayout) view.findViewById(R.id.register_phone_textinputlayout);
        inputLayoutIC = (TextInputLayout) view.findViewById(R.id.register_ic_textinputlayout);

        inputFullName = (EditText) view.findViewById(R.id.login_newuser_edittext_fullname);
        inputPhone = (EditText) view.findViewById(R.id.login_newuser_edittext_contact);
        inputIC = (EditText) view.findViewById(R.id.login_newuser_edittext_ic);

        // The list is built once per view creation from the freshly bound layouts.
        textInputLayoutList = Arrays.asList(
                inputLayoutFullName,
                inputLayoutPhone,
                inputLayoutIC
        );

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
     * Focuses the first layout found with its error enabled and shows the keyboard, then returns
     * an error that keeps the stepper here. It returns null when all three layouts are error-free.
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
        // Values are copied into the data manager before advancing, so the final step can send
        // them.
        dataManager.setFullname(inputFullName.getText().toString());
        dataManager.setPhoneNo(inputPhone.getText().toString());
        dataManager.setIcNo(inputIC.getText().toString());
        callback.goToNextStep();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        // Going back needs no validation, so the stepper moves straight to the previous step.
        callback.goToPrevStep();
    }

    private void addTextChangeListeners() {
        // Each watcher receives only its own field's layout, unlike the paired password watchers
        // on the account step.
        inputFullName.addTextChangedListener(new RegistrationTextWatcher(inputFullName, inputLayoutFullName));
        inputPhone.addTextChangedListener(new RegistrationTextWatcher(inputPhone, inputLayoutPhone));
        inputIC.addTextChangedListener(new RegistrationTextWatcher(inputIC, inputLayoutIC));
    }

    /**
     * Uses the context from onAttach to get the input method service, and toggles the keyboard
     * with SHOW_FORCED.
     */
    private void requestFocusAndShowKeyboard(TextInputLayout tip) {
        tip.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
