/*
 * Holds compile-time application constants: a debug switch, three string keys decoded once during
 * class initialisation, and a numeric version code.
 */
package unnamed;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String CONFIG_KEY_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONFIG_KEY_TWO = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String CONFIG_KEY_THREE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final int VERSION_CODE = 1000200;
}
