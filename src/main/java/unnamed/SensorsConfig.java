package unnamed;

/**
 * The analytics and push settings of the build. Its own values (the user id prefix, the push secret) are
 * product values that the first commit doesn't hold: empty here. The config version outside a debug
 * build is the SDK's version, as {@link DeviceInfoCollector#getVersionCode()} has it.
 */
public final class SensorsConfig {
    public static final String USER_ID_PREFIX = "";
    public static final String PUSH_SECRET = "";
    public static final int DEFAULT_CONFIG_VERSION = SdkConfig.versionCode;

    private SensorsConfig() {
    }
}
