/*
 * Turns user actions on a drama item into Sensors Data analytics events. Every public track method
 * works the same way. It fixes an integer activity type and gets a property object from
 * buildEventProperties, which starts from buildDramaProperties. It then adds its own fields and
 * hands the object to sendEvent. Drama fields come from the item and from cached user and playback
 * state read through the DataCenter singleton, so the fields attached depend on what that cache
 * holds at call time. A JSONException drops the event silently, and several methods share an
 * activity type, such as 50 and 51 for popup events.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own. Every method is static, so callers need no setup, but the cache that
 * buildDramaProperties reads is shared across all of them.
 */
public class DramaEventTracker {

    /**
     * Sends activity type 3 with only the shared fields. keyWords is stored as given, and a null
     * value leaves that key out, because org.json's put with a null value removes the mapping.
     */
    public static void trackDramaLoad(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        final int ACTIVITY_TYPE = 3;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            // This line is reached only if every put above succeeded, so a failed put means no
            // event at all rather than a partial one.
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 1 with no keyword. The null keyWords passed to the builder means the
     * keyword key is absent from the event.
     */
    public static void trackDramaStart(DramaItem item, String moduleName, int moduleOrder) {
        final int ACTIVITY_TYPE = 1;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                null,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 2 and, like the start event, passes null keyWords, so the event carries
     * no keyword key.
     */
    public static void trackDramaInit(DramaItem item, String moduleName, int moduleOrder) {
        final int ACTIVITY_TYPE = 2;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                null,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 59 with only the shared fields.
     */
    public static void trackDramaCompletion(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        final int ACTIVITY_TYPE = 59;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 5 with one extra field taken from the item.
     */
    public static void trackDramaFlag(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        final int ACTIVITY_TYPE = 5;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            // item must be non-null here. The base builder tolerates a null item, but this line
            // reads item.internalId directly, and the resulting NullPointerException is not caught
            // by the JSONException handler.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), item.internalId);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪电影票余额数据
    */
    public static void trackDramaTicketBalance(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                               UserInfo ticketInfo) {
        // Sends activity type 6 as a constant local, which keeps each method's event number in one
        // place.
        final int ACTIVITY_TYPE = 6;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );

            // A null ticketInfo sends only the shared fields. Inside it, -1 marks an award as
            // absent, so for awardMovieTickets 2 and awardBalance -1 only the ticket count is
            // added.
            if (ticketInfo != null) {
                if (ticketInfo.awardMovieTickets != -1) {
                    properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        ticketInfo.awardMovieTickets);
                }
                if (ticketInfo.awardBalance != -1) {
                    properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        ticketInfo.awardBalance);
                }
                if (ticketInfo.awardExperience != -1) {
                    properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        ticketInfo.awardExperience);
                }
            }
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪红包事件
    */
    public static void trackDramaRedpacket(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                           String redPacketType, String redPacketValue) {
        // Sends activity type 7.
        final int ACTIVITY_TYPE = 7;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            // Value and type are stored as given. A null for either removes that key instead of
            // sending an empty entry.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                redPacketValue);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                redPacketType);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 8 with only the shared fields.
     */
    public static void trackDramaTap(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        final int ACTIVITY_TYPE = 8;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪广告ECPM数据
    */
    public static void trackDramaEcpm(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                      double ecpmValue) {
        // Sends activity type 9.
        final int ACTIVITY_TYPE = 9;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            // org.json rejects NaN and infinite doubles with a JSONException, so such an ecpmValue
            // drops the whole event rather than just this field.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ecpmValue);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪播放时长数据
    */
    public static void trackDramaViewTime(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                          long viewDuration) {
        // Sends activity type 4.
        final int ACTIVITY_TYPE = 4;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            // The duration is stored as the long it was given, with no conversion.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                viewDuration);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪播放退出状态
    */
    public static void trackDramaQuit(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                      String quitType) {
        // Sends activity type 52.
        final int ACTIVITY_TYPE = 52;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            // A null quitType removes the key, so the event still goes out with only the shared
            // fields.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), quitType);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪弹窗数据(不含按钮)
    */
    public static void trackDramaPopupDataLite(DramaEventTracker.Track50Data bean) {
        // Sends activity type 50 from a bean. bean must be non-null, since its fields are read
        // before the try block can catch anything else.
        final int ACTIVITY_TYPE = 50;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.moduleName,
                bean.moduleOrder,
                bean.searchKeywords,
                bean.dramaItem
            );
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.popName);
            // TextUtils.isEmpty is true for both null and "", so ecpm is attached only when it has
            // text.
            if (!TextUtils.isEmpty(bean.ecpm)) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    bean.ecpm);
            }
            // Visibility and elapsed seconds are always attached. A bean that never set them sends
            // false and 0, the Java field defaults.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.isVisible);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.elapsedSeconds);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪弹窗名称
    */
    public static void trackDramaPopupName(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                           String popName) {
        // Shares activity type 50 with the bean-based popup methods but attaches only the popup
        // name.
        final int ACTIVITY_TYPE = 50;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                popName);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪弹窗名称与ECPM
    */
    public static void trackDramaPopupNameEcpm(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                               String popName, String ecpm) {
        // Also activity type 50.
        final int ACTIVITY_TYPE = 50;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                popName);
            // Unlike the bean version, ecpm is put without an emptiness check, so "" is sent as an
            // empty value while null removes the key.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                ecpm);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪弹窗按钮数据
    */
    public static void trackDramaPopupData(DramaEventTracker.Track51Data bean) {
        // Sends activity type 51, the bean-based popup event with a button. It expects the same
        // non-null bean as the type 50 version.
        final int ACTIVITY_TYPE = 51;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.moduleName,
                bean.moduleOrder,
                bean.searchKeywords,
                bean.dramaItem
            );
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.popName);
            // A popButton left null by the Track51Data constructor removes this key on put.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.popButton);
            // Applies the same emptiness rule as the type 50 bean: ecpm is attached only when
            // non-empty.
            if (!TextUtils.isEmpty(bean.ecpm)) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    bean.ecpm);
            }
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.isVisible);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bean.elapsedSeconds);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 56 with only the shared fields.
     */
    public static void trackDramaExit(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        final int ACTIVITY_TYPE = 56;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 57 with only the shared fields.
     */
    public static void trackDramaState57(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        final int ACTIVITY_TYPE = 57;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 58 with only the shared fields.
     */
    public static void trackDramaPlayback(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        final int ACTIVITY_TYPE = 58;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
     * Sends activity type 54 with only the shared fields.
     */
    public static void trackDramaShow(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        final int ACTIVITY_TYPE = 54;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪弹窗名称与按钮
    */
    public static void trackDramaPopupPrice(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                            String popName, String popButton) {
        // Shares activity type 51 with trackDramaPopupData but takes plain arguments and adds no
        // ecpm, visibility or elapsed time.
        final int ACTIVITY_TYPE = 51;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                popName);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                popButton);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪弹窗名称、按钮与ECPM
    */
    public static void trackDramaPopupButtonEcpm(DramaItem item, String moduleName, int moduleOrder, String keyWords,
                                                 String popName, String popButton, String ecpm) {
        // Also activity type 51.
        final int ACTIVITY_TYPE = 51;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                popName);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                popButton);
            // ecpm is put unconditionally here, so an empty string is sent as is.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                ecpm);
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    /**
    * 追踪简化事件(不需要额外属性)
    */
    public static void trackDramaSimple(DramaItem item, String moduleName, int moduleOrder, String keyWords) {
        // Sends activity type 53 with only the shared fields.
        final int ACTIVITY_TYPE = 53;

        try {
            JSONObject properties = buildEventProperties(
                ACTIVITY_TYPE,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                moduleName,
                moduleOrder,
                keyWords,
                item
            );
            sendEvent(properties);
        } catch (JSONException ignored) {}
    }

    // 基础属性构建方法
    private static JSONObject buildEventProperties(
        int activityType,
        String eventType,
        String moduleName,
        int moduleOrder,
        String keyWords,
        DramaItem item
    ) throws JSONException {
        // The drama fields go in first and the five shared fields after them. The caller then puts
        // its own keys into the returned object, so a later put of an existing key replaces the
        // earlier value.
        JSONObject properties = buildDramaProperties(item);

        // eventType is whatever string the caller decoded. Every public method passes its own
        // decode call here.
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventType);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityType);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), moduleName);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), moduleOrder);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keyWords);

        return properties;
    }

    // 剧集属性构建方法
    private static JSONObject buildDramaProperties(DramaItem item) throws JSONException {
        // A fresh object is made on each call, so no properties leak from one event to the next.
        JSONObject properties = new JSONObject();

        // A null item returns an empty object. That skips not only the item fields but also the
        // cached user fields, play index and ticket count below, leaving only the five shared
        // fields.
        if (item == null) {
            return properties;
        }

        // The heat number is converted to a string, while the other item values are stored with
        // whatever type their accessors return.
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
            String.valueOf(item.heatNumOf()));
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
            item.dramaCode());
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
            item.episodeCount());

        // The drama type is added only when gzdpDrama is present. Otherwise that key is simply
        // missing.
        if (item.gzdpDrama != null) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                item.gzdpDrama.type);
        }
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
            item.totalNum());

        // Source types 1 and 2 each attach a fixed decoded value. Any other source type adds
        // nothing here.
        if (item.dramaSourceType == 1) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (item.dramaSourceType == 2) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Every DataCenter lookup below goes through getInstance() on this companion, so all of
        // them read the same cache.
        DataCenter.Companion companion = DataCenter.Companion;
        // The cached user data may be null. In that case every field inside the following block is
        // skipped, including finishedCount, maxFinishedIndex and cacheKey, even though those come
        // from the item.
        UserData userData = companion.getInstance().getDramaIndexByCache();

        if (userData != null) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                userData.currMovieTicket);

            if (userData.balanceInfo != null) {
                double balance = userData.balanceInfo.balance;
                // The balance goes through NumberUtils.formatDouble before being stored, so it is
                // sent in that helper's format rather than as the raw double.
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    NumberUtils.formatDouble(balance));
            }

            // The ticket count and type are attached together, and only when the cached ticketInfo
            // exists.
            if (userData.ticketInfo != null) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    userData.ticketInfo.ticketCount);
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    userData.ticketInfo.ticketType);
            }

            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                userData.userExp);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                userData.userLevel);

            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                item.finishedCount());
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                item.maxFinishedIndex());

            String cacheKey = item.cacheKey;
            // The cache key is attached only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(cacheKey)) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    cacheKey);
            }
        }

        int playIndex = companion.getInstance().getPlayEpisode(item);
        // Only a positive play index is attached. A result of 0 or below adds no key at all.
        if (playIndex > 0) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                playIndex);
        }

        int freeTicketCount = companion.getInstance().getCachedTicketCount();
        // The cached ticket count is attached only when above zero, so 0 and negative counts leave
        // the key out.
        if (freeTicketCount > 0) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                freeTicketCount);
        }

        return properties;
    }

    // 统一事件发送方法
    private static void sendEvent(JSONObject properties) {
        // Every event goes out under one decoded event name. The activity type property is what
        // tells the kinds apart.
        SensorsDataAPI.sharedInstance().track(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            properties
        );

        if (DebugConfig.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{})
                + JsonUtils.formatJson(properties.toString());
        }
    }

    // 数据封装类
    public static class Track50Data {
        /**
         * May be null. The builder then sends only the shared fields and none of the item or cache
         * fields.
         */
        public DramaItem dramaItem;
        public String moduleName;
        public int moduleOrder;
        public String searchKeywords;
        public String popName;
        /**
         * Attached only when non-empty.
         */
        public String ecpm;
        /**
         * Always attached, with false as the default.
         */
        public boolean isVisible;
        /**
         * Always attached, with 0 as the default.
         */
        public int elapsedSeconds;
    }

    /**
     * Adds a button name to the type 50 fields for the type 51 popup event.
     */
    public static class Track51Data extends Track50Data {
        public String popButton;

        /**
         * Copies all eight base fields by assignment. dramaItem is a shared reference, not a copy,
         * and popButton stays null until the caller sets it.
         */
        public Track51Data(Track50Data base) {
            this.dramaItem = base.dramaItem;
            this.moduleName = base.moduleName;
            this.moduleOrder = base.moduleOrder;
            this.searchKeywords = base.searchKeywords;
            this.popName = base.popName;
            this.ecpm = base.ecpm;
            this.isVisible = base.isVisible;
            this.elapsedSeconds = base.elapsedSeconds;
        }
    }
}
