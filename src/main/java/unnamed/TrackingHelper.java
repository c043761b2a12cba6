/*
 * Reports a position event to the analytics SDK under one decoded event name. trackPosition maps
 * index 0, 1 or 2 to a decoded position label, adds the cached ticket count when it is positive,
 * and sends the JSON through trackEvent. Any other index sends nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingHelper {
    private static void trackEvent(final JSONObject jsonObject) {
        // The event name is fixed, so positions are told apart only by the property set in
        // trackPosition.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{},
                new byte[]{}), jsonObject);
        if (DebugConfig.isDebug()){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String formatted = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        }
    }

    public static void trackPosition(int i) {
        String position;
        switch (i) {
            case 0:
                position = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 1:
                position = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 2:
                position = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                // An empty label makes the check below skip the event entirely.
                position = "";
        }

        if (!TextUtils.isEmpty(position)){
            // A JSONException from put drops the whole event without tracking anything.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), position);
                int ticketCount = DataCenter.Companion.getInstance().getCachedTicketCount();
                // A zero or negative count leaves the field out rather than sending it.
                if (ticketCount > 0) {
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ticketCount);
                }
                trackEvent(jsonObject);
            } catch (JSONException e1) {
            }
        }
    }
}
