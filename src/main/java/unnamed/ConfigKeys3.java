/*
 * Holds twelve configuration key strings as interface constants, which are implicitly public,
 * static and final. Each value is decoded once when the interface is initialized, then reused by
 * every reference.
 */
package unnamed;

/**
 * 配置键值集中管理接口
 * Centralized config keys interface
 */
public interface ConfigKeys3 {
    String keyFirst = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keySecond = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyThird = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyFourth = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyFifth = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keySixth = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keySeventh = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyEighth = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyNinth = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyTenth = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyEleventh = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyTwelfth = StringDecoder.decode(new byte[]{}, new byte[]{});
}
