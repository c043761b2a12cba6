/*
 * Compile-time configuration constants: a numeric app id, three strings that StringDecoder
 * supplies at class load, and a debug switch fixed to false.
 */
package unnamed;

public final class AppConfig3 {
    public static final int appId = 3010001;
    public static final String configValue = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String configTag = StringDecoder
            .decode(new byte[]{},
                    new byte[]{});
    public static final String configLabel = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * 调试开关
     */
    public static final boolean debugMode = false;

}
