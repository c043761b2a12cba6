/*
 * Static app constants: an id and key fixed at class load, plus debug switched off.
 */
package unnamed;

/**
 * 配置信息
 */
public final class AppConfig2 {
    public static final String appId = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String appKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final boolean debugEnabled = false;

}
