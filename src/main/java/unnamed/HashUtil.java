/*
 * Computes message digests and renders them as lowercase hex: for a whole file, for a string's
 * bytes, or cut to a 16-character middle slice. Each call gets the algorithm name from
 * StringDecoder. The string methods build hex through bytesToHex and byteToHex, while fileDigest
 * formats through BigInteger. Failures are printed and come back as null, or as the unchanged
 * input in toShortDigest.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class HashUtil {
    private static final String[] hexDigits = {};

    public static String fileDigest(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only so the digest reads it without a read loop; the stream
            // is closed in finally, and any failure leaves value null.
            MappedByteBuffer byteBuffer =
                    in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            digest.update(byteBuffer);
            BigInteger bi = new BigInteger(1, digest.digest());
            // Signum 1 keeps the number positive, and a width of twice the digest length keeps
            // leading zeros, e.g. a 16-byte digest gives "%032x".
            value = String.format("%0" + digest.getDigestLength() * 2 + "x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public static String toShortDigest(String source) {

        String longDigest = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            longDigest = bytesToHex(digest.digest(source.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a 32-character hex string is cut: characters 8 to 23 give a 16-character result;
        // any other length or a failure returns the source as is.
        if (longDigest != null && longDigest.length() == 32) {
            return longDigest.substring(8, 24);
        } else {
            return source;
        }
    }

    private static String byteToHex(byte b) {
        int n = b;
        // Shifts a negative byte into 0..255 before splitting it into high and low nibble, e.g. -1
        // becomes 255, giving indexes 15 and 15.
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    public static String digestHex(String origin) {
        String resultString = null;
        try {
            // A null origin throws here and is caught, so the method returns null; if only the
            // digest lookup fails, it returns the copied input.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            resultString = bytesToHex(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }
}
