package unnamed;

/**
 * Keeps the value the web views hand over when they are set up (their user agent).
 */
public class DeviceInfo3 {
    private static String channel = "";

    public static void setChannel(String channel) {
        DeviceInfo3.channel = channel == null ? "" : channel;
    }
}
