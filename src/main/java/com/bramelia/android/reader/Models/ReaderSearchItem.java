package com.bramelia.android.reader.Models;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * One search result: the chapter, the query and a lower-cased preview around the match. pos -1
 * is the "Loading" row and -2 the "No results" row.
 */
public class ReaderSearchItem {
    public int pos;
    public String searched;
    public String preview;

    public ReaderSearchItem(int pos, String searched, String preview) {
        this.pos = pos;
        this.searched = searched;
        this.preview = preview;
    }

    /**
     * The preview with each run of whitespace (line breaks left by the stripped markup) as one
     * space, and every occurrence of the query in bold, ignoring case.
     */
    public CharSequence getHighlightedText() {
        String shown = preview.replaceAll("\\s+", " ").trim();
        SpannableString text = new SpannableString(shown);
        String lower = shown.toLowerCase();
        String query = searched.toLowerCase();
        for (int i = lower.indexOf(query); i >= 0 && query.length() > 0; i = lower.indexOf(query, i + query.length())) {
            text.setSpan(new StyleSpan(Typeface.BOLD), i, i + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
