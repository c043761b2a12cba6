package unnamed;

/** The user's test-group digit: the value of the last character of the device identifier. */
public class ChecksumUtils {

    public static int getCurrentDigit() {
        String identity = DeviceInfoCollector.getIdentifier(AppHelper.getApplication());
        if (identity == null || identity.isEmpty()) {
            return 0;
        }
        return charToDigit(Character.toLowerCase(identity.charAt(identity.length() - 1)));
    }

    public static int charToDigit(char c) {
        return Math.max(Character.digit(c, 16), 0);
    }

    /** The identifier's test block: the value of its last two characters (hex), 0 to 255. */
    public static int computeBlockNumber(String identity) {
        if (identity == null || identity.length() < 2) {
            return 0;
        }
        String tail = identity.substring(identity.length() - 2).toLowerCase();
        return charToDigit(tail.charAt(0)) * 16 + charToDigit(tail.charAt(1));
    }

    /** Whether a list of group digits (hex characters) holds the user's digit. */
    public static boolean containsCurrentDigit(String digits) {
        return digits != null && digits.indexOf(Character.forDigit(getCurrentDigit(), 16)) >= 0;
    }
}
