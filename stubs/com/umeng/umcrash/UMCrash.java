/*
 * Stand-in for Umeng's UMCrash, whose crash package ships a native library that can't load on the JVM: keeps the app
 * version and callback it is given; no crash reports are sent.
 */
package com.umeng.umcrash;

public final class UMCrash {

    private static String versionName;
    private static String configVersion;
    private static String versionCode;
    private static UMCrashCallback callback;

    private UMCrash() {
    }

    public static void setAppVersion(String name, String subVersion, String code) {
        versionName = name;
        configVersion = subVersion;
        versionCode = code;
    }

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }
}
