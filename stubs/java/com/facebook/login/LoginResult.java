// Stand-in for LoginResult of the Facebook SDK, written from the app's calls.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * The outcome of a successful sign-in.
 */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
