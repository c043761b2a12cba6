package unnamed;

/** The settings that the app's start hands to the component registry and the ad SDK. */
public class LaunchConfig {
    public boolean restricted;
    public boolean debug;
    public FeatureFlags featureFlags;
    public Class<?> activityClass;
    public String launchKey;
    public String launchExtra;
    public String launchOption;
}
