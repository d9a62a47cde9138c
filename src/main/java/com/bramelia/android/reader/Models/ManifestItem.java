package com.bramelia.android.reader.Models;

/**
 * A manifest entry. href is kept as written in the OPF, URL-encoded.
 */
public class ManifestItem {
    public String id;
    public String href;

    public ManifestItem(String id, String href) {
        this.id = id;
        this.href = href;
    }
}
