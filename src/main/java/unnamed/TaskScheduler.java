package unnamed;

/** The thread helper under another name: hands on to {@link BackgroundExecutor2}. */
public final class TaskScheduler {

    private TaskScheduler() {
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        BackgroundExecutor2.postDelayed(task, delayMillis);
    }
}
