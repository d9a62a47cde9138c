// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written from the app's calls.
package com.github.barteksc.pdfviewer.util;

/** How a page is scaled into the view. */
public enum FitPolicy {
    /** As wide as the view. */
    WIDTH,
    /** As large as fits both ways. */
    BOTH
}
