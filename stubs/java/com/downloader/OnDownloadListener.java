// Stand-in for the PRDownloader library (com.downloader), written from the app's calls.
package com.downloader;

/**
 * Hears, on the main thread, how a download ended.
 */
public interface OnDownloadListener {

    /** The file is complete under its own name. */
    void onDownloadComplete();

    void onError(Error error);
}
