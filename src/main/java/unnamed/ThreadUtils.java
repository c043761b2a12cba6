package unnamed;

/** The thread helper under another name: hands on to {@link BackgroundExecutor2}. */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void execute(Runnable task) {
        BackgroundExecutor2.execute(task);
    }

    public static void post(Runnable task, boolean onMainThread) {
        BackgroundExecutor2.runTask(task, onMainThread);
    }
}
