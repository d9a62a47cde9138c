// Server stand-in (test code): the book encryption that reader.Helpers.BookDecrypter reverses.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with key = the first 16 bytes of SHA-256 over the UTF-8 bytes of
 * (bookKey + encryptKey); the result is a random 16-byte IV followed by the ciphertext.
 */
public final class BookCrypt {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] encrypt(byte[] plain, String bookKey, String encryptKey) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest((bookKey + encryptKey).getBytes(StandardCharsets.UTF_8)), 16);
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }
}
