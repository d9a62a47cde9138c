/*
 * Tests Utils helpers on files in a u1 folder under the app directory: the format of md5Hash
 * output, saving and loading text, and zipping a folder without compression and then unzipping it
 * back in place as the P2P transfer does.
 */
package com.bramelia.android.common.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared folder; nothing creates it beforehand, so saveTextFile must make missing parent
     * folders.
     */
    private final File dir = new File(Utils.getAppDirectory(context), "u1");

    @Test
    public void md5HashIsLowerCaseAndZeroPadded() {
        // A digest whose leading bytes are zero must keep them, giving a full 32-character
        // lowercase hex string.
        assertEquals("0000000018e6137ac2caab16074784a6", Utils.md5Hash("jk8ssl"));
        assertEquals("fe65f9c82b14303409a36384e9f7f518", Utils.md5Hash("qwerty1234pass"));
    }

    @Test
    public void textFileRoundTripCreatesFolder() {
        File file = new File(dir, "list.JSON");
        // Non-ASCII text and a trailing newline must survive the round trip unchanged.
        Utils.saveTextFile("[{\"title\":\"Café\"}]\n", file);
        assertEquals("[{\"title\":\"Café\"}]\n", Utils.loadTextFile(file));
        // A missing file loads as an empty result instead of throwing.
        assertEquals("", Utils.loadTextFile(new File(dir, "missing")));
    }

    @Test
    public void zipUncompressedThenUnzipInPlace() throws IOException {
        // As P2P: the sender zips the book folder, the receiver unzips the file into "<name>temp"
        // and renames that folder to the file's name.
        File book = new File(dir, "book");
        Utils.saveTextFile("application/epub+zip", new File(book, "mimetype"));
        Utils.saveTextFile("<html/>", new File(book, "OEBPS/ch1.xhtml"));
        File zip = new File(dir, "received");
        Utils.zipUncompressed(book.getPath(), zip.getPath());
        try (ZipFile zipFile = new ZipFile(zip)) {
            // Entries must be written STORED, not deflated.
            assertEquals(ZipEntry.STORED, zipFile.getEntry("OEBPS/ch1.xhtml").getMethod());
        }

        File folder = Utils.unzip(zip.getPath(), zip.getPath() + "temp");
        // The zip is deleted first so the unzipped folder can take its name.
        assertTrue(zip.delete() && folder.renameTo(zip));
        assertEquals("<html/>", Utils.loadTextFile(new File(zip, "OEBPS/ch1.xhtml")));
        assertEquals("application/epub+zip", Utils.loadTextFile(new File(zip, "mimetype")));
    }
}
