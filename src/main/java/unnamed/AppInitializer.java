/*
 * Runs app startup in three entry points on one shared instance. initialize(config) stores the
 * LaunchConfig, sends the app-open event, starts analytics, queues a background preload,
 * configures the SDK services and registers Sensors super properties, then starts the task
 * service. onPrivacyAccepted() sets up MMKV, pre-initializes Umeng, installs the log interceptor
 * and registers the foreground monitor. start() runs the full analytics and crash setup once,
 * guarded by the static started flag, which initialize also sets when it runs that setup itself.
 * initialize must run before start, because configureRouter and trackStartup write activityClass
 * into launchConfig.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInitializer {

    /**
     * Filled from InstanceHolder while this class loads, so the constructor runs then, and the
     * application field captures AppHelper.getApplication() at that moment; AppHelper must already
     * hold the Application before AppInitializer is first touched.
     */
    private static final AppInitializer instance = InstanceHolder.getInstance();
    private LaunchConfig launchConfig;
    private final Application application = AppHelper.getApplication();
    /**
     * Static and shared by start() and initialize(); once either sets it, a later start() returns
     * without repeating initSensorsAnalytics.
     */
    private static boolean started = false;

    /**
     * 预初始化友盟SDK
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(DebugConfig.isDebug());
        // The app key comes from the manifest meta-data entry named by the decoded key.
        String umKey = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getChannel returns a String, so a null channel becomes the text "null" here rather than
        // reaching preInit as null.
        String channel = String.valueOf(ApkChannelReader.getChannel(application));
        // Only pre-initializes; the full UMConfigure.init call happens later in
        // initCrashReporting.
        UMConfigure.preInit(application, umKey, channel);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化各组件，并设置神策用户标识与设备属性
     */
    private void initSensorsAnalytics() {
        // trackStartup also configures and initializes the SDK services and syncs config, so it
        // must precede the activation and attribution calls below.
        trackStartup();
        initCrashReporting();
        ComponentManager.Companion manager = ComponentManager.Companion;
        // Activation is reported only when a stored token exists and the date check has not
        // expired; an empty or null token skips it.
        if (!TextUtils.isEmpty(manager.getInstance().getStartupService().getStoredToken()) && !AppStateManager.getInstance().isDateExpired()) {
            manager.getInstance().getAppEventService().reportActivation();
        }
        // openApp is also sent by initialize, so a launch that reaches this path reports it twice.
        manager.getInstance().getAppEventService().openApp();
        manager.getInstance().getAttributionService().start();
        String identity = DeviceInfoCollector.getIdentifier(AppHelper.getApplication());
        SensorsDataAPI.sharedInstance().identify(SensorsConfig.USER_ID_PREFIX + StringDecoder.decode(new byte[]{}, new byte[]{}) + identity);
        try {
            JSONObject profileProps = new JSONObject();
            // The emptiness check keeps charAt(length - 1) from reading index -1. For identity
            // "ab3F", lastChar is 'f', which is then passed to charToDigit, and the whole identity
            // to computeBlockNumber.
            if (!TextUtils.isEmpty(identity)) {
                char lastChar = Character.toLowerCase(identity.charAt(identity.length() - 1));
                int computedDigit = ChecksumUtils.charToDigit(lastChar);
                int blockCount = ChecksumUtils.computeBlockNumber(identity);
                profileProps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lastChar);
                profileProps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), computedDigit);
                profileProps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), blockCount);
            }
            profileProps.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
            AnalyticsTracker.sendProfile(profileProps, true);
        } catch (Exception ignored) {}
        ComponentManager.Companion.getInstance().getSdkInitService().init(application);
    }

    private void initRequestConfig() {
        LogConfig config = LogConfig.builder()
                .setEnabled(false)
                .setLevel(0)
                .setDepth(7)
                .setTag(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .build();
        // The LogConfig above is built disabled, but this interceptor lets each message through
        // purely on the debug flag, ignoring priority and tag.
        Logger.setInterceptor(new LogInterceptor(config) {
            @Override
            public boolean shouldLog(int priority, @Nullable String tag) {
                return DebugConfig.isDebug();
            }
        });

    }

    private void configureRouter() {
        ComponentManager.Companion manager = ComponentManager.Companion;
        // setup is called with true here and with false in trackStartup; each call is followed by
        // its own preInit or init with the same launchConfig.
        manager.getInstance().getSdkConfigService().setup(application, true);
        new FeatureFlags().enableBaseFlags();

        // activityClass must be set before preInit reads launchConfig.
        launchConfig.activityClass = MainActivity.class;
        manager.getInstance().getSdkConfigService().preInit(application, launchConfig);
        // The device identifier is handed to the SDK only in debug builds.
        if (DebugConfig.isDebug()) {
            manager.getInstance().getSdkConfigService().setDebugDeviceId(DeviceInfoCollector.getIdentifier(application));
        }
        manager.getInstance().getConfigService().init(application);
    }


    private void trackStartup() {
        String cachedChannel = ComponentManager.Companion.getInstance().getStartupService().getCachedChannel();
        // A non-empty cached channel wins; otherwise the channel is read from the APK.
        String channelID = TextUtils.isEmpty(cachedChannel) ?
                ApkChannelReader.getChannel(AppHelper.getApplication()) :
                cachedChannel;
        try {
            JSONObject props = new JSONObject();
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channelID);
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), props);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ComponentManager.Companion manager = ComponentManager.Companion;
        manager.getInstance().getSdkConfigService().setup(application, false);
        launchConfig.activityClass = MainActivity.class;
        manager.getInstance().getSdkConfigService().init(application, launchConfig);
        manager.getInstance().getStatService().init(AppHelper.getApplication());
        syncData();
    }

    private void initServices() {
        ComponentManager.Companion.getInstance().getTaskService().start();
    }

    /**
     * 单例模式获取实例
     *
     * @return AppInitializer 实例
     */
    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * 内部静态类实现单例模式
     */
    public static class InstanceHolder {
        private static final AppInitializer instance = new AppInitializer();

        private InstanceHolder() {
        }

        public static AppInitializer getInstance() {
            return instance;
        }
    }

    /**
     * 私有构造方法，防止外部实例化
     */
    private AppInitializer() {
    }

    /**
     * Fully initializes Umeng and both crash reporters with the same channel and version values.
     */
    private void initCrashReporting() {
        String channelID = String.valueOf(ApkChannelReader.getChannel(AppHelper.getApplication()));
        String versionCode = Integer.toString(AppUtils2.getVersionCode(AppHelper.getApplication(), AppHelper.getApplication().getPackageName()));
        String versionName = AppUtils2.getVersionName(AppHelper.getApplication(), AppHelper.getApplication().getPackageName());
        // Debug builds report the AppStateManager config number; other builds report
        // SensorsConfig.DEFAULT_CONFIG_VERSION.
        String configVersion = Integer.toString(DebugConfig.isDebug() ? AppStateManager.getInstance().getConfigNumber() : SensorsConfig.DEFAULT_CONFIG_VERSION);
        String umeng_key = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
        UMConfigure.init(AppHelper.getApplication(), umeng_key, channelID, UMConfigure.DEVICE_TYPE_PHONE, SensorsConfig.PUSH_SECRET);
        // 设置应用版本
        UMCrash.setAppVersion(versionName, configVersion, versionCode);
        // Each crash report gets the decoded prefix followed by configVersion, captured once when
        // this method runs.
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + configVersion;
            }
        });
        LogWriter.getInstance().initCrashReport(channelID, versionName, configVersion);
    }

    /**
     * 启动流程入口，只执行一次
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Marks the stored preference before the setup below runs.
        AppStateManager.getInstance().markPreferenceTrue();
        initSensorsAnalytics();
        SensorsDataAPI.sharedInstance().enableDataCollect();
        // Re-identifies with the same prefix and device identifier after collection is enabled.
        SensorsDataAPI.sharedInstance().identify(SensorsConfig.USER_ID_PREFIX + StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceInfoCollector.getIdentifier(AppHelper.getApplication()));
    }

    /**
     * 一阶段初始化
     */
    public void initialize(LaunchConfig config) {
        launchConfig = config;
        ComponentManager.Companion manager = ComponentManager.Companion;
        manager.getInstance().getAppEventService().openApp();
        DisplayScale.initIfNeeded(application);
        AnalyticsTracker.initAnalytics(application);
        // Inside one background task, preload is passed to executeSync before SharedPrefs.resetAll
        // runs.
        BackgroundExecutor2.execute(() -> {
            BackgroundExecutor2.executeSync(() ->
                    ComponentManager.Companion.getInstance().getStartupService().preload()
            );
            SharedPrefs.resetAll();
        });
        configureRouter();
        try {
            // Super properties are attached by Sensors to every later event, so SDK version code
            // and channel ride on all tracked events; a JSONException skips registering them.
            JSONObject superProps = new JSONObject();
            superProps.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    manager.getInstance().getSdkConfigService().getSDKVersionCode());
            superProps.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    manager.getInstance().getSdkConfigService().getChannel());
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProps);
        } catch (JSONException ignored) {
        }
        // When this flag is set, full startup runs now and started is set, so a later start() does
        // nothing.
        if (AppStateManager.getInstance().getPreferenceFlagFalse()) {
            // 已标记过时直接完成启动初始化
            started = true;
            initSensorsAnalytics();
        }
        initServices();
    }

    /**
     * 二阶段
     */
    public void onPrivacyAccepted() {
        MmkvManager.getInstance().init();
        initUmeng();
        initRequestConfig();
        AppForegroundMonitor.getInstance().registerLifecycle(application);
    }


    public void syncData() {
        ComponentManager.Companion.getInstance().getConfigService().sync();
    }

}
