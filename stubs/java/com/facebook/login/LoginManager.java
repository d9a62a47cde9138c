// Stand-in for LoginManager of the Facebook SDK, written from the app's calls. No real sign-in can happen here.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Signs in the Facebook account set on this machine: a JSON file (id, name, email, picture,
 * cover) at the path in the system property "facebook.account", by default
 * stubs/facebook-account.json.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Signs the account in with these permissions and public_profile; its token becomes the current one. */
    public LoginResult logIn(Collection<String> permissions) {
        String path = System.getProperty("facebook.account", "stubs/facebook-account.json");
        JSONObject account;
        try {
            account = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            account.getString("id");
        } catch (IOException | JSONException e) {
            throw new FacebookException("No Facebook account in " + path, e);
        }
        Set<String> granted = new LinkedHashSet<>(permissions);
        granted.add("public_profile");
        AccessToken accessToken = new AccessToken(account, granted);
        AccessToken.setCurrentAccessToken(accessToken);
        return new LoginResult(accessToken);
    }

    /** Ends the sign-in: the token given out stops being valid. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
