// Stand-in for AccessToken of the Facebook SDK, written from the app's calls.
package com.facebook;

import org.json.JSONObject;

import java.util.Set;

/**
 * Proof of a sign-in: the signed-in account and the permissions it granted. Valid while it is
 * the current token, that is until the next sign-in or LoginManager.logOut.
 */
public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    final JSONObject account;
    final Set<String> permissions;

    public AccessToken(JSONObject account, Set<String> permissions) {
        this.account = account;
        this.permissions = permissions;
    }

    static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
