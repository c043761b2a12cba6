package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/** The debug switch: on in a debug build (android:debuggable), off otherwise. */
public final class DebugConfig {

    private DebugConfig() {
    }

    public static Application getApplication() {
        return AppHelper.getApplication();
    }

    public static boolean isDebug() {
        return (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The application's flags (ApplicationInfo.flags), the debuggable bit among them. */
    public static int getFlags() {
        return getApplication().getApplicationInfo().flags;
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    /** The environment the app runs in: the debug one (true) or the release one. */
    public static boolean getEnvironment() {
        return isDebug();
    }
}
