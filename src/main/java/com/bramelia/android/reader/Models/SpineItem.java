package com.bramelia.android.reader.Models;

/**
 * A spine itemref; idref names a ManifestItem id.
 */
public class SpineItem {
    public String idref;

    public SpineItem(String idref) {
        this.idref = idref;
    }
}
