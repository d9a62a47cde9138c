package com.bramelia.android.booklist.Fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the store, book fair and Sophia pages (booklist_store_fragment, activity_sophia).
 */
public class NestedWebView extends WebView {

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
