package com.bramelia.android.booklist.Helpers;

import android.content.Context;

import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's editors' choice, fetched like BooklistListRecommended with the same request body.
 * The reply is a JSON object whose "editors_choice" array holds the items.
 */
public class BooklistListEditors extends BooklistList {
    public BooklistListEditors(Context context, User user, OnBooklistFetchListener onBooklistFetchListener) {
        super(context, user, onBooklistFetchListener);
        file = new File(Utils.getAppDirectory(context), Utils.md5Hash(user.id) + File.separator +
                Utils.md5Hash(user.id + "_editorsBooklist.JSON"));
        link = "https://api.ebookstore.example/index.php/tabdata/editors_choice";
    }

    @Override
    protected JSONArray getJSONArray() throws JSONException {
        return new JSONObject(Utils.loadTextFile(file)).getJSONArray("editors_choice");
    }
}
