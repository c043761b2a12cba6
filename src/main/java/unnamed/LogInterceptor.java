package unnamed;

import androidx.annotation.Nullable;

/** Decides, with its log settings, which lines the app's log writes. */
public abstract class LogInterceptor {
    protected final LogConfig config;

    protected LogInterceptor(LogConfig config) {
        this.config = config;
    }

    public abstract boolean shouldLog(int priority, @Nullable String tag);
}
