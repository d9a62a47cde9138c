// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo), written from the app's calls.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the adapters that give a ReaderView one MuPDFPageView per page of a core.
 */
public abstract class MuPDFPageAdapter extends BaseAdapter {

    protected final Context context;
    protected final MuPDFCore core;

    public MuPDFPageAdapter(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }
}
