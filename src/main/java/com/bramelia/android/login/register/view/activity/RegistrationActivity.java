/*
 * Builds the stepper once the layout is set, then acts as a holder of plain strings. Each setter
 * stores one value and its getter returns it, with nothing checked or copied. A field not yet set
 * reads as null. The values live only as long as this instance, so a recreated activity starts
 * with all ten empty.
 */
package com.bramelia.android.login.register.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bramelia.android.R;
import com.bramelia.android.login.register.adapters.RegistrationStepperAdapter;
import com.bramelia.android.login.register.data.RegistrationDataManager;
import com.stepstone.stepper.StepperLayout;

/**
 * Hosts the three registration steps and keeps what each step enters until SchoolFragment posts
 * it. The steps reach the fields by casting this Activity to RegistrationDataManager. The stepper
 * gets no listener: SchoolFragment reports every outcome itself, and a successful registration
 * signs in and leaves this screen through LoginHelper.access.
 */
public class RegistrationActivity extends AppCompatActivity implements RegistrationDataManager {

    private StepperLayout mStepperLayout;

    private String state;
    private String deviceId;
    private String username;
    private String password;
    private String email;
    private String icNo;
    private String fullname;
    private String phoneNo;
    private String school;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        mStepperLayout = findViewById(R.id.stepperLayout);
        // setContentView must run first; otherwise findViewById finds no stepper and this call
        // throws. The adapter receives the support fragment manager and this activity.
        mStepperLayout.setAdapter(new RegistrationStepperAdapter(getSupportFragmentManager(), this));
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public StepperLayout getmStepperLayout() {
        return mStepperLayout;
    }

    @Override public String getState() { return state; }
    /**
     * Returns whatever setDeviceId stored, even though the two accessors are named differently.
     */
    @Override public String getDeviceId_2() { return deviceId; }
    @Override public String getUsername() { return username; }
    @Override public String getPassword() { return password; }
    @Override public String getEmail() { return email; }
    @Override public String getIcNo() { return icNo; }
    @Override public String getFullname() { return fullname; }
    @Override public String getPhoneNo() { return phoneNo; }
    @Override public String getSchool() { return school; }
    @Override public String getCity() { return city; }

    /**
     * Each setter overwrites the earlier value, so passing null clears it.
     */
    @Override public void setUsername(String username) { this.username = username; }
    @Override public void setPassword(String password) { this.password = password; }
    @Override public void setEmail(String email) { this.email = email; }
    @Override public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    @Override public void setFullname(String fullname) { this.fullname = fullname; }
    @Override public void setIcNo(String icNo) { this.icNo = icNo; }
    @Override public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    @Override public void setSchool(String school) { this.school = school; }
    @Override public void setCity(String city) { this.city = city; }
    @Override public void setState(String state) { this.state = state; }
}
