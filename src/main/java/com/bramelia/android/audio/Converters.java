/*
 * Gson helpers that turn a JSON array string into an ArrayList of Integer and back; "[1,2]"
 * becomes a two-element list. The TypeToken keeps the element type for parsing.
 */
package com.bramelia.android.audio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Converters {

        public static ArrayList<Integer> fromInt(String string){
            Type listType = new TypeToken<ArrayList<Integer>>(){}.getType();
            return new Gson().fromJson(string, listType);
        }

        public static String fromArrayList(ArrayList<Integer> list){
            Gson gson = new Gson();
            return gson.toJson(list);
        }

}
