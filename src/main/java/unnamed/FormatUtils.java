/*
 * Turns numbers into text. Format strings and unit suffixes are decoded on each call, and byte
 * sizes are scaled by powers of 1024 and rounded half-up through BigDecimal. It also offers a
 * digit check, an array maximum and one-decimal rounding.
 */
package unnamed;

import java.math.BigDecimal;

public class FormatUtils {

    public static String formatDecimal(double value) {
        return String.format(StringDecoder.decode(new byte[]{},
                new byte[]{}), value);
    }

    /**
     * Picks the largest power of 1024 that size reaches. For example, 1536 with round 1 gives 1536
     * / 1024 = 1.5, shown as "1.5" plus the second suffix. Below 1024 the raw double is used
     * unrounded, so 512 gives "512.0"; negative sizes also land in that first branch.
     */
    public static String formatBytes(double size, int round) {
        if (size / 1024 < 1) {
            return size + StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (size / Math.pow(1024, 2) < 1) {
            // Going through Double.toString gives BigDecimal the shortest decimal form of the
            // quotient instead of its full binary expansion.
            return new BigDecimal(Double.toString(size / 1024)).setScale(round,
                    BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (size / Math.pow(1024, 3) < 1) {
            return new BigDecimal(Double.toString(size / Math.pow(1024, 2)))
                .setScale(round, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (size / Math.pow(1024, 4) < 1) {
            return new BigDecimal(Double.toString(size / Math.pow(1024, 3)))
                .setScale(round, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            // This branch hands the double to BigDecimal directly, so rounding works on its exact
            // binary value.
            return new BigDecimal(size / Math.pow(1024, 4)).setScale(round, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
    }

    /**
     * Accepts every character Character.isDigit accepts, including non-ASCII digits; an empty
     * string returns true because the loop never runs.
     */
    public static boolean isNumeric(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String formatPercent(double value) {
        return String.format(StringDecoder.decode(new byte[]{},
                new byte[]{}), value);
    }

    public static String formatRatio(double value) {
        return String.format(StringDecoder.decode(new byte[]{},
                new byte[]{}), value);
    }

    /**
     * values must be non-empty: a zero-length array throws ArrayIndexOutOfBoundsException at
     * values[0], and a null array throws NullPointerException.
     */
    public static int max(int[] values) {
        int max = values[0];
        for (int val : values) {
            if (val > max)
                max = val;
        }
        return max;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value; for example, 1.25 is exact and rounds
     * half-up to 1.3.
     */
    public static double roundOneDecimal(double value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
