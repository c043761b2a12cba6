package unnamed;

/** Same shape as {@link StringDecoder}: hands on to it. */
public final class StringObfuscator {

    private StringObfuscator() {
    }

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
