// Stand-in for the PRDownloader library (com.downloader), written from the app's calls.
package com.downloader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP(S) on a pool of background threads and tells the listeners on the
 * main thread. Initialize before the first download.
 */
public final class PRDownloader {

    private static PRDownloaderConfig config;
    private static ExecutorService executor;

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        initialize(context, PRDownloaderConfig.newBuilder().build());
    }

    /**
     * Takes the new settings; a pool that was shut down is replaced, a running one kept.
     */
    public static synchronized void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.config = config;
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
        }
    }

    /**
     * Starts describing a download of url into the file fileName of the folder dirPath.
     */
    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    /**
     * Stops every download: those still running end without calling their listeners and leave
     * their partial file.
     */
    public static synchronized void shutDown() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** Runs a started request on the pool. */
    static synchronized void enqueue(Runnable download) {
        executor.execute(download);
    }

    static PRDownloaderConfig getConfig() {
        return config;
    }
}
