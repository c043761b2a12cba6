/*
 * Reports app lifecycle, drama, popup, unlock and red-packet events through the Sensors Analytics
 * SDK. Each public track method asks buildBaseProperties for a JSON object tagged with a numeric
 * state value and a state name. It then adds event-specific fields, often through attachDramaInfo,
 * and passes the object to sendEvent. Static state links onResumeTrack and trackRedpacketPrice: a
 * price tracked before the resume event is held and sent once onResumeTrack runs, and reset
 * returns to that waiting state. A JSONException while building properties is swallowed, so the
 * event is dropped.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计工具，基于神策 (Sensors Analytics) SDK
 */
public class AnalyticsTracker2 {

    /**
     * Becomes true once onResumeTrack has run; until then trackRedpacketPrice stores its price
     * instead of sending it.
     */
    private static AtomicBoolean resumed = new AtomicBoolean(false);
    /**
     * Only one deferred price is kept: a second trackRedpacketPrice call before resume overwrites
     * pendingPrice.
     */
    private static AtomicBoolean hasPendingPrice = new AtomicBoolean(false);
    private static double pendingPrice;


    public static void onResumeTrack() {
        try {
            // The resume event uses state value 1; if building it throws, the event is lost but
            // resumed is still set below.
            sendEvent(buildBaseProperties(
                    1, StringCipher.decrypt(new byte[]{}, new byte[]{})
            ));
        } catch (JSONException ignored) {
        }
        resumed.set(true);
        // compareAndSet clears the flag in one step, so a held price is replayed at most once even
        // if onResumeTrack runs again. resumed is set first so the replayed call sends instead of
        // deferring again.
        if (hasPendingPrice.compareAndSet(true, false)) {
            trackRedpacketPrice(pendingPrice);
        }
    }

    /**
     * 构建携带基础属性的上报参数
     *
     * @param activityStateValue 状态值
     * @param activityState      状态名称
     */
    private static JSONObject buildBaseProperties(int activityStateValue, String activityState) throws JSONException {
        // Every event carries the state name, the state value and the preference-different flag;
        // balance and ticket count are added only when available.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), activityState);
        jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
        jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), AppStateManager.getInstance().isPreferenceDifferent());
        DataCenter.Companion companion = DataCenter.Companion;
        UserData userData = companion.getInstance().getDramaIndexByCache();
        // Balance is added only when cached user data and its balance info both exist; otherwise
        // the key is absent rather than zero.
        if (userData != null && userData.balanceInfo != null) {
            double balance = userData.balanceInfo.balance;
            jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), balance);
        }
        int ticketCount = companion.getInstance().getCachedTicketCount();
        // A ticket count of zero or less is left out, so only positive counts are reported.
        if (ticketCount > 0) {
            jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), ticketCount);
        }
        return jsonObject;
    }

    private static void sendEvent(final JSONObject properties) {
        // All events go out under the same event name; they are told apart only by the state value
        // and name in their properties.
        SensorsDataAPI.sharedInstance().track(StringCipher.decrypt(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            StringCipher.decrypt(new byte[]{}, new byte[]{});
            String logMessage = StringCipher.decrypt(new byte[]{}, new byte[]{})
                    + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * App start uses state value 2.
     */
    public static void trackAppStart() {
        try {
            sendEvent(buildBaseProperties(2, StringCipher.decrypt(new byte[]{}, new byte[]{})));
        } catch (JSONException ignored) {
        }
    }

    /**
     * App exit uses state value 11.
     */
    public static void trackAppExit() {
        try {
            sendEvent(buildBaseProperties(11, StringCipher.decrypt(new byte[]{}, new byte[]{})));
        } catch (JSONException ignored) {
        }
    }

    public static void trackDramaEnter(DramaItem dramaItem) {
        try {
            // Drama entry uses state value 3, plus the drama fields when dramaItem is not null.
            JSONObject jsonObject = buildBaseProperties(3,
                    StringCipher.decrypt(new byte[]{}, new byte[]{}));
            attachDramaInfo(jsonObject, dramaItem);
            sendEvent(jsonObject);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Leaves the object unchanged when either argument is null. The heat number is stored as a
     * string and the drama code as returned. The same object is returned so callers can chain
     * further put calls.
     */
    private static JSONObject attachDramaInfo(JSONObject jsonObject, DramaItem dramaItem) throws JSONException {
        if (dramaItem != null && jsonObject != null) {
            jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), String.valueOf(dramaItem.heatNumOf()));
            jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), dramaItem.dramaCode());
        }
        return jsonObject;
    }

    /**
     * After reset, the next trackRedpacketPrice is held again until onResumeTrack runs.
     */
    public static void reset() {
        resumed.set(false);
        hasPendingPrice.set(false);
        pendingPrice = 0d;
    }

    public static void trackDramaView(DramaItem dramaItem) {
        try {
            // Drama view uses state value 5.
            JSONObject jsonObject = buildBaseProperties(5, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            sendEvent(attachDramaInfo(jsonObject, dramaItem));
        } catch (JSONException ignored) {
        }
    }

    public static void trackPopup(String popName, DramaItem dramaItem) {
        try {
            // Popup display uses state value 50; the popup name is added after the drama fields.
            JSONObject jsonObject = buildBaseProperties(50,
                    StringCipher.decrypt(new byte[]{}, new byte[]{}));
            attachDramaInfo(jsonObject, dramaItem).put(StringCipher.decrypt(new byte[]{}, new byte[]{}), popName);
            sendEvent(jsonObject);
        } catch (JSONException ignored) {
        }
    }

    /** Where an unlock came from: an ad of the app's own, or watching. */
    public static final class UnlockSource {
        /**
         * Values meant for the unlockSource argument of trackUnlockResult, which accepts any int
         * without checking it.
         */
        public static final int GZ_AD = 1;
        public static final int WATCH = 2;
    }

    public static void trackUnlockResult(String dramaName, String dramaId, int unlockSource, int result, int rewardType) {
        try {
            // Unlock result uses state value 52; its five extra fields use literal key names.
            JSONObject jsonObject = buildBaseProperties(52, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            jsonObject.put("drama_name", dramaName).put("drama_id", dramaId).put("unlock_source", unlockSource)
                    .put("unlock_result", result).put("reward_type", rewardType);
            sendEvent(jsonObject);
        } catch (JSONException ignored) {
        }
    }

    public static void trackPopupClick(String popName, String popButton, DramaItem dramaItem) {
        try {
            // Popup click uses state value 51 and adds both the popup name and the pressed button.
            JSONObject jsonObject = buildBaseProperties(51, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            attachDramaInfo(jsonObject, dramaItem).put(StringCipher.decrypt(new byte[]{}, new byte[]{}), popName).put(StringCipher.decrypt(new byte[]{}, new byte[]{}), popButton);
            sendEvent(jsonObject);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 尚未上报恢复事件时先缓存价格，待恢复后再补报
     */
    public static void trackRedpacketPrice(final double redpacketPrice) {
        // Example: calling with 1.5 before any resume stores 1.5; a later onResumeTrack sends it
        // as a state 4 event. The price is stored before the flag is raised.
        if (!resumed.get()) {
            pendingPrice = redpacketPrice;
            hasPendingPrice.set(true);
            return;
        }
        try {
            // Red-packet price uses state value 4; the price goes in as a double.
            JSONObject jsonObject = buildBaseProperties(4, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            sendEvent(jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{}), redpacketPrice));
        } catch (JSONException ignored) {
        }
    }
}
