package unnamed;

/** The thread helper under another name: runs its caller's work (a blur) on the background executor. */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        BackgroundExecutor2.getExecutor().execute(task);
    }
}
