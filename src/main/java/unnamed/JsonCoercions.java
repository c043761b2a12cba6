/*
 * Converts loosely typed JSON values to boxed Java types and builds JSONException errors. The
 * converters return null instead of throwing when a value cannot be converted. The error helpers
 * always throw, so their declared return value is never reached.
 */
package unnamed;

import org.json.JSONException;

/**
 * JSON 类型强制转换。
 * 辅助内部 JSON 类，提供从各种类型的 JSON 值到目标 Java 类型的宽容转换方法，
 * 包括数值、布尔、文本和整数转换。
 */
public class JsonCoercions {

    /**
     * Numeric strings are parsed as double and then truncated, so "3.9" gives 3 and "1e3" gives
     * 1000. A string of "NaN" gives 0, and any other type gives null.
     */
    public static Long toLong(Object obj) {
        if (obj instanceof Long) return (Long) obj;
        if (obj instanceof Number) return ((Number) obj).longValue();
        if (obj instanceof String) {
            try {
                return (long) Double.parseDouble((String) obj);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only null gives null; any other value goes through String.valueOf, so 12 gives "12".
     */
    public static String toText(Object obj) {
        if (obj instanceof String) return (String) obj;
        if (obj != null) return String.valueOf(obj);
        return null;
    }

    /**
     * The double cast saturates rather than wraps, so "3e10" gives Integer.MAX_VALUE. A Long goes
     * through intValue and keeps only its low 32 bits.
     */
    public static Integer toInteger(Object obj) {
        if (obj instanceof Integer) return (Integer) obj;
        if (obj instanceof Number) return ((Number) obj).intValue();
        if (obj instanceof String) {
            try {
                return (int) Double.parseDouble((String) obj);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Nothing is truncated here, and a string that parses to NaN or Infinity is returned as it is.
     */
    public static Double toDouble(Object obj) {
        if (obj instanceof Double) return (Double) obj;
        if (obj instanceof Number) return ((Number) obj).doubleValue();
        if (obj instanceof String) {
            try {
                return Double.valueOf((String) obj);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Strings are matched case-insensitively against two decoded words. Numbers and unmatched
     * strings give null rather than false.
     */
    public static Boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) return (Boolean) obj;
        if (obj instanceof String) {
            String text = (String) obj;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(text)) return true;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(text)) return false;
        }
        return null;
    }

    /**
     * For a null value the message leaves out the class name.
     */
    public static JSONException typeError(Object value, String expected) throws JSONException {
        if (value == null) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + value.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + expected);
    }

    /**
     * NaN and both infinities are rejected; any finite value is returned unchanged.
     */
    public static double checkFinite(double d) throws JSONException {
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + d);
        }
        return d;
    }

    /**
     * The field name only appears in the message when actual is non-null.
     */
    public static JSONException typeMismatchError(Object expected, Object actual, String field) throws JSONException {
        if (actual == null) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + expected + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + actual + StringDecoder.decode(new byte[]{}, new byte[]{}) + expected + StringDecoder.decode(new byte[]{}, new byte[]{}) + actual.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + field);
    }
}
