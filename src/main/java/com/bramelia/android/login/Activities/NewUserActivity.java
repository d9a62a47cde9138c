/*
 * Runs the sign-up screen. onCreate loads the layout and gets the analytics instance, then wires
 * the toolbar and the form. The form can be submitted in two ways: the toolbar's submit menu item,
 * or the send action on the contact number field. Both call submit, which hands the six typed
 * values to LoginHelper.newUser. That helper reports back through a callback: it shows and hides a
 * loading dialog, marks the failing field by error code, or shows a result alert. The e-library
 * spinner stores its chosen text in a field of its own.
 */
package com.bramelia.android.login.Activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.login.Helpers.LoginHelper;
import com.bramelia.android.login.Models.User;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

public class NewUserActivity extends AppCompatActivity {

    /**
     * USERNAME is logged as the sign-up method on success. FAILED_SIGN_UP and MSG are the event
     * name and parameter key used when a failure code maps to no field.
     */
    public static final String USERNAME      = "username";
    public static final String FAILED_SIGN_UP = "failed_sign_up";
    public static final String MSG            = "msg";

    // UI references.
    protected EditText userNameView;
    protected EditText passwordView;
    protected EditText passwordConfirmView;
    protected EditText fullNameView;
    protected EditText emailView;
    protected EditText contactNoView;
    /**
     * Written only by the spinner's onItemSelected listener, so it stays null until that listener
     * first fires.
     */
    private String elibSelectedItemText;
    FirebaseAnalytics mFirebaseAnalytics;

    private Spinner elibOptionsSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_newuser);
        // Must be set before submit can run, because both success and unmapped-failure callbacks
        // log through it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setupToolBar();
        setupNewUser();
    }

    protected void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The menu is inflated straight into the toolbar, so its clicks arrive through this
        // listener. Returning false for any other item leaves it unhandled.
        toolbar.inflateMenu(R.menu.login_newuser_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId()== R.id.login_newuser_submit) {
                    submit();
                    return true;
                }
                return false;
            }
        });
    }

    protected void setupNewUser() {
        // Set up the sign-up form.

        userNameView        = findViewById(R.id.login_newuser_edittext_username);
        passwordView        = findViewById(R.id.login_newuser_edittext_password);
        passwordConfirmView = findViewById(R.id.login_newuser_edittext_password_confirm);
        fullNameView        = findViewById(R.id.login_newuser_edittext_fullname);
        emailView           = findViewById(R.id.login_newuser_edittext_email);
        contactNoView       = findViewById(R.id.login_newuser_edittext_contact);

        // The contact number is the last form field, so the keyboard's send key is labelled as
        // sign-up and does the same as the toolbar submit item.
        contactNoView.setImeActionLabel(getString(R.string.login_button_signup_text), EditorInfo.IME_ACTION_SEND);
        contactNoView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEND) {
                    submit();
                    return true;
                }
                // Any other editor action is not consumed, so the field's default handling still
                // applies.
                return false;
            }
        });

        setUpSpinner();

    }

    /**
     * Clears every earlier field error first, so only errors from this attempt remain visible.
     */
    protected void submit() {

        // Reset errors.
        userNameView.setError(null);
        passwordView.setError(null);
        passwordConfirmView.setError(null);
        fullNameView.setError(null);
        emailView.setError(null);
        contactNoView.setError(null);

        // The text is read as typed, without trimming or checks here. All validation is left to
        // LoginHelper.newUser, which reports problems back through onFail codes.
        String userName        = userNameView.getText().toString();
        String password        = passwordView.getText().toString();
        String passwordConfirm = passwordConfirmView.getText().toString();
        String fullName        = fullNameView.getText().toString();
        String email           = emailView.getText().toString();
        String contactNo       = contactNoView.getText().toString();

        // The arguments after the callback go in the order userName, password, passwordConfirm,
        // email, fullName, contactNo. Email comes before full name, unlike the field declarations.
        LoginHelper.newUser(this, new LoginHelper.LoginCallback() {

            // Kept on the callback object so onProgressFinish can dismiss the same dialog that
            // onProgressStart showed.
            private Dialog loading;

            @Override
            public void onSuccess(User user) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.METHOD, USERNAME);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
                Alert.alertClose(NewUserActivity.this, getString(R.string.common_success), getString(R.string.login_newuser_success_msg));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Codes 1, 2, 4, 5 and 6 each mark one field and move focus to it. Any other code,
                // 3 included, falls to the last branch, so no failure is ever tied to the
                // password-confirm field.
                if (errorCode == 1) {
                    // username error
                    userNameView.setError(errorMsg);
                    userNameView.requestFocus();
                } else if (errorCode == 2) {
                    // password error
                    passwordView.setError(errorMsg);
                    passwordView.requestFocus();
                } else if (errorCode == 4) {
                    // email error
                    emailView.setError(errorMsg);
                    emailView.requestFocus();
                } else if (errorCode == 5) {
                    // full name error
                    fullNameView.setError(errorMsg);
                    fullNameView.requestFocus();
                } else if (errorCode == 6) {
                    // contact no. error
                    contactNoView.setError(errorMsg);
                    contactNoView.requestFocus();
                } else {
                    // any other error: log it and show the message
                    Bundle params = new Bundle();
                    params.putString(MSG, errorMsg);
                    mFirebaseAnalytics.logEvent(FAILED_SIGN_UP, params);
                    Alert.alert(NewUserActivity.this, getString(R.string.common_unsuccess), errorMsg);
                }
            }

            @Override
            public void onProgressStart() {
                // The dialog is created and shown each time progress starts. The loading field
                // then points at the newest dialog.
                loading = Alert.Dialog(NewUserActivity.this, getString(R.string.login_authenticate_loading));
                loading.show();
            }

            @Override
            public void onProgressFinish() {
                // The null check covers a finish that arrives without a matching start.
                if (loading != null) loading.dismiss();
            }
        }, userName, password, passwordConfirm, email, fullName, contactNo);
    }

    protected void setUpSpinner() {
        elibOptionsSpinner  = findViewById(R.id.elib_spinner);
        // Entry 0 is a hint, not a real choice. getDropDownView below greys it so it reads
        // differently from the selectable library.
        String[] stringArray = { "Choose ELibrary(Optional)", "Perpustakaan Negara Malaysia" };
        ArrayList<String> elibNamesList = new ArrayList<>(Arrays.asList(stringArray));

        // Initializing an ArrayAdapter
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, elibNamesList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // The cast relies on the spinner_item layout's root view being a TextView.
                TextView tv = (TextView) view;
                // The colour is set in both branches because drop-down rows are recycled. A reused
                // row would otherwise keep the grey of the hint.
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.LTGRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        // The same layout serves both the closed spinner and its drop-down rows.
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        elibOptionsSpinner.setAdapter(spinnerAdapter);
        elibOptionsSpinner
            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Remember the selected e-library name
                    elibSelectedItemText = (String) parent.getItemAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
    }
}
