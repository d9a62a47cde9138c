/*
 * Runs the final registration step. The user picks a state, a district and a school through three
 * chained spinners fed by asynchronous Retrofit calls, then the step submits everything the
 * earlier steps stored as one multipart form. Picking a state reloads districts, picking a
 * district searches schools in that state and district, and picking a school stores its id and
 * city id and re-enables the Complete button that onCreateView flags as failing. The statedId
 * field is shared by the state listener and the district callback so that stale district replies
 * are dropped. A successful registration is followed by an automatic login, and outcomes are
 * reported through snackbars and Firebase Analytics events.
 */
package com.bramelia.android.login.register.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Alert;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Helpers.LoginHelper;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.login.register.data.LoginRetrofitClient;
import com.bramelia.android.login.register.data.RegistrationDataManager;
import com.bramelia.android.login.register.data.RetrofitClient;
import com.bramelia.android.login.register.data.model.District;
import com.bramelia.android.login.register.data.model.School;
import com.bramelia.android.login.register.data.model.SchoolQuery;
import com.bramelia.android.login.register.data.model.State;
import com.bramelia.android.login.register.data.service.DistrictService;
import com.bramelia.android.login.register.data.service.RegisterService;
import com.bramelia.android.login.register.data.service.SchoolSearchService;
import com.bramelia.android.login.register.data.service.StateService;
import com.bramelia.android.login.register.view.activity.RegistrationActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolFragment extends Fragment implements BlockingStep {

    /**
     * Analytics keys
     */
    public static final String USERNAME = "username";
    /**
     * Bundle key for the failure text carried by FAILED_SIGN_UP and FAILED_LOGIN events.
     */
    public static final String MSG = "msg";
    private Context context;

    Spinner schooSpinner, stateSpinner, districtSpinner;
    /**
     * Set to true only by the school listener and never reset here, so once any school is chosen
     * verifyStep passes.
     */
    boolean isSchoolSelected = false;
    RegistrationDataManager dataManager;

    static final int DEFAULT_STATE_ID = 1;
    /**
     * Starts at DEFAULT_STATE_ID so that districts can be requested in onCreateView before any
     * state is chosen; the state listener overwrites it on each selection.
     */
    private int statedId = DEFAULT_STATE_ID;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Custom analytics event names, logged alongside the built-in SIGN_UP and LOGIN events.
     */
    public static final String FAILED_LOGIN = "failed_login";
    public static final String FAILED_SIGN_UP = "failed_sign_up";


    /**
     * Sent as the api_signature form part of every registration request.
     */
    private static final String API_KEY = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Retrofit service proxies created on first use by the init methods below and reused
     * afterwards.
     */
    SchoolSearchService schoolService;
    StateService stateService;
    DistrictService districtService;
    RegisterService registerService;

    @Override
    public View onCreateView(
        final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
        ) {
        final View view = inflater.inflate(R.layout.school_fragment, container, false);

        stateSpinner = (Spinner) view.findViewById(R.id.register_state_spinner);
        districtSpinner = (Spinner) view.findViewById(R.id.register_district_spinner);
        schooSpinner = (Spinner) view.findViewById(R.id.register_school_spinner);

        // The state list and the default state's districts are requested together; each callback
        // fills its spinner whenever its reply arrives.
        populateStateSpinner();

        populateDistrictSpinner(statedId);

        // Listeners are attached in the same pass as the requests, so they are in place when the
        // adapters from the replies are set.
        setStateOnItemSelectedListener();
        setDistrictOnItemSelectedListener();
        setSchoolOnItemSelectedListener();

        // The host must be a RegistrationActivity, or this cast fails. Complete starts flagged as
        // failing verification until a school is picked.
        RegistrationActivity registerActivity = (RegistrationActivity) this.getActivity();
        registerActivity.getmStepperLayout().setCompleteButtonVerificationFailed(true);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        if (this.context == null) {
            this.context = context;
        }
        if (context instanceof RegistrationDataManager) {
            dataManager = (RegistrationDataManager) context;
        }
    }

    @Override
    public VerificationError verifyStep() {

        // Shows a snackbar and returns an error that blocks completion until the school listener
        // has run at least once.
        if(!isSchoolSelected) {
            showErrorSnackBar("Select your school from the list!");
            return new VerificationError("SCHOOL_NOT_SELECTED");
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
    public void onNextClicked(final StepperLayout.OnNextClickedCallback callback) {
    }

    @Override
    public void onCompleteClicked(final StepperLayout.OnCompleteClickedCallback callback) {
        // Combines the account and personal values stored by earlier steps with the state, school
        // and city ids set by this step's listeners.
        final MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_signature", API_KEY)
                .addFormDataPart("username", dataManager.getUsername())
                .addFormDataPart("email", dataManager.getEmail())
                .addFormDataPart("password", dataManager.getPassword())
                .addFormDataPart("fullname", dataManager.getFullname())
                .addFormDataPart("contact_no", dataManager.getPhoneNo())
                .addFormDataPart("icno", dataManager.getIcNo())
                .addFormDataPart("state", dataManager.getState())
                .addFormDataPart("school_id", dataManager.getSchool())
                .addFormDataPart("city", dataManager.getCity())
                .build();

        initRegistrationService();
        // The request runs asynchronously; every outcome is handled in the callbacks below.
        registerService.register(requestBody).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, final Response<Object> response) {
                Log.d("SchoolFragment", "onResponse: " + response.code());
                // Retrofit gives a body only for successful HTTP codes, so the else branch handles
                // error statuses.
                if (response.body() != null) {

                    // The outcome is read from the body's string form: any text containing
                    // "error=" is reported as the email already being in use, and the step is then
                    // completed.
                    if (response.body().toString().contains("error=")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("SchoolFragment", "run: " + response.body());
                                showErrorSnackBar("Email already in use!");
                            }
                        });
                        callback.complete();
                    } else {
                        // Success is recognised only when the text contains both "user_id" and
                        // "password". That path logs a SIGN_UP event, shows success, hides the
                        // keyboard, logs the new user in and completes the step.
                        if (response.body().toString().contains("user_id") && response.body().toString().contains("password")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final Bundle params = new Bundle();
                                    params.putString(FirebaseAnalytics.Param.METHOD, USERNAME);
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);

                                    showSuccessSnackBar();
                                    hideSoftKeyboard();
                                }
                            });

                            // Logs in with the credentials just registered, read back from the
                            // data manager.
                            login(dataManager.getUsername(), dataManager.getPassword());
                            callback.complete();
                        }
                    }

                } else {
                    // The error body text, or "unknown" if reading it throws, is logged under MSG
                    // in a FAILED_SIGN_UP event before a generic snackbar is shown.
                    final Bundle params = new Bundle();
                    String errorMsg;
                    try {
                        ResponseBody errorBody = response.errorBody();
                        errorMsg = errorBody.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMsg = "unknown";
                    }
                    params.putString(MSG, errorMsg);
                    mFirebaseAnalytics.logEvent(FAILED_SIGN_UP, params);

                    showErrorSnackBar("Unknown Error, contact support.");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A transport failure shows a connectivity message and still completes the step.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorSnackBar("Failed, please check your internet connection!");
                    }
                });
                callback.complete();
            }
        });

    }

    @Override
    public void onBackClicked(final StepperLayout.OnBackClickedCallback callback) {
        callback.goToPrevStep();
    }

    private void requestFocusAndShowKeyboard(TextInputLayout tip) {
        tip.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Fills the state spinner from the service; a null or empty list leaves the spinner unchanged,
     * and failures are only logged.
     */
    private void populateStateSpinner() {
        initStateService();
        stateService.getStates().enqueue(new Callback<List<State>>() {
            @Override
            public void onResponse(Call<List<State>> call, Response<List<State>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    stateSpinner.setAdapter(
                        new ArrayAdapter<State>(
                            context,
                            android.R.layout.simple_dropdown_item_1line,
                            response.body()
                        )
                    );
                }
            }

            @Override
            public void onFailure(Call<List<State>> call, Throwable t) {
                Log.d("SchoolFragment", "onFailure: " + t.toString());
            }
        });
    }

    /**
     * stateId is captured per request and compared with the current statedId. For example, if
     * state 3 and then state 5 are picked quickly and the reply for 3 arrives after statedId
     * became 5, that reply is ignored.
     */
    private void populateDistrictSpinner(final int stateId) {
        initDistrictService();
        districtService.fetch(stateId).enqueue(new Callback<List<District>>() {
            @Override
            public void onResponse(Call<List<District>> call, Response<List<District>> response) {
                // A reply for a state other than the current one is ignored.
                if (stateId == statedId && response.body() != null && !response.body().isEmpty()) {
                    districtSpinner.setAdapter(
                        new ArrayAdapter<District>(
                            context,
                            android.R.layout.simple_spinner_dropdown_item,
                            response.body()
                        )
                    );

                    if (!districtSpinner.isSelected()) {
                        districtSpinner.setSelection(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<District>> call, Throwable t) {
                Log.d("SchoolFragment", "onFailure: " + t.toString());
            }
        });
    }

    /**
     * Only districtId is a primitive; the other filters may be null and are passed into
     * SchoolQuery as given. The adapter uses a multiline row layout with text1 as its text view.
     */
    private void populateSchoolSpinner(String name, Integer typeId, Integer stateId, int districtId, Integer categoryId) {
        initSchoolService();
        SchoolQuery query = new SchoolQuery(name, typeId, stateId, districtId, categoryId);
        schoolService.search(query).enqueue(new Callback<List<School>>() {
            @Override
            public void onResponse(Call<List<School>> call, Response<List<School>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    schooSpinner.setAdapter(
                        new ArrayAdapter<School>(
                            context,
                            R.layout.spinner_item_multiline,
                            android.R.id.text1,
                            response.body()
                        )
                    );
                }
            }

            @Override
            public void onFailure(Call<List<School>> call, Throwable t) {
                Log.d("SchoolFragment", "onFailure: " + t.toString());
            }
        });
    }

    /**
     * State, district and school services share RetrofitClient, while registration uses
     * LoginRetrofitClient. Each proxy is created once and then reused.
     */
    private void initStateService() {
        if (stateService == null) {
            stateService = RetrofitClient.getClient().create(StateService.class);
        }
    }

    private void initDistrictService() {
        if (districtService == null) {
            districtService = RetrofitClient.getClient().create(DistrictService.class);
        }
    }

    private void initSchoolService() {
        if (schoolService == null) {
            schoolService = RetrofitClient.getClient().create(SchoolSearchService.class);
        }
    }

    private void initRegistrationService() {
        if (registerService == null) {
            registerService = LoginRetrofitClient.getClient().create(RegisterService.class);
        }
    }

    private void setStateOnItemSelectedListener() {
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // statedId is updated before districts are requested so that the district
                // callback's check compares against the new state; the id is also stored as a
                // string for the form.
                statedId = ((State) parent.getSelectedItem()).getId();
                populateDistrictSpinner(statedId);
                dataManager.setState(String.valueOf(statedId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setDistrictOnItemSelectedListener() {
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Each district selection starts a school search with an empty name, no type or
                // category, the current statedId and the chosen district id.
                District district = (District) parent.getSelectedItem();
                int districtId = district.getId();

                /**
                 * Set query parameter
                 */
                String schoolName = "";
                Integer stateId = statedId;

                Integer schoolTypeId = null;
                Integer categoryId = null;

                /**
                 * Populate school
                 */
                populateSchoolSpinner(schoolName, schoolTypeId, stateId, districtId, categoryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setSchoolOnItemSelectedListener() {
        schooSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the school id and its city id as strings for the registration form;
                // school.getCity() must not be null here.
                School school = (School) adapterView.getItemAtPosition(i);
                dataManager.setSchool(String.valueOf(school.getId()));
                dataManager.setCity(String.valueOf(school.getCity().getId()));
                isSchoolSelected = true;

                ((RegistrationActivity)getActivity()).getmStepperLayout().setCompleteButtonVerificationFailed(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Both snackbars anchor on myCoordinatorLayout inside this fragment's view, so they need
     * getView() to be non-null when they are called.
     */
    private void showSuccessSnackBar() {
        Snackbar
                .make(
                        getView().findViewById(R.id.myCoordinatorLayout),
                        "Registration Successful!",
                        Snackbar.LENGTH_SHORT
                )
                .show();
    }

    private void showErrorSnackBar(String text) {
        Snackbar
                .make(
                        getView().findViewById(R.id.myCoordinatorLayout),
                        text,
                        Snackbar.LENGTH_SHORT
                )
                .show();
    }

    /**
     * Delegates to LoginHelper with a secret from Utils.generateSecrete. The callback logs LOGIN
     * or FAILED_LOGIN, passes the user to LoginHelper.access on success and shows an alert on
     * failure.
     */
    private void login(String email, String password) {
        LoginHelper.login(this.context, new LoginHelper.LoginCallback() {

            // Created on the first progress start and reused by later ones; it is dismissed only
            // if it exists.
            private Dialog loading;

            @Override
            public void onSuccess(User user) {
                final Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.METHOD, USERNAME);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);

                LoginHelper.access(SchoolFragment.this.getActivity(), user, null, "subscribe");
            }

            @Override
            public void onFail(int code, String message) {
                final Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.METHOD, USERNAME);
                params.putString(MSG, message);
                mFirebaseAnalytics.logEvent(FAILED_LOGIN, params);
                Alert.alert(context, getString(R.string.login_authenticate_error_title), message);
            }

            @Override
            public void onProgressStart() {
                if (loading == null) {
                    loading = Alert.Dialog(context, getString(R.string.login_authenticate_loading));
                }
                loading.show();
            }
            @Override
            public void onProgressFinish() {
                if (loading != null) loading.dismiss();
            }

        }, email, password, Utils.generateSecrete(this.context));
    }

    private void hideSoftKeyboard() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if(getActivity().getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
