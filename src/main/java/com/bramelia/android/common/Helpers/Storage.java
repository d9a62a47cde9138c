/*
 * Persists values in Android SharedPreferences, turning objects and lists into JSON with Gson and
 * storing primitives directly. Every method except storeObject and restoreObject takes an option
 * that picks the file: null means the app's default preferences, and anything else names a
 * separate file opened in multi-process mode. Writes use apply, so they reach memory at once and
 * disk later. When a key is absent, reads return null, 0, false or, for restoreBooleanTrue, true.
 * A key should be read back by the restore method for its type, on the same file.
 */
package com.bramelia.android.common.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Storage {

    /**
     * Always writes to the default file, so clearStorageItem or clearStorage with a null option
     * also removes this value.
     */
    public static  void storeObject(Context context, Object object, String storeStr) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(object);
        editor.putString(storeStr, json);
        editor.apply();
    }

    /**
     * Reads only the default file, and an absent key gives null. Malformed JSON is not caught
     * here, so Gson's exception reaches the caller, unlike in restoreArrayList.
     */
    public static <T> T restoreObject(Context context, Class<T> objClass, String storeStr) {
        T object;
        SharedPreferences storage = PreferenceManager.getDefaultSharedPreferences(context);
        String json = storage.getString(storeStr, null);
        if (json != null) {
            Gson gson = new Gson();
            object = gson.fromJson(json, objClass);
        } else {
            object = null;
        }
        return object;
    }

    /**
     * The whole list becomes one JSON array string under storeStr, replacing any earlier value. A
     * null list is written as the JSON text null, which restores as null.
     */
    public static void storeArrayList(Context context, ArrayList<?> objArray, String storeStr, String option) {
        SharedPreferences.Editor editor;
        if (option == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } else {
            // MODE_MULTI_PROCESS makes getSharedPreferences reload the file if another process
            // changed it; the default file is opened without this mode.
            editor = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS).edit();
        }
        Gson gson = new Gson();
        String json = gson.toJson(objArray);
        editor.putString(storeStr,json);
        editor.apply();
    }

    /**
     * The caller passes a TypeToken such as new TypeToken<ArrayList<Item>>(){} because erasure
     * strips the element type from ArrayList.class; without it, Gson would build generic maps
     * instead of the element class. Returns null when the key is absent or the JSON fails to
     * parse.
     */
    public static <T> ArrayList<T> restoreArrayList(Context context, TypeToken<ArrayList<T>> typeToken, String storeStr, String option) {
        ArrayList<T> objArray = null;
        SharedPreferences storage;
        if (option == null) {
            storage = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            storage = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS);
        }
        Gson gson = new Gson();
        String json = storage.getString(storeStr, null);
        if (json != null) {
            try {
                objArray = gson.fromJson(json, typeToken.getType());
            } catch (IllegalStateException | JsonSyntaxException e) {
                objArray = null;
            }
        }
        return objArray;
    }

    public static void storeString(Context context, String thisStr,  String storeStr, String option) {
        SharedPreferences.Editor editor;
        if (option == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } else {
            editor = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS).edit();
        }
        editor.putString(storeStr, thisStr);
        editor.apply();
    }

    /**
     * Returns null when the key is absent. A key holding another type throws ClassCastException.
     */
    public static String restoreString(Context context, String storeStr, String option) {
        String thisStr = null;
        SharedPreferences storage;
        if (option == null) {
            storage = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            storage = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS);
        }
        thisStr = storage.getString(storeStr, null);
        return thisStr;
    }

    public static void storeInt(Context context, int thisInt,  String storeStr, String option) {
        SharedPreferences.Editor editor;
        if (option == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } else {
            editor = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS).edit();
        }
        editor.putInt(storeStr, thisInt);
        editor.apply();
    }

    public static int restoreInt(Context context, String storeStr, String option) {
        int thisInt = 0;
        SharedPreferences storage;
        if (option == null) {
            storage = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            storage = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS);
        }
        // An absent key reads as 0, which the caller cannot tell apart from a stored 0.
        thisInt = storage.getInt(storeStr, 0);
        return thisInt;
    }

    public static void storeFloat(Context context, float thisFloat,  String storeStr, String option) {
        SharedPreferences.Editor editor;
        if (option == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } else {
            editor = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS).edit();
        }
        editor.putFloat(storeStr, thisFloat);
        editor.apply();
    }

    public static float restoreFloat(Context context, String storeStr, String option) {
        float thisFloat = 0;
        SharedPreferences storage;
        if (option == null) {
            storage = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            storage = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS);
        }
        thisFloat = storage.getFloat(storeStr, 0);
        return thisFloat;
    }

    public static void storeBoolean(Context context, boolean thisBool,  String storeStr, String option) {
        SharedPreferences.Editor editor;
        if (option == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } else {
            editor = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS).edit();
        }
        editor.putBoolean(storeStr, thisBool);
        editor.apply();
    }

    public static boolean restoreBoolean(Context context, String storeStr, String option) {
        boolean thisBool = false;
        SharedPreferences storage;
        if (option == null) {
            storage = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            storage = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS);
        }
        thisBool = storage.getBoolean(storeStr, false);
        return thisBool;
    }

    /**
     * Differs from restoreBoolean only in its default: an absent key reads as true.
     */
    public static boolean restoreBooleanTrue(Context context, String storeStr, String option) {
        boolean thisBool = true;
        SharedPreferences storage;
        if (option == null) {
            storage = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            storage = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS);
        }
        thisBool = storage.getBoolean(storeStr, true);
        return thisBool;
    }

    /**
     * Removes just this key from the chosen file, so a later restore returns that type's default.
     */
    public static void clearStorageItem(Context context, String storeStr, String option) {
        SharedPreferences.Editor editor;
        if (option == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } else {
            editor = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS).edit();
        }
        editor.remove(storeStr);
        editor.apply();
    }

    /**
     * Empties the chosen file. With a null option this wipes every key in the default file,
     * including those written by storeObject.
     */
    public static void clearStorage(Context context, String option) {
        SharedPreferences.Editor editor;
        if (option == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        } else {
            editor = context.getSharedPreferences(option, Context.MODE_MULTI_PROCESS).edit();
        }
        editor.clear();
        editor.apply();
    }
}
