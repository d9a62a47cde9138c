package com.bramelia.android.login.register.data.model;

/**
 * One entry of POST "schools/search": {"id": int, "name": text, "city": {"id": int, "name": text}}.
 * The city id is sent as "city" when registering.
 */
public class School extends Place {

    private Place city;

    public Place getCity() {
        return city;
    }

    /**
     * The spinner label: the school's name, then its city on the next line.
     */
    @Override
    public String toString() {
        return city == null ? getName() : getName() + "\n" + city.getName();
    }
}
