/*
 * Defers tasks while a set of blocking keys is held. Acquire, release and run requests are each
 * posted to BackgroundExecutor2, so they take effect in the order that executor runs them. A task
 * runs at once if no key is held or its own key is held; otherwise it waits for the last key to be
 * released. The enabled flag is separate from gating and only drives listener callbacks.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务门控调度中心。
 * 维护一组阻塞键；键不在其中的任务会被延迟，直到所有阻塞键释放后才执行。
 */
public class TaskGate {

    private final List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private final List<String> blockingKeys = new CopyOnWriteArrayList<>();
    private boolean enabled;
    private final List<ResultCallback3<Boolean>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Listeners are called synchronously on the caller's thread, even when the value is unchanged.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (ResultCallback3<Boolean> listener : listeners) {
            listener.onResult(this.enabled);
        }
    }

    /**
     * Removing a key that is not held still drains the queue if the set is empty. Queued tasks run
     * in insertion order on this thread before the list is cleared.
     */
    private void releaseKey(String key) {
        blockingKeys.remove(key);
        if (blockingKeys.isEmpty()) {
            for (Runnable task : pendingTasks) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                task.run();
            }
            pendingTasks.clear();
        }
    }

    public void runGated(String key, Runnable task) {
        BackgroundExecutor2.execute(() -> runOrDefer(key, task), false);
    }

    /**
     * For example, with only "a" held, a task keyed "b" is queued while a task keyed "a" runs at
     * once.
     */
    private void runOrDefer(String key, Runnable task) {
        if (!blockingKeys.isEmpty() && !blockingKeys.contains(key)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + key;
            pendingTasks.add(task);
        } else {
            task.run();
        }
    }

    private TaskGate() {
    }

    public static TaskGate getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void removeListener(ResultCallback3<Boolean> listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void releaseKeyAsync(String key) {
        BackgroundExecutor2.execute(() -> releaseKey(key), false);
    }

    /**
     * Null keys are ignored and duplicates are not added, so acquiring "a" twice is undone by one
     * release.
     */
    private void acquireKey(String key) {
        if (key != null) {
            if (blockingKeys.contains(key)) {
                return;
            }
            blockingKeys.add(key);
        }
    }

    public void acquireKeyAsync(String key) {
        BackgroundExecutor2.execute(() -> acquireKey(key), false);
    }

    public void addListener(ResultCallback3<Boolean> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static class SingletonHolder {
        private static final TaskGate instance = new TaskGate();

        private SingletonHolder() {
        }

        public static TaskGate getInstance() {
            return instance;
        }
    }
}
