/*
 * Stand-in for Umeng's UMConfigure. The registry serves it (com.umeng.umsdk:common 9.8.9), but its classes fail the
 * JVM's bytecode verifier under Robolectric (VerifyError: no stack map frames), so this stays: it keeps the app key
 * and channel it is set up with; no analytics are sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
    }
}
