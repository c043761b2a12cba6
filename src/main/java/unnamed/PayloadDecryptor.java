package unnamed;

/**
 * Decrypts what the server encrypts for the app (the Alipay sign-in's auth info), and encrypts for it, with the app's key. The key and
 * the cipher are not in the first commit (the code hides them), so nothing can be decrypted here: decrypt answers
 * no bytes, as for any payload it can't decrypt.
 */
public final class PayloadDecryptor {

    private PayloadDecryptor() {
    }

    public static byte[] decrypt(byte[] data) {
        return new byte[0];
    }

    /** Encrypts for the server with the app's key, which is not here either: answers no bytes. */
    public static byte[] encrypt(byte[] data, int flags) {
        return new byte[0];
    }
}
