package com.bramelia.android.reader.Models;

import java.util.ArrayList;

/**
 * The package document of an EPUB, as read by BookParserOPF. Manifest hrefs keep their URL
 * encoding; tocHref is decoded and relative to the OPF's folder.
 */
public class OPF {
    public float version;
    public MetaData meta = new MetaData();
    public ArrayList<ManifestItem> manifestItems = new ArrayList<>();
    public ArrayList<SpineItem> spineItems = new ArrayList<>();
    /**
     * The NCX for EPUB 2, the nav document for EPUB 3.
     */
    public String tocHref;
    /**
     * The spine's page-progression-direction ("ltr" or "rtl"), null when absent.
     */
    public String pageProgressionDirection;
}
