/*
 * Fastjson-mapped record of one ad video play, holding start and end timestamps and ecpm as a
 * string, each serialised under its own field name.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoPlayStats {
    /**
     * 广告开始播视频时间戳
     */
    @JSONField(name = "startVideoTimes")
    public long startVideoTimes;
    /**
     * 广告播放完成时间戳
     */
    @JSONField(name = "endVideoTimes")
    public long endVideoTimes;

    @JSONField(name = "ecpm")
    public String ecpm;

    /**
     * Joins StringDecoder labels with each field in order and ends with a quote and a closing
     * brace; a null ecpm prints as null.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + startVideoTimes + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + endVideoTimes +
                StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + ecpm + "'}";
    }

}
