package unnamed;

import android.content.Context;

/** Starts a debug panel ({@link DebugDisplay}) on a context; callers use two names for it. */
public final class DebugDisplayBuilder {

    private DebugDisplayBuilder() {
    }

    public static DebugDisplay create(Context context) {
        return new DebugDisplay(context);
    }

    public static DebugDisplay with(Context context) {
        return create(context);
    }
}
