package com.bramelia.android.login.register.data.model;

/**
 * A named place from the school API: {"id": int, "name": text}. Spinners show toString().
 */
public class Place {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
