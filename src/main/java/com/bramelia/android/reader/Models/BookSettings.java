package com.bramelia.android.reader.Models;

/**
 * Rendition settings of a book: layout "pre-paginated" or "reflowable"; orientation "landscape",
 * "portrait" or "auto"; spread "none", "landscape", "portrait", "both" or "auto".
 */
public class BookSettings {
    public String fixedLayput;
    public String orientation;
    public String spread;

    public BookSettings(String fixedLayput, String orientation, String spread) {
        this.fixedLayput = fixedLayput;
        this.orientation = orientation;
        this.spread = spread;
    }
}
