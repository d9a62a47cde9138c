// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written from the app's calls.
package com.github.barteksc.pdfviewer.listener;

/** Hears that another page (0-based) became the current one. */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
