/*
 * Holds SDK settings. versionCode and debugMode are compile-time constants copied into any class
 * that reads them, while the three keys are decoded at class initialization.
 */
package unnamed;

/**
 * SDK内部配置常量。
 */
public final class SdkConfig {
    public static final int versionCode = 3010102;
    public static final boolean debugMode = false;
    public static final String configKeyA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String configKeyB = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String configKeyC = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
