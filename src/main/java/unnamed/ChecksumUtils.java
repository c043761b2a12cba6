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

    /** Whether the group id names the user's test-group digit. */
    public static boolean containsCurrentDigit(String groupId) {
        return String.valueOf(getCurrentDigit()).equals(groupId);
    }

    public static int charToDigit(char c) {
        return Math.max(Character.digit(c, 16), 0);
    }
}
