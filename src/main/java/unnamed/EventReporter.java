package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Reports the permission page's steps and results to the analytics. */
public class EventReporter {
    private static boolean storageGranted;

    public static boolean isStorageGranted() {
        return storageGranted;
    }

    /** The storage permission's result. */
    public static void reportStoragePermission(boolean granted) {
        storageGranted = granted;
        track("permission_storage", granted);
    }

    /** The phone state permission's result. */
    public static void reportPhoneStatePermission(boolean granted) {
        track("permission_phone_state", granted);
    }

    /** The permission request was shown. */
    public static void reportPermissionRequestShown() {
        track("permission_request_shown", true);
    }

    /** The phone state permission was asked along with storage. */
    public static void reportPhoneStatePermissionAsked() {
        track("permission_phone_state_asked", true);
    }

    /** The permission page closed. */
    public static void reportPermissionPageClosed(boolean closed) {
        track("permission_page_closed", closed);
    }

    /** The content SDK's start, with the given properties. */
    public static void report(Context context, JSONObject properties) {
        AnalyticsTracker.trackEvent("content_sdk_init", properties);
    }

    private static void track(String event, boolean value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("value", value);
        } catch (Exception ignored) {
        }
        AnalyticsTracker.trackEvent(event, properties);
    }
}
