/*
 * Stand-in for the Umeng SDK's DeviceConfig (com.umeng.socialize), which no registry serves:
 * the device id and MAC address as Android lets an app read them.
 */
package com.umeng.socialize.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceConfig {

    private DeviceConfig() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps can't read the MAC address; Android answers with this fixed value. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
