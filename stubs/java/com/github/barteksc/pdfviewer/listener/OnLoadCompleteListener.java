// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written from the app's calls.
package com.github.barteksc.pdfviewer.listener;

/** Hears that the document is open. */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
