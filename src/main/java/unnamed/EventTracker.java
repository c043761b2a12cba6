/*
 * Builds event property sets and reports them through the Sensors Data SDK. Each public track
 * method asks buildProperties for a base JSONObject, adds a numeric event code and one more fixed
 * key/value pair, then the optional page entry (and, for code 4, a supplier detail), and hands the
 * object to sendTrack. buildProperties adds product fields only when a goods object is given and
 * adds the usage count in every case. A JSONException in any track method is swallowed, so nothing
 * is reported for that call.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据上报公共信息
 */
public class EventTracker {
    /**
     * Shared property key used by putPageEntry for the page entry value.
     */
    public static final String pageEntryKey = StringDecoder.decode(
        new byte[]{}, new byte[]{});

    /**
     * 【54】上报弹窗名称与按钮
     */
    public static void trackPopButtonClick(String pageEntry, String popName, String popButtonName) {
        // Event 54: the base properties carry only the usage count because no goods are passed;
        // the pop name and button name follow under their own keys.
        try {
            JSONObject properties = buildProperties(null);
            // The event code goes in as an int, so it is reported as a number rather than text.
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                54);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                popName);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                popButtonName);
            // The page entry is added last and is left out entirely when it is null or empty.
            putPageEntry(properties, pageEntry);
            sendTrack(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 应用公共参数
     */
    public static JSONObject buildProperties(UserData.MemberInfo.MemberGoods goods) throws JSONException {
        // Without goods the result holds only the usage count. With goods, each price string is
        // parsed into a BigDecimal so it is reported as a number; a blank or unparsable price is
        // left out rather than sent as text.
        JSONObject properties = new JSONObject();
        if (goods != null) {
            //处理一下商品价格
            if (!TextUtils.isEmpty(goods.unitPrice)) {
                try {
                    // A NumberFormatException here only skips this one key; the other goods fields
                    // are still added.
                    BigDecimal priceTextDecimal = new BigDecimal(goods.unitPrice);
                    properties.put(StringDecoder.decode(
                        new byte[]{}, new byte[]{}),
                        priceTextDecimal);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            //unitType 为 2 时将时长除以 24 后上报
            double duration = 0;
            // For unitType 2 the duration is divided by 24 and rounded half-up to two decimals,
            // e.g. 36 becomes 1.5 and 25 becomes 1.04; any other unitType reports the raw
            // duration.
            if (goods.unitType == 2) {
                try {
                    BigDecimal durationDecimal = new BigDecimal(goods.duration);
                    BigDecimal dayDecimal = new BigDecimal(24);
                    duration = durationDecimal.divide(dayDecimal, 2, RoundingMode.HALF_UP).doubleValue();
                } catch (Exception e) {
                    // If the division fails, duration keeps its initial 0 and 0 is reported.
                    e.printStackTrace();
                }
            } else {
                duration = goods.duration;
            }
            // Duration is always written when goods exist, even when it is 0.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
            if (!TextUtils.isEmpty(goods.originalPrice)) {
                try {
                    BigDecimal originalPriceDecimal = new BigDecimal(goods.originalPrice);
                    properties.put(StringDecoder.decode(
                        new byte[]{}, new byte[]{}),
                        originalPriceDecimal);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(goods.firstPrice)) {
                try {
                    BigDecimal firstPriceDecimal = new BigDecimal(goods.firstPrice);
                    properties.put(StringDecoder.decode(
                        new byte[]{}, new byte[]{}),
                        firstPriceDecimal);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The channel id comes from the page info held by DataCenter and is added only when
            // that page info exists.
            UserData.MemberInfo.UserMemberInfo pageInfo = DataCenter.Companion.getInstance().getPageInfo();
            if (pageInfo != null) {
                properties.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    pageInfo.channelId);
            }
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                goods.commodityName);
            // Merchant id and merchant subject name are added only when non-empty, so blank values
            // never reach the report.
            if (!TextUtils.isEmpty(goods.mchid)) {
                properties.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    goods.mchid);
            }
            if (!TextUtils.isEmpty(goods.merchantSubjectName)) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    goods.merchantSubjectName);
            }
        }
        // The usage count is put after every goods field and is present in every result, including
        // when goods is null.
        properties.put(StringDecoder.decode(
            new byte[]{}, new byte[]{}),
            AppDataStore.INSTANCE.getUsageCount());
        return properties;
    }

    /**
     * 【53】上报弹窗名称
     */
    public static void trackPopEvent53(String pageEntry, String popName) {
        try {
            // Event 53 follows the same steps as event 54 without the button name.
            JSONObject properties = buildProperties(null);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                53);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            putPageEntry(properties, pageEntry);
            sendTrack(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 发送神策上报
     */
    private static void sendTrack(final JSONObject properties) {
        // The event name is fixed, so every report shares one event and events are told apart only
        // by the numeric code inside properties.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(
            new byte[]{}, new byte[]{}),
            properties);
        if (DebugConfig.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logText = StringDecoder.decode(new byte[]{}, new byte[]{})
                + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * 【1】上报页面入口
     */
    public static void trackPageEvent1(String pageEntry) {
        try {
            // Event 1 reports only the code, its fixed pair, the usage count and the optional page
            // entry.
            JSONObject properties = buildProperties(null);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                1);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            putPageEntry(properties, pageEntry);
            sendTrack(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 【2】上报商品信息
     */
    public static void trackGoodsEvent2(String pageEntry, UserData.MemberInfo.MemberGoods goods) {
        try {
            // Events 2, 3 and 4 pass the goods through, so their properties include the price,
            // duration and merchant fields built above.
            JSONObject properties = buildProperties(goods);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                2);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            putPageEntry(properties, pageEntry);
            sendTrack(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 【3】上报商品信息
     */
    public static void trackGoodsEvent3(String pageEntry, UserData.MemberInfo.MemberGoods goods) {
        try {
            JSONObject properties = buildProperties(goods);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            putPageEntry(properties, pageEntry);
            sendTrack(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 【4】上报商品信息及供应商返回详情
     */
    public static void trackGoodsEventWithSupplier(String pageEntry, UserData.MemberInfo.MemberGoods goods, String supplier) {
        try {
            JSONObject properties = buildProperties(goods);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                4);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            putPageEntry(properties, pageEntry);
            // The supplier detail is added after the page entry and only when non-empty.
            putSupplierDetail(properties, supplier);
            sendTrack(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 【51】上报页面入口
     */
    public static void trackPageEvent51(String pageEntry) {
        try {
            JSONObject properties = buildProperties(null);
            // Event 51 uses the same steps as event 1 with a different code.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            putPageEntry(properties, pageEntry);
            sendTrack(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 【55】上报页面入口
     */
    public static void trackPageEvent55(String pageEntry) {
        try {
            // Event 55 uses the same steps as event 1 with a different code.
            JSONObject properties = buildProperties(null);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                55);
            properties.put(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            putPageEntry(properties, pageEntry);
            sendTrack(properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * A null properties object or an empty page entry makes this a no-op, so the key is absent
     * rather than blank.
     */
    private static void putPageEntry(JSONObject properties, String pageEntry) throws JSONException {
        if (properties != null) {
            if (!TextUtils.isEmpty(pageEntry)) {
                properties.put(pageEntryKey, pageEntry);
            }
        }
    }

    /**
     * Same guards as putPageEntry: a null object or an empty detail adds nothing.
     */
    private static void putSupplierDetail(JSONObject properties, String supplierReturnDetail) throws JSONException {
        if (properties != null) {
            if (!TextUtils.isEmpty(supplierReturnDetail)) {
                properties.put(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    supplierReturnDetail);
            }
        }
    }
}
