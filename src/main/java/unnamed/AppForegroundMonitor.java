/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks registered on the Application. When the count rises from zero, it resumes
 * DurationTimer. If the app had been in the background longer than a configured interval and the
 * state flags allow it, it navigates to an ARouter route, unless getAdManager reports something
 * already showing. When the count falls to zero, it stops the timer, records the stop time and may
 * schedule idle and tick tasks on BackgroundExecutor2, which the next return cancels. One shared
 * instance holds the counters and times.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppForegroundMonitor {

    /**
     * Taken from InstanceHolder, so both getInstance methods return the same object.
     */
    private static final AppForegroundMonitor instance = InstanceHolder.getInstance();

    /**
     * Compared against Activity.getLocalClassName in isIgnoredActivity and filled once by the
     * static block below.
     */
    private static final List<String> ignoredActivityNames = new ArrayList<>();
    /**
     * Activities currently between onStart and onStop. Only the 0 to 1 and 1 to 0 transitions
     * trigger foreground and background handling.
     */
    private int startedCount;
    /**
     * A value of -1 means no background period is pending. It is set on going to the background
     * and reset after the return is handled or when MainActivity is created.
     */
    private long lastStopTime;
    private long lastStartTime;

    static {
        ignoredActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ignoredActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ignoredActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ignoredActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ignoredActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ignoredActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ignoredActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private Runnable idleTask;
    /**
     * Grows by 10 on each tick, which reposts every 10000 ms, so after three ticks it reads 30,
     * roughly the seconds since the first tick.
     */
    private int pollCounter;
    private Runnable tickTask;

    private AppForegroundMonitor(){
        // Starting at -1 keeps the very first start from being treated as a return from the
        // background.
        this.lastStopTime = -1;
        this.lastStartTime = System.currentTimeMillis();
        this.idleTask = () -> {};
        this.pollCounter = 0;
        this.tickTask = () -> tick();
    }

    /**
     * Reposts itself every 10 s and keeps running until onActivityStarted cancels it on the next
     * return to the foreground.
     */
    private void tick() {
        this.pollCounter += 10;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.pollCounter;
        BackgroundExecutor2.postDelayed(this.tickTask, 10000L);
    }

    public static class InstanceHolder {
        private static final AppForegroundMonitor instance = new AppForegroundMonitor();

        private InstanceHolder() {
        }

        public static AppForegroundMonitor getInstance() {
            return instance;
        }
    }

    /**
     * Checks the static name list first. For classes whose name contains infoText66, it then calls
     * a static helper by reflection. Any exception (missing class or method, or a non-boolean
     * result) is printed and the method falls through to false.
     */
    private boolean isIgnoredActivity(Activity activity) {
        if (ignoredActivityNames.contains(activity.getLocalClassName())){
            return true;
        }
        if (activity.getClass().getName().contains(DeviceInfo2.infoText66)) {
            // Ask a helper class, looked up by reflection, whether this activity is ignored
            try {
                Class<?> clazz = Class.forName(DeviceInfo2.infoText63);
                Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Activity.class);
                // The null receiver means the looked-up method must be static, and its result is
                // unboxed to boolean.
                return (boolean) method.invoke(null, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static AppForegroundMonitor getInstance() {
        return instance;
    }

    /**
     * The callbacks update this instance's fields. Registering more than once would count each
     * start more than once, so the == 1 and == 0 checks would no longer match the transitions.
     */
    public void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                String localClassName = activity.getLocalClassName();
                // Activities whose local name contains either marker are handed to
                // ActivityTracker, except when the activity service already reports that name as
                // the top activity.
                if (localClassName.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || localClassName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (TextUtils.equals(ComponentManager.ComponentRegistry.getInstance().getActivityService().getTopActivityName(), localClassName)) {
                        return;
                    }
                    ActivityTracker.getInstance().addActivity(activity);
                }
                // Clearing lastStopTime here means a later start is not treated as a return from
                // the background. AppInitializer starts only while getPreferenceFlagFalse returns
                // false.
                if (activity instanceof MainActivity) {
                    lastStopTime = -1L;
                    if (!AppStateManager.getInstance().getPreferenceFlagFalse()) {
                        AppInitializer.getInstance().start();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                startedCount++;
                if (startedCount == 1) {
                    DurationTimer.getInstance().resume();
                    lastStartTime = System.currentTimeMillis();
                    if (lastStopTime != -1) {
                        // 启动
                        String isIgnoredtext = StringDecoder.decode(new byte[]{}, new byte[]{}) + isIgnoredActivity(activity);
                        if (!isIgnoredActivity(activity)) {
                            // The cached value is in seconds, and a negative result falls back to
                            // infoLong01. For example, a cached value of 30 gives 30000 ms, so an
                            // absence of 45000 ms passes if both flags are true.
                            long openAdIntervalMillis = AppStateManager.getInstance().getCachedInt() * 1000L;
                            if (openAdIntervalMillis < 0) {
                                openAdIntervalMillis = DeviceInfo2.infoLong01;
                            }
                            long intervalSinceLeftApp = lastStartTime - lastStopTime;
                            if (intervalSinceLeftApp > openAdIntervalMillis && AppStateManager.getInstance().isStoredTrue() && AppStateManager.getInstance().getPreferenceFlagFalse()) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                if (!ComponentManager.ComponentRegistry.getInstance().getAdManager().isShowing()) {
                                    ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).withTransition(0, 0).navigation(activity);
                                }
                            }
                        }
                        // Reset even when nothing was shown, so later starts without an
                        // intervening stop do not repeat this check.
                        lastStopTime = -1;
                    }
                    // Undoes the idle and tick scheduling done in onActivityStopped. The getters
                    // return the same Runnable objects, so the removal matches what was posted.
                    BackgroundExecutor2.removeCallbacks(getIdleTask());
                    BackgroundExecutor2.cancel(getTickTask());
                    if (!isIgnoredActivity(activity)) {
                        ComponentManager.ComponentRegistry.getInstance().getAdManager().onAppForeground();
                    }
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTracker.getInstance().resumeActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                startedCount--;
                // Only the last stopped activity marks the move to the background.
                if (startedCount == 0) {
                    DurationTimer.getInstance().stop();
                    lastStopTime = System.currentTimeMillis();
                    // 发送到后台
                    SharedPrefs sharedPrefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
                    boolean prefFlag = sharedPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    int delaySeconds = sharedPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String format = StringDecoder.decode(new byte[]{}, new byte[]{}) + prefFlag + delaySeconds;
                    // Scheduling happens only when the stored flag is false, remote mode is off
                    // and the delay is positive. For example, a delay of 5 runs the idle task
                    // after 5000 ms, and the first tick follows after 10 s.
                    if (!prefFlag && !AppStateManager.getInstance().isRemoteEnabled() && delaySeconds > 0) {
                        // The product is computed in int, so delays above about 2147483 seconds
                        // would wrap.
                        BackgroundExecutor2.scheduleDelayed(getIdleTask(), (delaySeconds * 1000));
                        BackgroundExecutor2.postDelayed(getTickTask(), 10000L);
                    }
                    // Notified whether or not the tasks were scheduled, pairing with
                    // onAppForeground on the next start.
                    ComponentManager.ComponentRegistry.getInstance().getAdManager().onAppBackground();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Balances the addActivity calls made in onActivityCreated.
                ActivityTracker.getInstance().removeActivity(activity);
            }
        });
    }


    private Runnable getIdleTask() {
        return this.idleTask;
    }
    private Runnable getTickTask() {
        return this.tickTask;
    }

}
