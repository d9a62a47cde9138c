package com.bramelia.android.reader.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the popup link page (reader_popover_activity).
 */
public class PoppupWebView extends WebView {

    public PoppupWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
