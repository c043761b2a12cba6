package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Receives the events that the ad SDK reports. */
public interface ComponentEventListener {
    void dispatchEvent(Context context, String eventName, JSONObject eventData);
}
