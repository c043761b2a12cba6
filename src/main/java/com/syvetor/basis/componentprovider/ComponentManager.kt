package com.syvetor.basis.componentprovider

import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hh.pangle.center.PangleContentADHelper
import com.hh.pangle.loader.DramaKSLoader
import com.syvetor.basis.componentprovider.account.AccountService
import com.syvetor.basis.componentprovider.activity.ActivityService
import com.syvetor.basis.componentprovider.ad.AdProvider
import com.syvetor.basis.componentprovider.analytics.AnalyticsProvider
import com.syvetor.basis.componentprovider.config.ConfigProvider
import com.syvetor.basis.componentprovider.device.DeviceComponent
import com.syvetor.basis.componentprovider.device.DeviceIdProvider
import com.syvetor.basis.componentprovider.event.EventService
import com.syvetor.basis.componentprovider.main.IMainService
import com.syvetor.basis.componentprovider.main.MainService
import com.syvetor.basis.componentprovider.news.NewsProvider
import com.syvetor.basis.componentprovider.popup.PopupTaskManager
import com.syvetor.basis.componentprovider.pangle.PangleComponent
import com.syvetor.basis.componentprovider.push.IPushService
import com.syvetor.basis.componentprovider.session.SessionProvider
import com.syvetor.basis.componentprovider.startup.AppEventService
import com.syvetor.basis.componentprovider.startup.ConfigService
import com.syvetor.basis.componentprovider.startup.SdkConfigService
import com.syvetor.basis.componentprovider.startup.StartupService
import com.syvetor.basis.componentprovider.startup.TaskService
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.basis.componentprovider.thridggsdk.IThirdGGSdkService
import com.syvetor.syhsdk.innerbuy.SyhInnerBuyService
import com.hh.pangle.provider.ThirdGGSdkService
import unnamed.AppHelper
import unnamed.AppInfoProvider
import unnamed.BoolPreference
import unnamed.DefaultAppInfo
import unnamed.LaunchConfig
import unnamed.SharedBoolPreference

/**
 * The app's one registry of component services. Callers reach it in several forms
 * (getInstance(), get(), instance, registry, getProvider(), ComponentRegistry...): all hand on to the companion.
 */
class ComponentManager private constructor() {
    companion object {
        @JvmField val instance: Companion = this
        @JvmField val registry: Companion = this
        @JvmField val mainHandler = Handler(Looper.getMainLooper())
        @JvmField val dispatcher: Handler = mainHandler
        @JvmField val mainService: IMainService = MainService(mainHandler)

        private val configProvider = ConfigProvider()
        private val deviceComponent = DeviceComponent()
        private val activityService = ActivityService()
        private val eventService = EventService()
        private val sessionProvider = SessionProvider()
        private val deviceIdProvider = DeviceIdProvider()
        private val accountService = AccountService()
        private val analyticsProvider = AnalyticsProvider()
        private val appInfoProvider: AppInfoProvider by lazy { DefaultAppInfo(AppHelper.getApplication()) }
        private val pangleComponent = PangleComponent(mainHandler)
        private val adProvider = AdProvider()
        private val newsProvider = NewsProvider()
        private val popupManager = PopupTaskManager(mainHandler)
        private val providerIds = HashMap<String, Int>()
        private val startupService = StartupService(sessionProvider, deviceComponent)
        private val appEventService = AppEventService()
        private val sdkConfigService = SdkConfigService()
        private val configService = ConfigService()
        private val taskService = TaskService()

        /** The name under which the content SDK service registers its provider id. */
        @JvmField val serviceName: String = IThirdGGSdkService::class.java.name
        /** The launch settings that the app's initializer handed over. */
        var launchConfig: LaunchConfig? = null
            private set

        @JvmStatic fun getInstance(): Companion = this
        @JvmStatic fun getRegistry(): Companion = this
        @JvmStatic fun getProvider(): Companion = this
        fun get(): Companion = this
        fun instance(): Companion = this
        fun provider(): Companion = this

        /** Keeps the launch settings that the app's initializer hands over. */
        fun init(config: LaunchConfig?) {
            launchConfig = config
        }

        fun getMainService(): IMainService = mainService
        fun mainService(): IMainService = mainService
        fun getConfigProvider(): ConfigProvider = configProvider
        fun getSpecialChannelSwitch(): Boolean? = configProvider.getSpecialChannelSwitch()
        fun getDeviceComponent(): DeviceComponent = deviceComponent
        fun getComponentId(): String = deviceComponent.getComponentId()
        fun getComponentProvider(): DeviceComponent = deviceComponent
        fun getComponent(): DeviceComponent = deviceComponent
        fun getActivityService(): ActivityService = activityService
        fun getEventService(): EventService = eventService
        fun getSession(): SessionProvider = sessionProvider
        fun getSessionProvider(): SessionProvider = sessionProvider
        fun getUserId(): String? = sessionProvider.getUserId()
        fun userService(): SessionProvider = sessionProvider
        fun getUserService(): SessionProvider = sessionProvider
        fun getDeviceIdProvider(): DeviceIdProvider = deviceIdProvider
        fun getAppInfo(): AppInfoProvider = appInfoProvider
        fun getAccountService(): AccountService = accountService
        fun getAccountProvider(): AccountService = accountService
        fun getAnalyticsProvider(): AnalyticsProvider = analyticsProvider
        /** No push SDK is bundled, so there is no push service. */
        fun getPushService(): IPushService? = null
        fun config(): ConfigProvider = configProvider
        fun pangle(): PangleComponent = pangleComponent
        /** The Kuaishou drama player of the content SDK: the tube pages it loads and their player. */
        fun getKsDramaComponent(): DramaKSLoader = PangleContentADHelper.getInstance().dramaKsLoader
        fun getAdProvider(): AdProvider = adProvider
        fun getSyhService(): AdProvider = adProvider
        fun getFactory(): AdProvider = adProvider
        fun getAdService(): AdProvider = adProvider
        fun getCacheProvider(): AdProvider = adProvider
        fun getAdConfig(): AdProvider = adProvider
        /** The stored switch for the feature rows the pages add (the case number under the home lists). */
        fun getFeatureConfig(): BoolPreference = SharedBoolPreference.getSharedInstance()

        fun register(name: String, providerId: Int) {
            providerIds[name] = providerId
        }

        /** The inner-buy service that membership purchases pay through. */
        val syhInnerBuyService: ISyhInnerBuyService by lazy { SyhInnerBuyService() }

        /** The content SDK service (dramas, news and draw pages), found through its ARouter route. */
        fun getDramaService(): IThirdGGSdkService.DramaService =
            ARouter.getInstance().navigation(IThirdGGSdkService::class.java) as IThirdGGSdkService.DramaService

        /** The Kuaishou tubes of the same content SDK service. */
        val dramaKsService: IThirdGGSdkService.DramaKSService
            get() = ARouter.getInstance().navigation(IThirdGGSdkService::class.java) as IThirdGGSdkService.DramaKSService

        /** The content SDK service's news pages, and its draw pages that a page hands a fragment to (loadDrawWidget). */
        fun getContentProvider(): ThirdGGSdkService =
            ARouter.getInstance().navigation(IThirdGGSdkService::class.java) as ThirdGGSdkService

        /** The content SDK service's draw (short-video feed) pages. */
        fun drawFactory(): IThirdGGSdkService.DrawService =
            ARouter.getInstance().navigation(IThirdGGSdkService::class.java) as IThirdGGSdkService.DrawService

        /** The news pages of the Baidu content SDK. */
        fun getNewsProvider(): NewsProvider = newsProvider

        fun getStartupService(): StartupService = startupService
        fun getAppEventService(): AppEventService = appEventService
        fun getSdkConfigService(): SdkConfigService = sdkConfigService
        fun getConfigService(): ConfigService = configService
        fun getResultHandler(): ConfigService = configService
        fun getStatusService(): ConfigService = configService
        fun getTaskService(): TaskService = taskService
        fun getAttributionService(): TaskService = taskService
        fun getStatService(): AnalyticsProvider = analyticsProvider
        fun getStatistics(): AnalyticsProvider = analyticsProvider
        fun getAdManager(): AdProvider = adProvider

        /** The content SDK service, which sets its SDK up at the start. */
        fun getSdkInitService(): IThirdGGSdkService = ARouter.getInstance().navigation(IThirdGGSdkService::class.java)

        /** The queue of the pop-ups that pages add. */
        fun getPopupManager(): PopupTaskManager = popupManager
    }

    object ComponentRegistry {
        @JvmStatic fun getInstance(): Companion = ComponentManager.Companion
    }
}
