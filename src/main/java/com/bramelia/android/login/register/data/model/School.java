package com.bramelia.android.login.register.data.model;

/**
 * One entry of POST "schools/search": {"id": int, "name": text, "city": {"id": int, "name": text}}.
 * The city id is sent as "city" when registering.
 */
public class School {

    private int id;
    private String name;
    private City city;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public City getCity() {
        return city;
    }

    /**
     * The spinner label: the school's name, then its city on the next line.
     */
    @Override
    public String toString() {
        return city == null ? name : name + "\n" + city.getName();
    }

    public static class City {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
