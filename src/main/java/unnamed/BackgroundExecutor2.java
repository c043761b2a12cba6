package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's thread helper: a handler on the main thread and one background executor.
 * Callers reach the same two under several names; each name hands on to one of the methods below.
 * Most names run their task on the main thread, since their callers hand them work on views or
 * callbacks to pages; work off the main thread goes to {@link #getExecutor()}.
 */
public final class BackgroundExecutor2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private BackgroundExecutor2() {
    }

    public static ExecutorService getExecutor() {
        return BACKGROUND;
    }

    /** Runs the task as {@link #post(Runnable)} does: its callers hand it work on views and pages. */
    public static void runInBackground(Runnable task) {
        post(task);
    }

    /** Runs the task on the main thread: now when already there, else at the next turn of its looper. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Drops a main-thread task that has not run yet. */
    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** Runs the task on the main thread when onMainThread is true, else in the background. */
    public static void runTask(Runnable task, boolean onMainThread) {
        if (onMainThread) {
            runOnMainThread(task);
        } else {
            BACKGROUND.execute(task);
        }
    }

    public static void execute(Runnable task) {
        post(task);
    }

    /** Runs the task on the main thread: now when asked to and already there, else at the next turn of its looper. */
    public static void execute(Runnable task, boolean now) {
        if (now) {
            runOnMainThread(task);
        } else {
            post(task);
        }
    }

    public static void executeWithCheck(Runnable task, boolean now) {
        execute(task, now);
    }

    /** Runs the task on the calling thread and returns when it is done. */
    public static void executeSync(Runnable task) {
        task.run();
    }

    /** Runs the task on the main thread at the next turn of its looper. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void post(Runnable task, boolean onMainThread) {
        runTask(task, onMainThread);
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    public static void dispatchToUi(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnMain(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnMain(Runnable task, boolean onMainThread) {
        runTask(task, onMainThread);
    }

    public static void runOnMain(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void executeDelayed(Runnable task) {
        post(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void schedule(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void scheduleDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        removeCallbacks(task);
    }

    public static void cancelTask(Runnable task) {
        removeCallbacks(task);
    }

    public static void remove(Runnable task) {
        removeCallbacks(task);
    }
}
