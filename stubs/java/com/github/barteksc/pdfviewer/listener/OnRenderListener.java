// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written from the app's calls.
package com.github.barteksc.pdfviewer.listener;

/** Hears that the pages were laid out and drawn for the first time. */
public interface OnRenderListener {

    void onInitiallyRendered(int nbPages);
}
