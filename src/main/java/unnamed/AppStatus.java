package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

/** Whether the app runs restricted, as the launch settings say; then the ad SDK gets no device identifiers. */
public final class AppStatus {
    private static final AppStatus instance = new AppStatus();

    private AppStatus() {
    }

    public static AppStatus getInstance() {
        return instance;
    }

    public boolean isFlagged() {
        LaunchConfig config = ComponentManager.Companion.getLaunchConfig();
        return config != null && config.restricted;
    }
}
