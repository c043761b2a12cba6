package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts what the server encrypts for the app (the Alipay sign-in's auth info) with the app's key. The key is
 * not in the first commit (the code hides its keys), so there is none here: decrypt answers no bytes, as for any
 * payload it can't decrypt.
 */
public final class PayloadDecryptor {
    private static final byte[] KEY = new byte[0];

    private PayloadDecryptor() {
    }

    public static byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
