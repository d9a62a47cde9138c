package com.bramelia.android.login.Models;

/**
 * An e-library the user belongs to, from the "lib" array of the login reply. Stored inside the
 * User's JSON; url is its base URL
 * (scheme and host), which the store loads in place of its own link.
 */
public class ELibrary {

    private String libId;
    private String name;
    private String url;

    public ELibrary(String libId, String name, String url) {
        this.libId = libId;
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
