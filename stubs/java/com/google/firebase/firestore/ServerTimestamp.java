// Stand-in for the ServerTimestamp annotation (firebase-firestore, not served), written from the app's calls.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Timestamp property of an object the database would fill in when storing it. This
 * stand-in stores maps only (CollectionReference.add), so nothing reads the mark.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ServerTimestamp {
}
