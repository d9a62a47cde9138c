package com.bramelia.android.booklist.Helpers;

import android.content.Context;
import android.net.Uri;

import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;

import java.io.File;

/**
 * The books of the e-library behind one beacon (or scanned QR code). The request is the library
 * request plus "beacon_id"; the reply is a JSON array of items, cached per beacon, or the
 * library-portal reply that BooklistList hands to ElibActivity.
 */
public class BooklistListBeacon extends BooklistList {

    private final String beaconId;

    public BooklistListBeacon(Context context, User user, String shortUuid, OnBooklistFetchListener onBooklistFetchListener) {
        super(context, user, onBooklistFetchListener);
        this.beaconId = shortUuid;
        file = new File(Utils.getAppDirectory(context), Utils.md5Hash(user.id) + File.separator +
                Utils.md5Hash(user.id + "_" + shortUuid + "_beaconBooklist.JSON"));
        link = "https://api.ebookstore.example/index.php/beacon/e_library";
    }

    @Override
    protected String getPostData() {
        return super.getPostData() + "&" + new Uri.Builder()
                .appendQueryParameter("beacon_id", beaconId).build().getEncodedQuery();
    }
}
