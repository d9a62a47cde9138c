package com.bramelia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/** Room from tests: DAO calls off the main thread, LiveData waits, singleton reset. */
public final class RoomTestUtil {

    /** Runs a DAO call on a worker thread (Room refuses the main thread) and returns its result. */
    public static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Observes the LiveData and idles the main looper until its value matches (at most 5 s). */
    public static <T> T await(LiveData<T> data, Predicate<T> until) throws InterruptedException {
        data.observeForever(value -> { });
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.test(data.getValue())) {
                return data.getValue();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("LiveData never matched, last value " + data.getValue());
    }

    /** Closes the database held by the static "instance" field of dbClass and clears the field. */
    public static void reset(Class<? extends RoomDatabase> dbClass) throws Exception {
        Field instance = dbClass.getDeclaredField("instance");
        instance.setAccessible(true);
        RoomDatabase db = (RoomDatabase) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }
}
