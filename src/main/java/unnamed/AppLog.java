/*
 * Wraps android.util.Log with one level gate and a common tag prefix. Each level method asks the
 * static LevelGate whether that priority passes, and only then builds the tag and calls the
 * matching Log method. The overloads taking an Object add that object's class name and the calling
 * method's name to the tag; the Throwable overloads pass the throwable to Log and keep the plain
 * prefixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * 通用日志工具类AppLog，支持日志级别控制与统一Tag前缀。
 */
public final class AppLog {

    public static final String TAG;
    /**
     * These constants equal the android.util.Log priorities, from VERBOSE 2 up to ASSERT 7, so
     * they can be passed straight to println.
     */
    public static final int LEVEL_VERBOSE = Log.VERBOSE;
    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int LEVEL_INFO = Log.INFO;
    public static final int LEVEL_WARN = Log.WARN;
    public static final int LEVEL_ERROR = Log.ERROR;
    public static final int LEVEL_ASSERT = Log.ASSERT;

    /**
     * Shared by every method; it alone decides which priorities are written.
     */
    private static LevelGate config = new LevelGate();

    public static final boolean isEnabled() {
        return config.isAllowed();
    }

    public static final boolean isDebugEnabled() {
        // Returns config.isBlocked(), not isAllowed().
        return config.isBlocked();
    }

    /**
     * Consults Android's own per-tag setting directly and skips the LevelGate check.
     */
    public static final boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static final String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Returns Log.println's result when the priority passes, or -1 when it is filtered out.
     */
    public static final int println(int priority, String tag, String msg) {
        if (config.isLevelAtLeast(priority)) {
            return Log.println(priority, buildTag(tag, null), msg);
        }
        return -1;
    }

    public static final void error(String tag, String msg) {
        if (config.isLevelAtLeast(LEVEL_ERROR)) {
            Log.e(buildTag(tag, null), msg);
        }
    }

    public static final void error(String tag, String msg, Throwable tr) {
        if (config.isLevelAtLeast(LEVEL_ERROR)) {
            Log.e(buildTag(tag, null), msg, tr);
        }
    }

    public static final void warn(String tag, String msg) {
        if (config.isLevelAtLeast(LEVEL_WARN)) {
            Log.w(buildTag(tag, null), msg);
        }
    }

    public static final void warn(String tag, String msg, Throwable tr) {
        if (config.isLevelAtLeast(LEVEL_WARN)) {
            Log.w(buildTag(tag, null), msg, tr);
        }
    }

    public static final void info(String tag, String msg) {
        if (config.isLevelAtLeast(LEVEL_INFO)) {
            Log.i(buildTag(tag, null), msg);
        }
    }

    public static final void info(String tag, String msg, Throwable tr) {
        if (config.isLevelAtLeast(LEVEL_INFO)) {
            Log.i(buildTag(tag, null), msg, tr);
        }
    }

    public static final void debug(String tag, String msg) {
        if (config.isLevelAtLeast(LEVEL_DEBUG)) {
            Log.d(buildTag(tag, null), msg);
        }
    }

    public static final void debug(String tag, String msg, Throwable tr) {
        if (config.isLevelAtLeast(LEVEL_DEBUG)) {
            Log.d(buildTag(tag, null), msg, tr);
        }
    }

    public static final void verbose(String tag, String msg) {
        if (config.isLevelAtLeast(LEVEL_VERBOSE)) {
            Log.v(buildTag(tag, null), msg);
        }
    }

    public static final void verbose(String tag, String msg, Throwable tr) {
        if (config.isLevelAtLeast(LEVEL_VERBOSE)) {
            Log.v(buildTag(tag, null), msg, tr);
        }
    }

    public static final void error(String tag, String msg, Object stack) {
        if (config.isLevelAtLeast(LEVEL_ERROR)) {
            Log.e(buildTag(tag, stack), msg);
        }
    }

    public static final void warn(String tag, String msg, Object stack) {
        if (config.isLevelAtLeast(LEVEL_WARN)) {
            Log.w(buildTag(tag, stack), msg);
        }
    }

    public static final void info(String tag, String msg, Object stack) {
        if (config.isLevelAtLeast(LEVEL_INFO)) {
            Log.i(buildTag(tag, stack), msg);
        }
    }

    public static final void debug(String tag, String msg, Object stack) {
        if (config.isLevelAtLeast(LEVEL_DEBUG)) {
            Log.d(buildTag(tag, stack), msg);
        }
    }

    public static final void verbose(String tag, String msg, Object stack) {
        if (config.isLevelAtLeast(LEVEL_VERBOSE)) {
            Log.v(buildTag(tag, stack), msg);
        }
    }

    /**
     * 根据前缀与调用栈构建日志TAG，支持显示类名与方法名。
     */
    private static final String buildTag(String suffix, Object stack) {
        // The tag always starts with the decoded prefix; the caller's suffix is appended last.
        String tagPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            if (stack != null) {
                // Uses the runtime class of the object passed in, which need not be the calling
                // class.
                tagPrefix = tagPrefix + stack.getClass().getName();
                tagPrefix = tagPrefix + StringDecoder.decode(new byte[]{}, new byte[]{});
                // Index 0 of this trace is buildTag and index 1 is the AppLog level method, so
                // index 2 is the method that called AppLog.
                tagPrefix = tagPrefix + new Exception().getStackTrace()[2].getMethodName();
                tagPrefix = tagPrefix + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            tagPrefix = tagPrefix + suffix;
        } catch (Exception ignored) {
        }
        return tagPrefix;
    }

    static {
        TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
