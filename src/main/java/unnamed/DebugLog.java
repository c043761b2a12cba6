/*
 * Passes messages to Logger, or to android Log for errors, only if debug mode was on when the
 * class loaded; later changes to DebugConfig are not picked up.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

    public static final boolean enabled;
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    static {
        enabled = DebugConfig.isEnabled();
    }

    public static void debug(String msg) {
        if (enabled) Logger.debug(msg);
    }

    public static void info(String msg) {
        if (enabled) Logger.info(msg);
    }

    public static void warn(String msg) {
        if (enabled) Logger.warn(msg);
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, msg);
    }
}
