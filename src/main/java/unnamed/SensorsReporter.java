/*
 * Builds event properties and sends them through the Sensors Data SDK under one fixed event name.
 * buildEventProps creates a base of an activity state name and value, plus ticket and withdrawal
 * details read from DataCenter's cache. reportLaunch sends that base with value 1, and
 * reportThreshold adds three order and money fields with value 4.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据上报
 */
public class SensorsReporter {

    /**
     * 发送事件
     *
     */
    private static void sendEvent(final JSONObject json) {
        // Every event here uses the same event name, so only the properties tell the events apart.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        if (DebugConfig.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logText = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(json.toString());
        }
    }

    /**
     * 上报门槛与提现订单信息
     *
     * @param thresholdOrder  门槛订单数
     * @param thresholdMoney  门槛金额
     * @param withdrawalOrder 提现订单数
     */
    public static void reportThreshold(int thresholdOrder, double thresholdMoney, int withdrawalOrder) {
        try {
            // The base properties come first, so a threshold field sharing a base key would
            // overwrite it.
            final JSONObject json = buildEventProps(4, StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thresholdOrder);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thresholdMoney);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), withdrawalOrder);
            sendEvent(json);

        } catch (JSONException ignored) {
            // 不应该出现这个异常
        }
    }

    public static void reportLaunch() {
        try {
            final JSONObject json = buildEventProps(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            sendEvent(json);

        } catch (JSONException ignored) {
            // 不应该出现这个异常
        }
    }

    // 给上报的事件构建属性
    private static JSONObject buildEventProps(int activityStateValue, String activityState) throws JSONException {
        final JSONObject props = new JSONObject();
        props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
        props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);

        DataCenter.Companion companion = DataCenter.Companion;

        // The cached data may be null, and each nested object is checked before use, so a partial
        // cache still contributes what it has.
        UserData userData = companion.getInstance().getDramaIndexByCache();
        if (userData != null) {
            if (userData.ticketInfo != null) {
                props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userData.ticketInfo.ticketCount);
            }

            UserData.BalanceInfo balanceInfo = userData.balanceInfo;
            if (balanceInfo != null && balanceInfo.userWithdrawInfo != null) {
                props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userData.balanceInfo.userWithdrawInfo.withdrawTag);
            }
        }

        // 大于 0 才上报
        int cachedTicketCount = companion.getInstance().getCachedTicketCount();
        // Zero or negative counts are left out: a count of 0 adds nothing, while 3 adds 3.
        if (cachedTicketCount > 0) {
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedTicketCount);
        }

        return props;
    }
}
