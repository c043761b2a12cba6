/*
 * Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), which no
 * registry serves. Analytics is a remote service and is not rebuilt: this plain stand-in takes the
 * calls the app makes, keeps the user id, super properties and the collect switch, and logs each
 * event when logging is on; it sends nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

public final class SALog {

    private SALog() {
    }

    public static void printStackTrace(Exception e) {
        Log.w("SA", e);
    }
}
