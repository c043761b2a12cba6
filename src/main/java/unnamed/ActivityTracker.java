/*
 * Keeps one shared, synchronized list of activities, ordered by when each was last added or
 * resumed, so its last entry is the top one.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open activities, the last resumed one on top. */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Removing first keeps each activity in the list once and moves a re-added one to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void resumeActivity(Activity activity) {
        addActivity(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        // Returns null when no activity is held.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
