package com.bramelia.android.reader.Helpers;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the files of a downloaded book. Scheme: AES/CBC/PKCS5Padding; the key is the first 16
 * bytes of SHA-256 over the UTF-8 bytes of bookKey + encryptKey (the Book-Key header and the
 * user's encrypt_key); an encrypted file is a random 16-byte IV followed by the ciphertext.
 * Reader files are written to the app's private files under their bare names (openFileOutput),
 * where the reader reads them back with openFileInput.
 */
public class BookDecrypter {

    /**
     * src / href / xlink:href attribute values and CSS url(...) references.
     */
    private static final Pattern REFERENCE = Pattern.compile("(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']|url\\(\\s*[\"']?([^\"')]+)");
    /**
     * The resources that are encrypted along with the chapters: stylesheets and images.
     */
    private static final Pattern ENCRYPTED_RESOURCE = Pattern.compile("(?i).+\\.(css|jpe?g|png|gif|svg)");

    /**
     * Decrypts a chapter and the stylesheets and images it references (and those the stylesheets
     * reference) into the private files.
     */
    public static void decryptHtmlFile(Context context, File file, String bookKey, String encryptKey) throws Exception {
        decryptWithResources(context, file, bookKey, encryptKey, new HashSet<String>());
    }

    /**
     * Decrypts the chapter alone into the private files.
     */
    public static void decryptOnlyHtml(Context context, File file, String bookKey, String encryptKey) throws Exception {
        decryptToPrivateFile(context, file, bookKey, encryptKey);
    }

    public static File decryptTocFile(Context context, File file, String bookKey, String encryptKey) throws Exception {
        decryptToPrivateFile(context, file, bookKey, encryptKey);
        return context.getFileStreamPath(file.getName());
    }

    public static File decryptPDFFile(Context context, File file, String bookKey, String encryptKey) throws Exception {
        decryptToPrivateFile(context, file, bookKey, encryptKey);
        return context.getFileStreamPath(file.getName());
    }

    /**
     * Decrypts one audio section to filesDir/audio/&lt;title&gt;/&lt;name&gt;, where the player
     * looks for it.
     */
    public static File decryptAudioFile(Context context, String title, File file, String bookKey, String encryptKey) throws Exception {
        File folder = new File(context.getFilesDir(), "audio" + File.separator + title);
        folder.mkdirs();
        File decrypted = new File(folder, file.getName());
        try {
            decrypt(file, new FileOutputStream(decrypted), bookKey, encryptKey);
        } catch (Exception e) {
            decrypted.delete(); // the player would take a partial copy as done
            throw e;
        }
        return decrypted;
    }

    private static void decryptWithResources(Context context, File file, String bookKey, String encryptKey, Set<String> done) throws Exception {
        byte[] plain = decryptToPrivateFile(context, file, bookKey, encryptKey);
        if (!file.getName().toLowerCase().endsWith(".css") && ENCRYPTED_RESOURCE.matcher(file.getName()).matches())
            return; // an image references nothing
        Matcher matcher = REFERENCE.matcher(new String(plain, StandardCharsets.UTF_8));
        while (matcher.find()) {
            String reference = (matcher.group(1) != null ? matcher.group(1) : matcher.group(2)).trim().split("[#?]", -1)[0];
            if (reference.contains(":") || !ENCRYPTED_RESOURCE.matcher(reference).matches())
                continue; // external links, data: URIs, chapters and unencrypted files
            File resource = new File(file.getParentFile(), URLDecoder.decode(reference, "UTF-8"));
            if (resource.isFile() && done.add(resource.getCanonicalPath()))
                decryptWithResources(context, resource, bookKey, encryptKey, done);
        }
    }

    private static byte[] decryptToPrivateFile(Context context, File file, String bookKey, String encryptKey) throws Exception {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        decrypt(file, plain, bookKey, encryptKey);
        try (OutputStream out = context.openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
            plain.writeTo(out);
        }
        return plain.toByteArray();
    }

    /**
     * Streams the plain text of an encrypted file into out and closes both. A wrong key or a file
     * that is not encrypted fails with an exception (bad padding or a short file).
     */
    private static void decrypt(File file, OutputStream out, String bookKey, String encryptKey) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest((bookKey + encryptKey).getBytes(StandardCharsets.UTF_8));
        try (OutputStream output = out; DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] iv = new byte[16];
            in.readFully(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                byte[] chunk = cipher.update(buffer, 0, read);
                if (chunk != null)
                    output.write(chunk);
            }
            output.write(cipher.doFinal());
        }
    }
}
