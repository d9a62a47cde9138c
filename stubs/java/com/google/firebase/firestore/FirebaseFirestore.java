// Stand-in for FirebaseFirestore (firebase-firestore, not served), written from the app's calls.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * A database of collections of documents, kept in this process's memory.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference collection = collections.get(collectionPath);
        if (collection == null) {
            collection = new CollectionReference();
            collections.put(collectionPath, collection);
        }
        return collection;
    }
}
