/*
 * Builds the ad SDK's parameter object once and reuses it. The object combines the LaunchConfig's
 * key, extra data and option with device, channel, installer, app-name, debug and login data taken
 * from helper classes. The single instance comes from a nested holder class. getAdParams builds
 * the object on its first call and caches it. Later calls return that cached object and ignore the
 * LaunchConfig they are given. The log categories handed to the SDK come from the launch config's
 * feature flags through buildLogConfigs.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.syhsdk.R;
import com.yao.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.List;

public class AdConfigManager {
    
    /**
     * Initialized from SingletonHolder's own field when this class loads, so both getInstance
     * methods return the same object.
     */
    private static final AdConfigManager instance = SingletonHolder.getInstance();
    /**
     * Stays null until the first getAdParams call. Nothing in this class clears it, so the first
     * build lives for the whole process.
     */
    private SdkParams cachedParams;

    public static AdConfigManager getInstance() {
        return instance;
    }

    private AdConfigManager() {
    }
    
    /**
     * The holder's static field is created once, when the holder class is initialized, which gives
     * the one AdConfigManager.
     */
    public static class SingletonHolder {
        private static final AdConfigManager instance = new AdConfigManager();

        private SingletonHolder() {
        }
        
        public static AdConfigManager getInstance() {
            return instance;
        }
    }
    
    /**
     * Only the LaunchConfig from the first call shapes the result. Any later config, even a
     * different one, is ignored.
     */
    public SdkParams getAdParams(@NonNull LaunchConfig launchConfig) {
        if (cachedParams == null) {
            // Device type is 0 when isRegionCodeMatchA is true, otherwise 2 when
            // isRegionCodeMatchC is true, otherwise 1. For example, with both checks false the
            // value is 1. The component value and the device info are passed as suppliers, so they
            // are read whenever the SDK calls them, not here.
            cachedParams = SdkParams.builder()
                    .setLaunchKey(launchConfig.launchKey)
                    .setDeviceType(DeviceInfoCollector.isRegionCodeMatchA() ? 0 : DeviceInfoCollector.isRegionCodeMatchC() ? 2 : 1)
                    .setInfoText21(DeviceInfo2.infoText21)
                    .setInfoText26(DeviceInfo2.infoText26)
                    .setInfoText27(DeviceInfo2.infoText27)
                    .setAltInfoText27(DeviceInfo2.infoText27)
                    .setFirstConstant(StringDecoder.decode(new byte[]{},
                    new byte[]{}))
                    .setSecondaryInfoText(DeviceInfo2.secondaryInfoText)
                    .setChannel(ApkChannelReader.getChannel(AppHelper.getApplication()))
                    .setInfoText65(DeviceInfo2.infoText65)
                    .setInfoCode03(DeviceInfo2.infoCode03)
                    .setInfoCode01(DeviceInfo2.infoCode01)
                    .setAppName(AppHelper.getApplication().getResources().getString(R.string.app_name))
                    .setComponentValueSupplier(() -> ComponentManager.ComponentRegistry.getInstance().getComponent().getValue())
                    .setInfoText10(DeviceInfo2.infoText10)
                    .setDeviceInfoSupplier(() -> DeviceInfoCollector.buildDeviceInfo(AppHelper.getApplication(), false, !AppStatus.getInstance().isFlagged()))
                    .setInfoText47(DeviceInfo2.infoText47)
                    .setInfoText48(DeviceInfo2.infoText48)
                    .setInfoText49(DeviceInfo2.infoText49)
                    .setInfoText54(DeviceInfo2.infoText54)
                    .setInfoText55(DeviceInfo2.infoText55)
                    .setInfoText60(DeviceInfo2.infoText60)
                    .setInfoText37(DeviceInfo2.infoText37)
                    .setMetaDataValue(MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setInfoText61(DeviceInfo2.infoText61)
                    .setSecondConstant(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setLaunchExtra(launchConfig.launchExtra)
                    .setDebugMode(DebugConfig.isDebugMode())
                    .setEnabled(true)
                    .setEventForwarderClass(EventForwarder.class)
                    .setNotListed(ChannelUtils.isNotListed())
                    .setSpecialChannel(ChannelUtils.isSpecialChannel() ? 1 : 0)
                    .setExtraMode(0)
                    .setPresetNames(ChannelUtils.getPresetNames())
                    .setLoginStateLoader(new LoginStateLoader())
                    .setLaunchOption(launchConfig.launchOption)
                    .setStoreName(InstallerChecker.getStoreName(AppHelper.getApplication()))
                    .setRomName(InstallerChecker.getRomName())
                    .setLogConfigs(buildLogConfigs(launchConfig.featureFlags))
                    .build();
        }
        // The same instance is returned to every caller, so changes one caller makes to it are
        // seen by all.
        return cachedParams;
    }

    /**
     * A null flags object yields the default pair AD_LOAD and AD_SOURCE. Otherwise each true flag
     * adds one category, in the fixed order flag one to flag thirteen. For example, only flags
     * five and eleven true gives {AD_LOAD, AD_SOURCE}, while all flags false gives an empty array
     * rather than the defaults.
     */
    private LogConfigE[] buildLogConfigs(FeatureFlags flags) {
        if (flags == null) {
            // 默认日志配置
            return new LogConfigE[]{
                    LogConfigE.AD_LOAD,
                    LogConfigE.AD_SOURCE
            };
        }
        List<LogConfigE> configs = new ArrayList<>();

        if (flags.getFlagOne()) {
            configs.add(LogConfigE.USER_TAG);
        }
        if (flags.getFlagTwo()) {
            configs.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        }
        if (flags.getFlagThree()) {
            configs.add(LogConfigE.AD_STATIST_LOG);
        }
        if (flags.getFlagFour()) {
            configs.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        }
        if (flags.getFlagFive()) {
            configs.add(LogConfigE.AD_LOAD);
        }
        if (flags.getFlagSix()) {
            configs.add(LogConfigE.HIGH_ECPM);
        }
        if (flags.getFlagSeven()) {
            configs.add(LogConfigE.NET_REQUEST);
        }
        if (flags.getFlagEight()) {
            configs.add(LogConfigE.INNER_SENSORS_DATA);
        }
        if (flags.getFlagNine()) {
            configs.add(LogConfigE.WIND_CONTROL);
        }
        if (flags.getFlagTen()) {
            configs.add(LogConfigE.BEHAVIOR);
        }
        if (flags.getFlagEleven()) {
            configs.add(LogConfigE.AD_SOURCE);
        }
        if (flags.getFlagTwelve()) {
            configs.add(LogConfigE.PUSH);
        }
        if (flags.getFlagThirteen()) {
            configs.add(LogConfigE.AD_LOADER_INTERCEPT);
        }
        // Passing a zero-length array lets toArray allocate an array sized to the list.
        return configs.toArray(new LogConfigE[0]);
    }
}
