/*
 * Supplies the recommended booklist from a per-user cached JSON file, taking only its "bestseller"
 * array; the cache location and the fetch endpoint are set into the inherited file and link fields
 * at construction.
 */
package com.bramelia.android.booklist.Helpers;

import android.content.Context;

import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooklistListRecommended extends BooklistList {
    public BooklistListRecommended(Context context, User user, OnBooklistFetchListener onBooklistFetchListener) {
        super(context, user, onBooklistFetchListener);
        // The cache sits in a per-user folder named by the MD5 of the user id, and the file name
        // is the MD5 of the id plus a fixed suffix, so each user gets a separate file.
        file = new File(Utils.getAppDirectory(context), Utils.md5Hash(user.id) + File.separator +
                Utils.md5Hash(user.id + "_recommendedBooklist.JSON"));
        link = "https://api.ebookstore.example/index.php/tabdata";
    }
    
    @Override
    protected JSONArray getJSONArray() throws JSONException {
        // Throws JSONException, caught by the caller, if the cached text is not a JSON object or
        // has no "bestseller" array.
        String json = Utils.loadTextFile(file);
        JSONObject jsonObject = new JSONObject(json);
        return new JSONArray(jsonObject.getJSONArray("bestseller").toString());
    }
}
