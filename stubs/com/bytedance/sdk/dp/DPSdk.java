/*
 * Stand-in for the Pangle content SDK's entry point (com.bytedance.sdk.dp), which no registry serves:
 * written from the app's callers. init keeps the context, start reports success once init has run,
 * factory hands out the widget factory that serves the catalogue in catalogue.json.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

public final class DPSdk {

    private static Context appContext;
    private static IDPWidgetFactory factory;

    private DPSdk() {
    }

    public static void init(Context context, String appId, DPSdkConfig config) {
        appContext = context.getApplicationContext();
    }

    /** Reports at once: success if init has run, failure otherwise. */
    public static void start(StartListener listener) {
        boolean started = appContext != null;
        listener.onStartComplete(started, started ? "" : "init has not run");
    }

    public static synchronized IDPWidgetFactory factory() {
        if (factory == null) {
            factory = new DPWidgetFactory(DPCatalogue.load());
        }
        return factory;
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }
}
