package com.bramelia.android.login.register.data.model;

/**
 * One entry of GET "ppd/{stateId}", a district education office.
 */
public class District extends Place {
}
