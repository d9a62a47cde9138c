/*
 * Declares read and write access to the values gathered during registration: account credentials,
 * personal details, school, city and state, plus a device id set through setDeviceId and read
 * through getDeviceId_2.
 */
package com.bramelia.android.login.register.data;

public interface RegistrationDataManager {

    String getState();

    String getDeviceId_2();

    String getUsername();
    String getPassword();
    String getEmail();
    String getIcNo();
    String getFullname();
    String getPhoneNo();
    String getSchool();
    String getCity();

    void setUsername(String username);
    void setPassword(String password);
    void setEmail(String email);
    void setDeviceId(String deviceId);
    void setFullname(String fullname);
    void setIcNo(String icNo);
    void setPhoneNo(String phoneNo);
    void setSchool(String school);
    void setCity(String city);
    void setState(String state);
}
