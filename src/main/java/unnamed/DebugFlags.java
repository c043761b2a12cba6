package unnamed;

/** The debug switch under another name: hands on to {@link DebugConfig}. */
public final class DebugFlags {

    private DebugFlags() {
    }

    public static boolean isDebug() {
        return DebugConfig.isDebug();
    }
}
