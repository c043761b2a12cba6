/*
 * Sends app events and user profile properties to the SensorsDataAPI shared instance, which
 * initAnalytics configures and starts. initAnalytics picks a server URL from the channel id,
 * registers global properties for later events, then pushes the device profile and records the
 * installation. Every profile write goes through sendProfile, which stamps the current time and
 * chooses between set-once and overwrite. Popup tracking is handed to AnalyticsTracker2.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    public static void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);

        // Only in debug builds are the name and properties wrapped into a second JSON object and
        // given to the formatter. A JSONException there is swallowed, so the debug step never
        // affects the event already sent.
        if (DebugConfig.isDebugEnabled()) {
            try {
                JSONObject eventLog = new JSONObject();
                eventLog.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
                eventLog.put(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                JsonUtils.formatJson(eventLog.toString());
            } catch (JSONException ignored) {
            }
        }
    }

    public static void trackPopup(String popName, DramaItem dramaItem) {
        AnalyticsTracker2.trackPopup(popName, dramaItem);
    }

    public static void trackPopupClick(String popName, String popButton, DramaItem dramaItem) {
        AnalyticsTracker2.trackPopupClick(popName, popButton, dramaItem);
    }

    public static void reportDeviceProfile(Context context) {
        // The device component's channel is preferred. When it is null or empty (TextUtils.isEmpty
        // covers both), the APK channel is used, so the two properties can hold the same value.
        String webChannel = ComponentManager.Companion.getInstance().getDeviceComponent().getChannel();
        String channel = ApkChannelReader.getChannel(context);
        if (TextUtils.isEmpty(webChannel)) {
            webChannel = channel;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.infoText42);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.infoText62);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), webChannel);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.infoCode01);
            // This batch goes through profileSetOnce, so later calls do not replace values already
            // recorded. The second batch below uses profileSet and is refreshed on every call.
            // Separate try blocks keep a failure here from skipping that batch.
            sendProfile(properties, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(context, context.getPackageName()));
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ReflectionFlagReader.isReflectionFlagSet());
            sendProfile(object, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportLoginId(String id) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
            // The login id is written set-once, so a later call does not overwrite the id recorded
            // first.
            sendProfile(properties, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void enableWebViewTracking(WebView webview) {
        // A null WebView is ignored rather than passed to the SDK.
        if (webview != null) {
            SensorsDataAPI.sharedInstance().showUpWebView(webview, true, true);
        }
    }

    public static void sendProfile(JSONObject properties, boolean isProfileSetOnce) {
        // A null object returns without sending anything. Otherwise the timestamp key is added to
        // the caller's own object in place before it is sent.
        if (null == properties) {
            return;
        }
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), LogTimestamp.getNow());
            if (isProfileSetOnce) {
                SensorsDataAPI.sharedInstance().profileSetOnce(properties);
            } else {
                SensorsDataAPI.sharedInstance().profileSet(properties);
            }
        } catch (JSONException e) {
            // JSON errors are printed, not rethrown, so callers never see a failure.
            e.printStackTrace();
        }
    }

    private static boolean isSpecialChannel() {
        // Case-sensitive comparison of infoText42 against two decoded constants; a match on either
        // one gives true.
        return DeviceInfo2.infoText42.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))
                || DeviceInfo2.infoText42.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void trackInstall() {
        SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void initAnalytics(Application application) {
        // When the debug-aware channel id differs from infoText45 the first decoded URL is used,
        // otherwise the second.
        String url = !DeviceInfo2.infoText45.equals(DeviceInfoCollector.getChannelId(DebugConfig.isDebugEnabled())) ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
        // 配置神策分析基本信息
        SAConfigOptions saConfigOptions = new SAConfigOptions(url);
        saConfigOptions.setAutoTrackEventType(3).enableLog(DebugConfig.isDebugEnabled());
        // Collection is disabled unless AppStateManager's flag returns true. It is set on the
        // options before they are passed to startWithConfigOptions.
        if (!AppStateManager.getInstance().getPreferenceFlagFalse()) {
            saConfigOptions.disableDataCollect();
        }
        SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);

        // 配置神策分析全局注册属性
        try {
            // Registered super properties are attached to each event tracked afterwards. Any
            // exception while building them, including from the version lookup, is swallowed so
            // startup goes on.
            JSONObject superProperties = new JSONObject();
            superProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.infoText42);
            superProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ApkChannelReader.getChannel(application));
            superProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(application, application.getPackageName()));
            superProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.infoCode01);
            superProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), android.os.Build.VERSION.SDK_INT);
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (Exception ignored) {
        }

        // The profile and install event come after start and registration, so the SDK is already
        // configured when they are sent.
        reportDeviceProfile(application);
        trackInstall();
    }

    /**
     * Intentionally empty; calling it changes nothing.
     */
    public static void stop() {
    };
}
