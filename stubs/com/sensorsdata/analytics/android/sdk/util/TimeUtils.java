/*
 * Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), which no
 * registry serves. Analytics is a remote service and is not rebuilt: this plain stand-in takes the
 * calls the app makes, keeps the user id, super properties and the collect switch, and logs each
 * event when logging is on; it sends nothing.
 */
package com.sensorsdata.analytics.android.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** The date in the SDK's event time format. */
    public static String formatDate(Date date, Locale locale) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", locale).format(date);
    }
}
