package unnamed;

import org.json.JSONObject;

/** Reports the app's start to the analytics. */
public class StartupTracker {
    public void start() {
        AnalyticsTracker.trackEvent("app_start", new JSONObject());
    }
}
