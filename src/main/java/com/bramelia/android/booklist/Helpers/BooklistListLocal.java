package com.bramelia.android.booklist.Helpers;

import android.content.Context;

import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The books imported from files on the device (category "siteload"). The list lives only on the
 * device, in the same JSON form as the server's library, so getListOffline reads it back; there is
 * no link to fetch it from.
 */
public class BooklistListLocal extends BooklistList {

    public BooklistListLocal(Context context, User user) {
        super(context, user, null);
        file = new File(Utils.getAppDirectory(context), Utils.md5Hash(user.id) + File.separator +
                Utils.md5Hash(user.id + "_localBooklist.JSON"));
        link = null;
    }

    /**
     * Imports the pdf, epub or json file at path into the app's storage and adds it to the local
     * list as a downloaded book. Throws when the file cannot be imported.
     */
    public static void sideLoad(Context context, String path, User user) throws Exception {
        BooklistListItem item = new BooklistListItem(context, user, path);
        BooklistListLocal local = new BooklistListLocal(context, user);
        JSONArray items = local.exists() ? local.getJSONArray() : new JSONArray();
        items.put(new JSONObject()
                .put("book_id", item.getId())
                .put("title", item.getTitle())
                .put("a_name", item.getAuthor())
                .put("p_name", item.getPublisher())
                .put("isbn", item.getIsbn())
                .put("category_id", item.getCategory_id())
                .put("borrowed_from", item.getBorrowed_from())
                .put("borrowed_to", item.getBorrowed_to())
                .put("epub_type", item.getEpub_type())
                .put("share", "N"));
        Utils.saveTextFile(items.toString(), local.file);
        BookDownloadService.storeStatus(context, BookDownloadService.STATUS_DOWNLOADED, user.id, item.getId());
    }

    /**
     * Takes the item off the local list. Its files are left to the caller.
     */
    public static void remove(Context context, User user, BooklistListItem item) throws JSONException {
        BooklistListLocal local = new BooklistListLocal(context, user);
        if (!local.exists())
            return;
        JSONArray items = local.getJSONArray();
        for (int i = items.length() - 1; i >= 0; i--) {
            if (items.getJSONObject(i).getString("book_id").equals(item.getId()))
                items.remove(i);
        }
        Utils.saveTextFile(items.toString(), local.file);
    }
}
