// Stand-in for the PRDownloader library (com.downloader), written from the app's calls.
package com.downloader;

/**
 * Hears, on the main thread, how far a download has come.
 */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
