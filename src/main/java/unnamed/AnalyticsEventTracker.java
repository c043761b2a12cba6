/*
 * Records push-notification events through the Sensors Data analytics SDK. Each public method
 * builds a shared property object with buildEventProperties, adds its push-specific fields, and
 * passes the object to sendEvent, which tracks it under one decoded event name. trackPushEvent
 * passes state value 1 and trackPushClickEvent passes 2. Any JSONException while filling the
 * properties drops the event silently.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEventTracker {

    public static void trackPushEvent(String pushHeadline, String pushSubtitle, String sessionId) {
        // If any put fails, sendEvent is skipped, so a partially filled event is never tracked.
        try {
            JSONObject props = buildEventProperties(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushHeadline);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushSubtitle);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            sendEvent(props);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Seeds the properties both event kinds share: the state label and its number under separate
     * keys, plus one fixed key/value pair. Callers then add their own fields to the returned
     * object.
     */
    private static JSONObject buildEventProperties(int activityStateValue, String activityState) throws JSONException {
        JSONObject props = new JSONObject();
        props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
        props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
        props.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return props;
    }

    public static void trackPushClickEvent(String pushHeadline, String pushSubtitle, String elementContent, String sessionId) {
        try {
            // Passes state value 2 where trackPushEvent passes 1, and also records elementContent.
            JSONObject props = buildEventProperties(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushHeadline);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushSubtitle);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), elementContent);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            sendEvent(props);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Tracks the properties through the SDK's shared singleton before the optional debug step.
     */
    private static void sendEvent(final JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        // When debug is enabled, the properties are pretty-printed with JsonUtils.formatJson after
        // a decoded prefix.
        if (DebugConfig.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{})
                    + JsonUtils.formatJson(properties.toString());
        }
    }
}
