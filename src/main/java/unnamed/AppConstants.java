/*
 * Holds build-wide constants: a debug switch fixed to false, an integer version code, and three
 * configuration strings that are decoded once when the class loads.
 */
package unnamed;

public final class AppConstants {
    public static final boolean DEBUG_MODE = false;
    public static final int VERSION_CODE = 5010100;

    public static final String APP_CONFIG_A = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String APP_CONFIG_B = StringCipher.decode(new byte[]{}, new byte[]{});
    public static final String APP_CONFIG_C = StringCipher.decode(new byte[]{}, new byte[]{});
}
