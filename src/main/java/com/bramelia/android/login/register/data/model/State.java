package com.bramelia.android.login.register.data.model;

/**
 * One entry of GET "states".
 */
public class State extends Place {
}
