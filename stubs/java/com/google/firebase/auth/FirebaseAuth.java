// Stand-in for FirebaseAuth (firebase-auth, not served), written from the app's calls. No real sign-in can happen here.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The signed-in Firebase user of this process. A custom token is a JWT; its signature can't be
 * checked here, so signing in takes the user id from the token's "uid" claim.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Null when no one is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the token's user; the task fails on a token that isn't a JWT with a "uid" claim. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        String[] parts = token.split("\\.");
        try {
            if (parts.length != 3) {
                throw new IllegalArgumentException("not a JWT");
            }
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            currentUser = new FirebaseUser(claims.getString("uid"));
        } catch (Exception e) {
            return Tasks.forException(new FirebaseException("Invalid custom token: " + e.getMessage(), e));
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }
}
