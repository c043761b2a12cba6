/*
 * Encrypts and decrypts strings with a javax.crypto cipher whose algorithm and transformation
 * names come from decoded byte strings. Both methods force key and IV to 16 characters with
 * normalizeKey, build the key and IV from their default-charset bytes, and carry ciphertext as
 * Base64 text and plaintext as UTF-8.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    // pads the value at the front or cuts it so that it is 16 characters long
    private static String normalizeKey(String key) {
        // Example: a 10-character key gives diff -6 and gets the decoded filler prepended six
        // times; a 20-character key keeps its first 16. A null key throws here.
        int diff = key.length() - 16;
        if (diff < 0) {
            StringBuilder adjusted = new StringBuilder("");
            for (int i = 0; i < -diff; i++) {
                adjusted.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            key = adjusted + key;
        } else if (diff > 0) {
            key = key.substring(0, 16);
        }
        return key;
    }

    public static String decrypt(String input, String key, String iv) throws Exception {
        iv = normalizeKey(iv);
        key = normalizeKey(key);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        cipher.init(Cipher.DECRYPT_MODE,
                skeySpec, new IvParameterSpec(iv.getBytes()));
        // Malformed Base64 or input the cipher rejects throws, and the exception passes to the
        // caller.
        byte[] decoded = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));
        return new String(decoded, StandardCharsets.UTF_8);
    }

    public static String encrypt(String input, String key, String iv) throws Exception {
        iv = normalizeKey(iv);
        key = normalizeKey(key);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        cipher.init(Cipher.ENCRYPT_MODE,
                skeySpec, new IvParameterSpec(iv.getBytes()));
        byte[] encrypted = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on one line.
        return new String(Base64.encode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8).trim();
    }
}
