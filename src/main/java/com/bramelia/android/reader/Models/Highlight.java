/*
 * One text highlight, with its position, a fraction, a label, serialized JSON, an optional note
 * and a colour resource. Identity rests only on the numeric id, which equals and hashCode both use
 * and toString prints.
 */
package com.bramelia.android.reader.Models;

import com.bramelia.android.R;

public class Highlight {

    public static final String TAG_HIGHLIGHT = "TAG_HIGHLIGHT";

    public int pos;
    public float percent = 0;
    public String label;
    public String JSON;
    public long id;
    public String note;
    public int colorResource;
    /**
     * Both constructors set the orange colour. Only this one sets percent; note stays null in
     * both.
     */
    public Highlight(int pos, float percent, long id, String label, String JSON) {
        this.pos = pos;
        this.percent = percent;
        this.label = label;
        this.JSON = JSON;
        this.id = id;
        colorResource = R.color.reader_highlight_orange;
    }

    /**
     * percent keeps its field default of 0.
     */
    public Highlight(int pos, long id, String label, String JSON) {
        this.pos = pos;
        this.label = label;
        this.JSON = JSON;
        this.id = id;
        this.colorResource = R.color.reader_highlight_orange;
    }

    @Override
    public String toString() {
        return id + "";
    }

    @Override
    public boolean equals(Object obj) {
        // Two highlights with the same id are equal even if their positions or text differ.
        if (obj instanceof Highlight) {
            Highlight other = (Highlight) obj;
            return other.id == id;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, matching equals.
        return (int) (id ^ (id >>> 32));
    }
}
