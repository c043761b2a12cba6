/*
 * Sends Sensors Analytics events for a page or search flow, all under one event name. Each public
 * method starts from buildBaseProperties and adds a numeric code from 1 to 4 plus a fixed decoded
 * value. The search methods also add the keyword, the source and, for results, the result count.
 * The object is then handed to track3. A JSONException while building drops that event silently.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker3 {

    /**
     * 上报搜索结果事件（数值 4）
     *
     * @param keyword 搜索关键词
     * @param source 来源
     * @param resultCount 结果数量
     */
    public static void trackSearchResult(String keyword, String source, int resultCount) {
        try {
            JSONObject properties = buildBaseProperties();
            // The numeric value tells which of the four methods sent the event, for example 4 here
            // versus 3 in trackSearchSubmit.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keyword);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
            // resultCount is stored as an int, so zero results are reported as 0 rather than
            // omitted.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resultCount);
            track3(properties);
        } catch (JSONException e) {
            // 忽略构建属性异常
        }
    }

    /**
     * 上报事件（数值 1）
     */
    public static void trackPageShow() {
        try {
            JSONObject properties = buildBaseProperties();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            track3(properties);
        } catch (JSONException e) {
            // 忽略构建属性异常
        }
    }

    /**
     * Base properties come from the cached drama index: the current movie ticket, plus balance and
     * ticket count only when their sub-objects exist. With no cached index the object starts
     * empty, and the event still goes out with only the method-specific fields.
     */
    private static JSONObject buildBaseProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        UserData config = DataCenter.Companion.getInstance().getDramaIndexByCache();
        if (config != null) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), config.currMovieTicket);
            if (config.balanceInfo != null) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), config.balanceInfo.balance);
            }
            if (config.ticketInfo != null) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), config.ticketInfo.ticketCount);
            }
        }
        return properties;
    }

    /**
     * 上报搜索事件（数值 3）
     *
     * @param keyword 搜索关键词
     * @param source 来源
     */
    public static void trackSearchSubmit(String keyword, String source) {
        try {
            JSONObject properties = buildBaseProperties();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Same fields as trackSearchResult without the result count. A null keyword or source
            // leaves that key out, because org.json's put removes a key whose value is null.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keyword);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
            track3(properties);
        } catch (JSONException e) {
            // 忽略构建属性异常
        }
    }

    /**
     * 上报事件（数值 2）
     */
    public static void trackSearchFinish() {
        try {
            JSONObject properties = buildBaseProperties();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            track3(properties);
        } catch (JSONException e) {
            // 忽略构建属性异常
        }
    }

    /**
     * 发送 Sensors Analytics 事件
     *
     * @param properties 事件属性
     */
    private static void track3(final JSONObject properties) {
        // Every event goes through this one call with the same decoded event name, so only the
        // properties tell the four methods apart.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String format = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }
}
