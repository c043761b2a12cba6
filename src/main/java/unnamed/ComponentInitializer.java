/*
 * Builds the launch configuration and hands it to the component provider. The startup tracker
 * starts before base initialization. The config's restricted, debug and feature-flag fields are
 * all set before the registry's provider receives it in the last step.
 */
package unnamed;

import android.app.Application;

import com.syvetor.basis.componentprovider.ComponentManager;

public class ComponentInitializer extends AppComponentBase {
    public ComponentInitializer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        new StartupTracker().start();
        super.initialize();
        LaunchConfig config = new LaunchConfig();
        config.restricted = false;
        // Only installs flagged by this installer check are compared. A mismatch with the device
        // field sets restricted to true; every other path leaves it false.
        if (InstallerChecker.isFromStoreSetB(application)){
            String calStr = (StringDecoder.decode(new byte[]{},new byte[]{}));
            if (calStr.equals(DeviceInfo2.infoText42)){
                config.restricted = false;
            }else {
                config.restricted = true;
            }
        }
        config.debug = DebugConfig.isDebug();
        config.featureFlags = new FeatureFlags();
        config.featureFlags.enableBaseFlags();
        ComponentManager.ComponentRegistry.getInstance().getProvider().init(config);
    }}
