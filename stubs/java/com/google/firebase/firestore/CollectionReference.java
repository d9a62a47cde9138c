// Stand-in for CollectionReference (firebase-firestore, not served), written from the app's calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A collection of documents in memory, each under a generated 20-character id.
 */
public class CollectionReference {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    CollectionReference() {
    }

    /** Stores a copy of data as a new document; a FieldValue.serverTimestamp() becomes the time of storing. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        Map<String, Object> document = new HashMap<>(data);
        document.replaceAll((field, value) -> value == FieldValue.serverTimestamp() ? new Timestamp(new Date()) : value);
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        synchronized (documents) {
            documents.put(id.toString(), document);
        }
        return Tasks.forResult(new DocumentReference(id.toString()));
    }

    /** The stored documents by id, oldest first; read back by tests. */
    public Map<String, Map<String, Object>> storedDocuments() {
        synchronized (documents) {
            return new LinkedHashMap<>(documents);
        }
    }
}
