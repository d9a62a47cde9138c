// Stand-in for DocumentReference (firebase-firestore, not served), written from the app's calls.
package com.google.firebase.firestore;

/**
 * The id of a stored document.
 */
public class DocumentReference {

    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
