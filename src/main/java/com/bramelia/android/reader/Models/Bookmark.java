package com.bramelia.android.reader.Models;

/**
 * A bookmark, stored with Gson: the field names are the stored format. pos is the chapter (or
 * page of a fixed book or PDF), percent the position inside the chapter.
 */
public class Bookmark {
    public int pos;
    public float percent = 0;
    public String label;

    public Bookmark(int pos, float percent, String label) {
        this.pos = pos;
        this.percent = percent;
        this.label = label;
    }

    /**
     * percent stays 0 with this constructor.
     */
    public Bookmark(int pos, String label) {
        this.pos = pos;
        this.label = label;
    }
}
