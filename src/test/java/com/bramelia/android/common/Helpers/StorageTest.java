/*
 * Round-trips values through Storage: lists are restored with the TypeToken they were stored
 * under, objects with a class, and a missing key, a different user scope or text that won't parse
 * each come back as null.
 */
package com.bramelia.android.common.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bramelia.android.reader.Models.FontSettings;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsAndObjectsComeBackTyped() {
        Storage.storeArrayList(context, new ArrayList<>(Arrays.asList("a", "b")), "LIST", "user1");
        ArrayList<String> list = Storage.restoreArrayList(context, new TypeToken<ArrayList<String>>() {}, "LIST", "user1");
        assertEquals(Arrays.asList("a", "b"), list);
        // The list stored for user1 is not found when the same key is read with a null user.
        assertNull(Storage.restoreArrayList(context, new TypeToken<ArrayList<String>>() {}, "LIST", null));

        // Text that isn't valid JSON must yield null instead of an exception.
        Storage.storeString(context, "{broken", "BAD", null);
        assertNull(Storage.restoreArrayList(context, new TypeToken<ArrayList<String>>() {}, "BAD", null));

        Storage.storeObject(context, new ArrayList<>(Arrays.asList(1.0, 2.0)), "OBJ");
        ArrayList<?> restored = Storage.restoreObject(context, ArrayList.class, "OBJ");
        // Gson reads untyped numbers back as Double, so doubles are stored for the restored list
        // to compare equal.
        assertEquals(Arrays.asList(1.0, 2.0), restored);
        assertNull(Storage.restoreObject(context, FontSettings.class, "NONE"));
    }
}
