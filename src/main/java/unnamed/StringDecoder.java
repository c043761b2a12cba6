package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Reads the strings that the code keeps as byte arrays. It decodes nothing:
 * the data bytes come back as they are (ISO-8859-1) and the key is ignored.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    public static String get(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
