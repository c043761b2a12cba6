/*
 * Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), which no
 * registry serves. Analytics is a remote service and is not rebuilt: this plain stand-in takes the
 * calls the app makes, keeps the user id, super properties and the collect switch, and logs each
 * event when logging is on; it sends nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class SensorsDataAPI {

    private static final String TAG = "SA.SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final JSONObject superProperties = new JSONObject();
    private SAConfigOptions options = new SAConfigOptions("");
    private boolean collecting = true;
    private String distinctId;

    public static void startWithConfigOptions(Context context, SAConfigOptions configOptions) {
        INSTANCE.options = configOptions;
        INSTANCE.collecting = configOptions.isDataCollectEnabled();
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void enableDataCollect() {
        collecting = true;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void registerSuperProperties(JSONObject properties) {
        merge(properties, superProperties);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        merge(superProperties, event);
        merge(properties, event);
        log(eventName, event);
    }

    /** Sends the events kept so far: this stand-in sends nothing. */
    public void flush() {
    }

    public void trackInstallation(String eventName) {
        track(eventName, null);
    }

    public void profileSet(JSONObject properties) {
        log("profile_set", properties);
    }

    public void profileSetOnce(JSONObject properties) {
        log("profile_set_once", properties);
    }

    /** The real SDK bridges its JS API into the page; here the page is left as it is. */
    public void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
    }

    private void log(String eventName, JSONObject properties) {
        if (collecting && options.isLogEnabled()) {
            Log.d(TAG, eventName + " " + distinctId + " " + properties);
        }
    }

    private static void merge(JSONObject from, JSONObject into) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                into.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
