package com.bramelia.android.login.register.data.model;

/**
 * One entry of GET "ppd/{stateId}", a district education office: {"id": int, "name": text}.
 * The spinner shows toString().
 */
public class District {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
