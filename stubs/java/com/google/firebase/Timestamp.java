// Stand-in for com.google.firebase.Timestamp (from firebase-firestore, not served), written from the app's calls.
package com.google.firebase;

import java.util.Date;

/**
 * A point in time as seconds and nanoseconds since the epoch.
 */
public final class Timestamp {

    private final long seconds;
    private final int nanoseconds;

    public Timestamp(Date date) {
        long millis = date.getTime();
        seconds = Math.floorDiv(millis, 1000L);
        nanoseconds = (int) Math.floorMod(millis, 1000L) * 1_000_000;
    }

    @Override
    public String toString() {
        return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")";
    }
}
