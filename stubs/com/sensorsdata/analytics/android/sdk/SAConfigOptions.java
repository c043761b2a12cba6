/*
 * Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), which no
 * registry serves. Analytics is a remote service and is not rebuilt: this plain stand-in takes the
 * calls the app makes, keeps the user id, super properties and the collect switch, and logs each
 * event when logging is on; it sends nothing.
 */
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {

    private boolean logEnabled;
    private boolean dataCollectEnabled = true;

    /** The server address is not used: the stand-in sends nothing. */
    public SAConfigOptions(String serverUrl) {
    }

    /** Auto-tracking belongs to the SDK's build plugin, which this build doesn't run. */
    public SAConfigOptions setAutoTrackEventType(int eventType) {
        return this;
    }

    public SAConfigOptions enableLog(boolean enableLog) {
        this.logEnabled = enableLog;
        return this;
    }

    public SAConfigOptions disableDataCollect() {
        this.dataCollectEnabled = false;
        return this;
    }

    boolean isLogEnabled() {
        return logEnabled;
    }

    boolean isDataCollectEnabled() {
        return dataCollectEnabled;
    }
}
