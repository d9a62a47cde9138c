/*
 * Checks under Robolectric that book files encrypted as a real book is are decrypted into the
 * app's private storage. The helper encrypted writes each file into a temporary folder laid out
 * like an unpacked book. The tests then call BookDecrypter with the same two keys and read the
 * results back through the application context. The audio test also expects that a failed
 * decryption leaves no copy behind.
 */
package com.bramelia.android.reader.Helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class BookDecrypterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The scheme of the brief: AES/CBC/PKCS5Padding, key = SHA-256(bookKey + encryptKey)[0..16],
     * file = IV + ciphertext.
     */
    private File encrypted(String path, String plain) throws Exception {
        // A fresh random IV is used for every file, so the decrypter can only succeed by reading
        // it back from the first 16 bytes of the file.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        // The hashed text is "book-key-1" followed by "user-key", the two keys the tests pass to
        // BookDecrypter, so both sides derive the same key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("book-key-1user-key".getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] file = new byte[16 + body.length];
        System.arraycopy(iv, 0, file, 0, 16);
        System.arraycopy(body, 0, file, 16, body.length);
        File out = new File(tmp.getRoot(), path);
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), file);
        return out;
    }

    private String privateFile(String name) throws Exception {
        try (InputStream in = context.openFileInput(name)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void chapterIsDecryptedWithItsStylesheetAndImages() throws Exception {
        // One chapter covers several kinds of reference: a single-quoted stylesheet link, a bare
        // "#" anchor, a percent-encoded image path and a link with a fragment to another chapter.
        String html = "<html><head><link href='../Styles/book.css' rel='stylesheet'/></head><body><a href=\"#\">top</a><img src=\"../Images/a%20b.png\"/><a href='ch2.xhtml#x'>next</a></body></html>";
        File chapter = encrypted("OEBPS/Text/ch1.xhtml", html);
        // The stylesheet's url() is relative to the Styles folder, so bg.jpg can only appear if
        // the decrypter also follows references inside the CSS.
        encrypted("OEBPS/Styles/book.css", "body { background: url('../Images/bg.jpg') }");
        encrypted("OEBPS/Images/a b.png", "PNG");
        encrypted("OEBPS/Images/bg.jpg", "JPG");
        encrypted("OEBPS/Text/ch2.xhtml", "other chapter");

        BookDecrypter.decryptHtmlFile(context, chapter, "book-key-1", "user-key");
        assertEquals(html, privateFile("ch1.xhtml"));
        assertEquals("PNG", privateFile("a b.png"));
        assertEquals("JPG", privateFile("bg.jpg"));
        assertFalse(context.getFileStreamPath("ch2.xhtml").exists()); // links are not resources
    }

    @Test
    public void audioGoesToTheTitleFolder() throws Exception {
        File decrypted = BookDecrypter.decryptAudioFile(context, "My Book", encrypted("My Book/01.mp3", "ID3 audio"), "book-key-1", "user-key");
        assertEquals(new File(context.getFilesDir(), "audio/My Book/01.mp3"), decrypted);
        assertArrayEquals("ID3 audio".getBytes("UTF-8"), Files.readAllBytes(decrypted.toPath()));

        File broken = tmp.newFile("02.mp3"); // shorter than an IV
        Files.write(broken.toPath(), "ID3".getBytes("UTF-8"));
        try {
            BookDecrypter.decryptAudioFile(context, "My Book", broken, "book-key-1", "user-key");
            // fail() throws AssertionError, which is not an Exception, so it escapes the catch
            // below and fails the test when nothing was thrown.
            fail();
        } catch (Exception expected) {
            // the player reuses any copy it finds, so none may be left
            assertFalse(new File(context.getFilesDir(), "audio/My Book/02.mp3").exists());
        }
    }
}
