/*
 * Routes messages to AppLog after asking the one shared interceptor whether the priority and tag
 * may pass.
 */
package unnamed;

/** The app's log facade: writes under {@link AppLog}'s tag and rules, and only what its interceptor lets through. */
public final class Logger {

    /**
     * Shared by all callers and static; setting it again replaces the previous one.
     */
    private static LogInterceptor interceptor;

    private Logger() {
    }

    public static void setInterceptor(LogInterceptor logInterceptor) {
        interceptor = logInterceptor;
    }

    private static boolean allowed(int priority, String tag) {
        // With no interceptor set, including after setInterceptor(null), every message is written.
        return interceptor == null || interceptor.shouldLog(priority, tag);
    }

    public static void debug(String msg) {
        if (!allowed(AppLog.LEVEL_DEBUG, AppLog.TAG)) return;
        AppLog.debug(AppLog.TAG, msg);
    }

    public static void info(String msg) {
        if (!allowed(AppLog.LEVEL_INFO, AppLog.TAG)) return;
        AppLog.info(AppLog.TAG, msg);
    }

    public static void warn(String msg) {
        if (!allowed(AppLog.LEVEL_WARN, AppLog.TAG)) return;
        AppLog.warn(AppLog.TAG, msg);
    }

    public static void log(String tag, String msg) {
        // The interceptor is asked about the caller's own tag, not AppLog.TAG, and the message
        // goes out at debug level.
        if (!allowed(AppLog.LEVEL_DEBUG, tag)) return;
        AppLog.debug(tag, msg);
    }
}
