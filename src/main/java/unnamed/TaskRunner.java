package unnamed;

/** The thread helper under another name: hands on to {@link BackgroundExecutor2}. */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        BackgroundExecutor2.execute(task);
    }
}
