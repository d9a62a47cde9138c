/*
 * Drives ImageDownloader's two steps directly instead of running it as a task. onPostExecute
 * reports to the listener whatever the cover file under the app directory yields, and
 * doInBackground fetches a URL and writes the body to a file named by the book key. Both tests
 * share the application context and that directory.
 */
package com.bramelia.android.common.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Last response the listener passed on; the first test reads it after each onPostExecute.
     */
    private String result;

    @Test
    public void failedDownloadIsReportedToTheListener() {
        ImageDownloader downloader = new ImageDownloader(context, "42", (response, bookKey) -> result = response);
        // With no file named 42 saved yet, the listener still receives a non-null response.
        downloader.onPostExecute(null);
        assertNotNull(result); // no cover file: CoverImageView shows "title by author"

        // Writing text under the key's file name makes a cover file exist, which turns the
        // listener's response to null.
        Utils.saveTextFile("gif", new File(Utils.getAppDirectory(context), "42"));
        downloader.onPostExecute(null); // a saved GIF also returns no bitmap
        assertNull(result);
    }

    @Test
    public void gifCoverIsSavedWhateverTheHeaderCase() throws Exception {
        // The JDK's server sends "Content-type"; the JDK client's header map is case-sensitive.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The handler sends Content-Type in mixed case and a three-byte body.
        server.createContext("/c.gif", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/gif");
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("GIF".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // Runs on the test thread with a null listener; the finally block stops the server
            // even if the fetch throws.
            new ImageDownloader(context, "7", null).doInBackground("http://localhost:" + server.getAddress().getPort() + "/c.gif");
        } finally {
            server.stop(0);
        }
        // The body must land in the file named by the key 7.
        assertEquals("GIF", Utils.loadTextFile(new File(Utils.getAppDirectory(context), "7")));
    }
}
