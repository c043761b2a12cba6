package unnamed;

/** The app's log facade: writes under {@link AppLog}'s tag and rules. */
public final class Logger {

    private Logger() {
    }

    public static void debug(String msg) {
        AppLog.debug(AppLog.TAG, msg);
    }

    public static void info(String msg) {
        AppLog.info(AppLog.TAG, msg);
    }

    public static void warn(String msg) {
        AppLog.warn(AppLog.TAG, msg);
    }

    public static void log(String tag, String msg) {
        AppLog.debug(tag, msg);
    }
}
