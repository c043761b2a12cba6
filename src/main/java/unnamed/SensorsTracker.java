/*
 * Sends an analytics event through the Sensors Data SDK for a membership goods item, combining
 * base properties from EventTracker with fixed and caller-supplied fields. Each public method
 * builds the properties with buildBaseProperties, adds the page entry value and one constant
 * field, and hands the object to sendTrackEvent. sendTrackEvent tracks it under one fixed event
 * name. A JSONException at any step drops the event without a trace.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据追踪工具类
 * 封装神策埋点的事件发送
 * 基于 {@link EventTracker} 提供的基础属性构建
 */
public class SensorsTracker {

    /**
     * 构建神策基础事件属性
     * 在 EventTracker 基础属性上增加额外字段
     *
     * @param goods 当前商品
     * @return 事件属性 JSONObject
     * @throws JSONException JSON 异常
     */
    private static JSONObject buildBaseProperties(UserData.MemberInfo.MemberGoods goods) throws JSONException {
        // The object returned by EventTracker is extended in place; the constant field is added
        // before any goods-specific fields.
        JSONObject properties = EventTracker.buildProperties(goods);
        properties.put(StringDecoder
                .decode(new byte[]{}, new byte[]{}), StringDecoder
                .decode(new byte[]{}, new byte[]{}));

        // With a null goods only the constant field is added, so the device info text and
        // commodity id keys are absent rather than null.
        if (goods != null) {
            properties.put(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), DeviceInfo2.infoText);
            properties.put(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), goods.commodityId);
        }
        return properties;
    }

    /**
     * 追踪事件，先写入页面入口标识
     * @param goods     当前商品
     * @param pageEntry 页面入口标识
     */
    public static void trackPageEntry(UserData.MemberInfo.MemberGoods goods, String pageEntry) {
        try {
            JSONObject properties = buildBaseProperties(goods);
            // Here the page entry goes in before the constant field, while the other two methods
            // add it after; since put replaces by key, the later value would win only if both keys
            // were the same.
            properties.put(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), pageEntry);
            properties.put(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), StringDecoder
                    .decode(new byte[]{}, new byte[]{}));
            // Reached only when every put succeeded, because a JSONException skips tracking
            // entirely.
            sendTrackEvent(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 追踪事件，附带页面入口标识
     * @param goods     当前商品
     * @param pageEntry 页面入口标识
     */
    public static void trackPageExit(UserData.MemberInfo.MemberGoods goods, String pageEntry) {
        try {
            JSONObject properties = buildBaseProperties(goods);
            properties.put(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), StringDecoder
                    .decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), pageEntry);
            sendTrackEvent(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 追踪事件，附带页面入口标识
     * @param goods     当前商品
     * @param pageEntry 页面入口标识
     */
    public static void trackPageAction(UserData.MemberInfo.MemberGoods goods, String pageEntry) {
        try {
            JSONObject properties = buildBaseProperties(goods);
            properties.put(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), StringDecoder
                    .decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder
                    .decode(new byte[]{}, new byte[]{}), pageEntry);
            sendTrackEvent(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 发送神策追踪事件
     * 调试模式下生成格式化后的属性文本
     */
    private static void sendTrackEvent(final JSONObject properties) {
        // Tracking happens before the debug check, so the debug flag never changes what is sent.
        SensorsDataAPI.sharedInstance().track(StringDecoder
                .decode(new byte[]{}, new byte[]{}), properties);
        if (DebugFlags.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logMessage = StringDecoder
                    .decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }
}
