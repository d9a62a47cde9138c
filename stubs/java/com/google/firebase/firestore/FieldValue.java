// Stand-in for FieldValue (firebase-firestore, not served), written from the app's calls.
package com.google.firebase.firestore;

/**
 * A value that the database fills in when it stores a document.
 */
public final class FieldValue {

    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    /** Stands for the time at which the document is stored. */
    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
