// Stand-in for FirebaseUser (firebase-auth, not served), written from the app's calls.
package com.google.firebase.auth;

/**
 * A signed-in Firebase user, known by its user id.
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + "}";
    }
}
