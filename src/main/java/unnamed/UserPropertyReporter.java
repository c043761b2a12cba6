/*
 * Sets single user profile properties through AnalyticsTracker.sendProfile, always with the flag
 * false. Each method wraps one value in a new JSON object under its own key and sends it at once.
 * Failures are swallowed, so callers get no result. reportNonEmpty also skips null or empty input.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPropertyReporter {

    public static void reportNetworkStatus() {
        try {
            // 上报判定逻辑
            String cell = InstallerChecker.isTrustedEnvironment(AppHelper.getApplication()) ?
                    StringDecoder.decode(new byte[]{}, new byte[]{}) : (AppStateManager.getInstance().isFeatureEnabled() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cell);
            AnalyticsTracker.sendProfile(jsonObject, false);

        } catch (Exception ignored) {
            // 不应该出现这个异常
        }
    }

    /**
     * 上报文本内容
     *
     * @param textContent 文本内容
     */
    public static void reportText(String textContent) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), textContent);
            AnalyticsTracker.sendProfile(jsonObject, false);

        } catch (Exception ignored) {
            // 不应该出现这个异常
        }
    }

    /**
     * 上报文本事件内容
     *
     * @param eventName 文本内容
     */
    public static void reportTextEvent(String eventName) {
        // Catches only JSONException, unlike reportText, so a runtime exception from sendProfile
        // reaches the caller.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            AnalyticsTracker.sendProfile(jsonObject, false);

        } catch (JSONException ignored) {
            // 不应该出现这个异常
        }
    }

    /**
     * 上报布尔标记
     *
     * @param flag 标记
     */
    public static void reportFlag(boolean flag) {
        // The boolean is stored as a JSON boolean, not as text.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            AnalyticsTracker.sendProfile(jsonObject, false);

        } catch (JSONException ignored) {
            // 不应该出现这个异常
        }
    }

    /**
     * 如果非空则上报
     *
     * @param content 内容
     */
    public static void reportNonEmpty(String content) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the tracker.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
            AnalyticsTracker.sendProfile(jsonObject, false);

        } catch (Exception ignored) {
            // 不应该出现这个异常
        }
    }
}
