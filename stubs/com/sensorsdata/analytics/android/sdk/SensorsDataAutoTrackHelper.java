/*
 * Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), which no
 * registry serves. Analytics is a remote service and is not rebuilt: this plain stand-in takes the
 * calls the app makes, keeps the user id, super properties and the collect switch, and logs each
 * event when logging is on; it sends nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import java.util.Map;

/** The calls that the SDK's build plugin puts after clicks and in place of WebView loads. */
public final class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        SensorsDataAPI.sharedInstance().track("$AppClick", null);
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
        SensorsDataAPI.sharedInstance().track("$AppClick", null);
    }

    public static void trackTabLayoutSelected(Object object, Object tab) {
        SensorsDataAPI.sharedInstance().track("$AppClick", null);
    }

    public static void loadUrl2(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl2(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public static void postUrl2(WebView webView, String url, byte[] postData) {
        webView.postUrl(url, postData);
    }
}
