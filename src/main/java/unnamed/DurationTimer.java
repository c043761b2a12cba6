/*
 * Singleton that adds up elapsed uptime in one-minute steps on a background HandlerThread and
 * keeps the running total in session preferences. start stamps the uptime and schedules run one
 * minute later. run credits a full minute and starts again, while stop credits a partial segment
 * under a minute and cancels the pending run. getTotalDuration adds the stored total to the
 * segment in progress. pause and resume are aliases for stop and start.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 累计计时器：每满一分钟记一次，结果保存在本地。
 */
public class DurationTimer implements TimerControl, Runnable {

    private static final String DURATION_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * One minute in milliseconds. It is both the tick delay and the limit for crediting a partial
     * segment.
     */
    private static final int TIMEOUT_MS = 60 * 1000;

    private TimerHandler handler;
    private long startTime;
    /**
     * In-memory copy of the stored total, loaded in the constructor. addDuration increases it and
     * writes it back.
     */
    private long totalDuration;

    public static DurationTimer getInstance() {
        return InstanceHolder.getInstance();
    }

    public long getTotalDuration() {
        long currentDuration = 0;
        // A startTime of 0 means no segment is running, so only the stored total is returned.
        if (startTime != 0) {
            long endTime = SystemClock.uptimeMillis();
            currentDuration = endTime - startTime;
        }
        long storageDuration = SharedPrefs.getSessionPrefs(AppHelper.getApplication())
                .getLong(DURATION_KEY, 0);
        return currentDuration + storageDuration;
    }

    private void addDuration(long duration) {
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        totalDuration += duration;
        prefs.putLong(DURATION_KEY, totalDuration);
        prefs.commit2();
    }

    @Override
    public void start() {
        // uptimeMillis does not advance during deep sleep, so time the device spends asleep is not
        // counted.
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(this, TIMEOUT_MS);
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public void stop() {
        if (startTime != 0) {
            long endTime = SystemClock.uptimeMillis();
            long duration = endTime - startTime;
            startTime = 0;
            // A segment of a full minute or more is dropped rather than added. For example,
            // stopping 25 s after start adds 25000 ms.
            if (duration < TIMEOUT_MS) {
                addDuration(duration);
            }
        }
        handler.removeCallbacks(this);
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void run() {
        // Runs on the handler thread. Clearing startTime first stops the minute just credited from
        // being counted again before start stamps a new segment.
        startTime = 0;
        addDuration(TIMEOUT_MS);
        start();
    }

    private DurationTimer() {
        HandlerThread thread = new HandlerThread(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
        thread.start();
        handler = new TimerHandler(thread.getLooper());
        // Loads the persisted total so counting continues across process restarts.
        totalDuration = SharedPrefs.getSessionPrefs(AppHelper.getApplication())
                .getLong(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ), 0);
    }

    public static class TimerHandler extends Handler {

        public TimerHandler(Looper looper) {
            super(looper);
        }
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: the instance, with its thread, is created on the first getInstance call,
         * which therefore needs the application context to be available.
         */
        private static final DurationTimer INSTANCE = new DurationTimer();

        private InstanceHolder() {
        }

        public static DurationTimer getInstance() {
            return INSTANCE;
        }
    }
}
