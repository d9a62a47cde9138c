package com.bramelia.android.reader.Models;

import java.util.ArrayList;

/**
 * The OPF metadata block. Fields missing from the book stay null.
 */
public class MetaData {
    public ArrayList<MetaDataMeta> metas = new ArrayList<>();
    public String title;
    public String author;
    public String publisher;
    public String isbn;
    public String language;
    /**
     * The cover image href (decoded), relative to the OPF's folder.
     */
    public String coverHref;
    /**
     * The title's writing direction ("ltr" or "rtl").
     */
    public String dir;
}
