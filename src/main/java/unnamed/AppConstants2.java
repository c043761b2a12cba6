/*
 * Holds app-wide constants: a version code, a debug switch fixed at false, and three key strings
 * produced by StringCipher.decrypt when the class loads.
 */
package unnamed;

public final class AppConstants2 {

    public final static int versionCode = 3020000;

    public static final boolean debugMode = false;

    public static final String prefsKey = StringCipher.decrypt(new byte[]{}, new byte[]{}
    );

    public static final String tokenKey = StringCipher.decrypt(new byte[]{}, new byte[]{}
    );

    public static final String signKey = StringCipher.decrypt(new byte[]{}, new byte[]{}
    );
}
