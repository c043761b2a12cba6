/*
 * Lazily created singleton that starts the content SDK on demand and hands callers drama data,
 * drama detail widgets, news fragments and draw-feed fragments. Every SDK-backed request goes
 * through runWhenReady. If the SDK has started, the loader call runs at once. Otherwise the SDK is
 * started or its component initialised, and the same request is rescheduled after 200 ms,
 * repeating until a start succeeds. The started, starting and firstLaunch flags are the state
 * shared by initSdk, its start callback and the request methods, while the Ks-named methods
 * forward straight to dramaKsLoader without that gate.
 */
package com.hh.pangle.center

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.hh.pangle.loader.DramaKSLoader
import com.hh.pangle.loader.DramaLoader
import com.yao.guang.content.base.model.ContentConfig
import com.yao.guang.content.base.model.ContentConfigPlatform
import unnamed.ActivityStayTracker
import unnamed.AppHelper
import unnamed.AppStateManager
import unnamed.DebugConfig
import unnamed.DpWidget
import unnamed.DramaEventListener
import unnamed.DramaInfo
import unnamed.DrawFeedFactory
import unnamed.DrawPageHost
import unnamed.NewsFragmentFactory
import unnamed.StringDecoder
import unnamed.TaskScheduler
import unnamed.TubeInfo

/**
 * The constructor is private, so the single instance comes only from getInstance in the companion
 * object.
 */
class PangleContentADHelper private constructor() {
    /**
     * The four loaders are created once in init and reused by every request on this instance.
     */
    private var newsLoader: NewsFragmentFactory
    private var drawWidgetLoader: DrawFeedFactory
    private var dramaLoader: DramaLoader
    /**
     * Internal rather than private, so code elsewhere in the module can reach this loader directly
     * as well as through the forwarding methods below.
     */
    internal var dramaKsLoader: DramaKSLoader
    /**
     * Written only from the DPSdk.start callback, and true only after a successful start;
     * runWhenReady reads it to decide whether a request can run now.
     */
    private var started: Boolean = false
    /**
     * True from the moment initSdk begins until the start callback finishes or an exception is
     * caught, so overlapping initSdk calls are refused.
     */
    private var starting: Boolean = false
    /**
     * Lets the activity lifecycle tracker be registered only once per instance, even when initSdk
     * runs again after a failed start.
     */
    private var firstLaunch: Boolean = true

    init {
        this.newsLoader = NewsFragmentFactory()
        this.drawWidgetLoader = DrawFeedFactory()
        this.dramaLoader = DramaLoader()
        this.dramaKsLoader = DramaKSLoader()
    }

    /**
     * Builds the SDK config with the debug flag, chooses an app id, then calls DPSdk.init and
     * DPSdk.start. The outcome reaches the caller only through onSuccess or onFailure, both of
     * which may be null, as they are when called from initPangleContent.
     */
    private fun initSdk(context: Context, onSuccess: Function0<Unit>?, onFailure: Function0<Unit>?) {
        // A second call while a start is in flight gets onFailure immediately. With the request
        // methods' retry lambdas, that request is simply tried again 200 ms later.
        if (this.starting) {
            if (onFailure != null) {
                onFailure.invoke()
            }

            return
        } else {
            try {
                this.starting = true
                val configBuilder = DPSdkConfig.Builder().debug(DebugConfig.isDebug())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // The app id depends on two checks. If the feature is enabled and the component
                // config supports the key, one encoded value is used. If the feature is enabled
                // but the key is unsupported, a different one is used. If the feature is disabled,
                // the same encoded value as the supported branch is used.
                val featureEnabled = AppStateManager.getInstance().isFeatureEnabled()
                val appId: String
                if (featureEnabled) {
                    val componentConfig = ComponentManager.instance().config()
                    val configKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    if (componentConfig.isSupported(configKey)) {
                        appId = StringDecoder.decode(byteArrayOf(
                            73.toByte(),
                            65.toByte(),
                            107.toByte(),
                            67.toByte(),
                            80.toByte(),
                            89.toByte(),
                            111.toByte(),
                            67.toByte(),
                            84.toByte(),
                            65.toByte(),
                            77.toByte(),
                            68.toByte(),
                            95.toByte(),
                            83.toByte(),
                            111.toByte(),
                            4.toByte(),
                            28.toByte(),
                            90.toByte(),
                            67.toByte(),
                            94.toByte(),
                            91.toByte()
                        ), byteArrayOf())
                    } else {
                        appId = StringDecoder.decode(byteArrayOf(
                            73.toByte(),
                            65.toByte(),
                            107.toByte(),
                            67.toByte(),
                            80.toByte(),
                            89.toByte(),
                            111.toByte(),
                            67.toByte(),
                            84.toByte(),
                            65.toByte(),
                            77.toByte(),
                            68.toByte(),
                            95.toByte(),
                            83.toByte(),
                            30.toByte(),
                            94.toByte(),
                            65.toByte(),
                            95.toByte(),
                            94.toByte()
                        ), byteArrayOf())
                    }
                } else {
                    appId = StringDecoder.decode(byteArrayOf(
                        73.toByte(),
                        65.toByte(),
                        107.toByte(),
                        67.toByte(),
                        80.toByte(),
                        89.toByte(),
                        111.toByte(),
                        67.toByte(),
                        84.toByte(),
                        65.toByte(),
                        77.toByte(),
                        68.toByte(),
                        95.toByte(),
                        83.toByte(),
                        111.toByte(),
                        4.toByte(),
                        28.toByte(),
                        90.toByte(),
                        67.toByte(),
                        94.toByte(),
                        91.toByte()
                    ), byteArrayOf())
                }

                StringDecoder.decode(byteArrayOf(
                    (-56).toByte(),
                    (-86).toByte(),
                    (-114).toByte(),
                    (-41).toByte(),
                    (-88).toByte(),
                    (-83).toByte(),
                    111.toByte(),
                    (-41).toByte(),
                    (-99).toByte(),
                    (-103).toByte(),
                    (-35).toByte(),
                    (-107).toByte(),
                    (-72).toByte(),
                    (-46).toByte(),
                    (-90).toByte(),
                    (-115).toByte(),
                    97.toByte(),
                    116.toByte(),
                    123.toByte()
                ), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + appId
                // Passing the application context keeps the SDK from holding a reference to
                // whichever Activity the caller passed in.
                DPSdk.init(context.applicationContext, appId, configBuilder.build())
                // The start completes asynchronously. The callback records the result in started
                // and then runs the matching callback. starting is cleared only after that, so a
                // callback that re-entered initSdk synchronously would be refused; the request
                // methods go through TaskScheduler with a delay instead.
                DPSdk.start { isSuccess, _ ->
                    this.started = isSuccess
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    if (this.started) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        onSuccess?.invoke()
                    } else {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        onFailure?.invoke()
                    }
                    this.starting = false
                }
                // Registration follows the start request without waiting for its result. If an
                // exception is thrown before this point, firstLaunch stays true and a later call
                // registers the tracker instead.
                if (this.firstLaunch) {
                    this.firstLaunch = false
                    val application = AppHelper.getApplication()
                    application.registerActivityLifecycleCallbacks(ActivityStayTracker())
                }
            } catch (e: Exception) {
                // Any exception from building the config, choosing the id, init or start lands
                // here. Resetting starting lets a later call try again, and failure is reported to
                // the caller.
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.message
                this.starting = false
                if (onFailure != null) {
                    onFailure.invoke()
                }

            }

        }
    }

    // Runs onSuccess once the SDK has started; otherwise starts it, and onFailure retries later
    private fun runWhenReady(context: Context, onSuccess: Function0<Unit>, onFailure: Function0<Unit>) {
        if (this.started) {
            onSuccess.invoke()
        } else if (ComponentManager.instance().pangle().isInitialized()) {
            this.initSdk(context, onSuccess, onFailure)
        } else {
            // The component init is asynchronous and itself calls initSdk when it finishes. The
            // request fails right away so that it is rescheduled while that runs.
            this.initPangleContent(context)
            onFailure.invoke()
        }
    }

    /**
     * This method and the other Ks-named methods below skip runWhenReady and delegate to
     * dramaKsLoader whether or not the SDK has started.
     */
    fun createKsFeedPage(
        context: Context,
        tubeId: Long,
        tubeInfo: TubeInfo?,
        pageListener: GZKsContentPage.PageListener?,
        contentListener: GZKsContentPage.VideoListener?,
        interactListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        return this.dramaKsLoader.openContentPage(context, tubeId, tubeInfo, pageListener, contentListener, interactListener)
    }

    fun createKsDetailPage(
        tubeInfo: TubeInfo?,
        pageListener: GZKsContentPage.PageListener?,
        contentListener: GZKsContentPage.VideoListener?,
        interactListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        return this.dramaKsLoader.createPrebuiltPage(tubeInfo, pageListener, contentListener, interactListener)
    }

    fun createKsContentPage(
        context: Context?,
        tubeId: Long,
        page: Int,
        count: Int,
        videoListener: GZKsContentPage.TubeInteractListener
    ): GZKsContentPage.Page {
        return this.dramaKsLoader.createTubeView(context, tubeId, page, count, videoListener)
    }

    fun requestKsEpisodes(context: Context, tubeId: Long, callBack: Function1<List<TubeInfo>, Unit>?) {
        this.dramaKsLoader.fetchAllDramas(context, tubeId, callBack)
    }

    fun requestDramaRange(context: Context, maxCount: Long, intvl: Long, callBack: Function1<TubeInfo?, Unit>?) {
        this.dramaKsLoader.fetchDrama(context, maxCount, intvl, callBack)
    }

    fun requestKsDramaList(context: Context, tubeId: Long, ids: List<Long>, callBack: Function1<List<TubeInfo>, Unit>?) {
        this.dramaKsLoader.requestDramasByIds(context, tubeId, ids, callBack)
    }

    fun requestKsDramaPage(context: Context, tubeId: Long, page: Int, pageSize: Int, callBack: Function1<List<TubeInfo>, Unit>?) {
        this.dramaKsLoader.requestDramaPage(context, tubeId, page, pageSize, callBack)
    }

    /**
     * Retries have no count or cap. For example, if the SDK is still not started, each attempt
     * re-enters runWhenReady every 200 ms with the same dramaId and callBack, and callBack is
     * invoked only once an attempt finds started true.
     */
    fun requestDrama(context: Context, dramaId: Long, callBack: Function1<DramaInfo?, Unit>) {
        val onSuccess1: Function0<Unit> = { dramaLoader.requestDramaById(dramaId, callBack) }
        val onFailure: Function0<Unit> = {
            TaskScheduler.runDelayed({ requestDrama(context, dramaId, callBack) }, 200L)
        }
        this.runWhenReady(context, onSuccess1, onFailure)
    }

    /**
     * Uses the same gate-and-retry pattern as requestDrama, passing the whole id list to the
     * loader in one call.
     */
    fun requestDramasById(context: Context, dramaIds: List<Long>, callBack: Function1<List<DramaInfo>, Unit>) {
        val onSuccess: Function0<Unit> = { dramaLoader.requestDramaByIds(dramaIds, callBack) }
        val onFailure: Function0<Unit> = {
            TaskScheduler.runDelayed({ requestDramasById(context, dramaIds, callBack) }, 200L)
        }
        this.runWhenReady(context, onSuccess, onFailure)
    }

    /**
     * Uses the same gate-and-retry pattern; the loader delivers the full drama list to callBack.
     */
    fun requestAllDrama(context: Context, callBack: Function1<List<DramaInfo>, Unit>) {
        val onSuccess3: Function0<Unit> = { dramaLoader.loadAllDrama(callBack) }
        val onFailure: Function0<Unit> = {
            TaskScheduler.runDelayed({ requestAllDrama(context, callBack) }, 200L)
        }
        this.runWhenReady(context, onSuccess3, onFailure)
    }

    /**
     * Paged version of requestAllDrama; page and count are passed unchanged to the loader on every
     * retry.
     */
    fun requestAllDramaPage(context: Context, page: Int, count: Int, callBack: Function1<List<DramaInfo>, Unit>) {
        val onSuccess: Function0<Unit> = { dramaLoader.requestAllDrama2(page, count, callBack) }
        val onFailure: Function0<Unit> = {
            TaskScheduler.runDelayed({ requestAllDramaPage(context, page, count, callBack) }, 200L)
        }
        this.runWhenReady(context, onSuccess, onFailure)
    }

    /**
     * Once the SDK has started, the detail widget is built from the drama and layout offsets and
     * passed to callBack. Until then the full argument list is captured and replayed every 200 ms.
     */
    fun createDramaDetail(
        context: Context,
        gzdpDrama: DramaInfo,
        bottomOffset: Int,
        scriptTipsTopMargin: Int,
        closeOnClickListener: View.OnClickListener?,
        igzdpDramaListener: DramaEventListener,
        callBack: Function1<DpWidget, Unit>
    ) {
        val onSuccess: Function0<Unit> = {
            val widget = dramaLoader.createDramaDetailWidget(
                gzdpDrama, bottomOffset, scriptTipsTopMargin, closeOnClickListener, igzdpDramaListener
            )
            callBack.invoke(widget)
        }
        val onFailure: Function0<Unit> = {
            TaskScheduler.runDelayed({
                createDramaDetail(
                    context, gzdpDrama, bottomOffset, scriptTipsTopMargin, closeOnClickListener, igzdpDramaListener, callBack
                )
            }, 200L)
        }
        this.runWhenReady(context, onSuccess, onFailure)
    }

    /**
     * The platform, type and style fields are written into the caller's contentConfig before the
     * readiness check. The caller's object is therefore changed even if the fragment arrives much
     * later, and the same values are written again on each retry.
     */
    fun buildNewsTabsWidget(context: Context, contentConfig: ContentConfig, callBack: Function1<Fragment, Unit>) {
        contentConfig.platform = ContentConfigPlatform.CSJ_INFO.getPlatform()
        contentConfig.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        contentConfig.style = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val onSuccess: Function0<Unit> = { callBack.invoke(newsLoader.createTabsFragment(contentConfig)) }
        val onFailure: Function0<Unit> = {
            TaskScheduler.runDelayed({ buildNewsTabsWidget(context, contentConfig, callBack) }, 200L)
        }
        this.runWhenReady(context, onSuccess, onFailure)
    }

    /**
     * Same as buildNewsTabsWidget, except the loader builds a fragment for the single
     * channelCategory.
     */
    fun buildNewsOneTabWidget(context: Context, channelCategory: String, contentConfig: ContentConfig, callBack: Function1<Fragment, Unit>) {
        contentConfig.platform = ContentConfigPlatform.CSJ_INFO.getPlatform()
        contentConfig.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        contentConfig.style = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val onSuccess: Function0<Unit> = {
            callBack.invoke(newsLoader.createSingleTabFragment(channelCategory, contentConfig))
        }
        val onFailure: Function0<Unit> = {
            TaskScheduler.runDelayed({ buildNewsOneTabWidget(context, channelCategory, contentConfig, callBack) }, 200L)
        }
        this.runWhenReady(context, onSuccess, onFailure)
    }

    /**
     * No callbacks are passed to initSdk here, so the start result shows only through the started
     * flag read by later requests.
     */
    fun initPangleContent(context: Context) {
        ComponentManager.instance().pangle().initAsync(context) { initSdk(context, null, null) }
    }

    /**
     * Together with clearListeners and pausePlayer, this forwards to dramaKsLoader with no
     * readiness check.
     */
    fun resumePlayer() {
        this.dramaKsLoader.resumePlayer()
    }

    fun clearListeners() {
        this.dramaKsLoader.clearListeners()
    }

    fun pausePlayer() {
        this.dramaKsLoader.pausePlayer()
    }

    /**
     * enableRefresh has a default but comes before parameters without one, so a caller can leave
     * it out only by naming the later arguments.
     */
    fun buildDrawWidget(
        context: Context,
        enableRefresh: Boolean = true,
        progressBarStyle: Int,
        quizDrawWidgetHandler: DrawPageHost,
        callBack: Function2<Fragment, DrawPageHost.Handle, Unit>
    ) {
        // If the holder carries no fragment, a fresh empty Fragment is passed instead, so callBack
        // always receives a non-null fragment together with a handle.
        val onSuccess: Function0<Unit> = {
            // Exposes the created draw widget to the quiz handler
            class DrawWidgetHost(private val widget: DrawFeedFactory.DrawFeedHolder) : DrawPageHost.Handle {
                /**
                 * Does nothing when the holder has no widget.
                 */
                override fun refresh() {
                    widget.widget?.refresh()
                }
            }

            val widget = drawWidgetLoader.createDrawHolder(enableRefresh, progressBarStyle, quizDrawWidgetHandler)
            val host = DrawWidgetHost(widget)
            val emptyFragment = Fragment()
            callBack.invoke(widget.fragment ?: emptyFragment, host)
        }
        val onFailure: Function0<Unit> = {
            TaskScheduler.runDelayed({
                buildDrawWidget(context, enableRefresh, progressBarStyle, quizDrawWidgetHandler, callBack)
            }, 200L)
        }
        this.runWhenReady(context, onSuccess, onFailure)
    }

    companion object {
        /**
         * Synchronized lazy initialisation makes concurrent first calls to getInstance all receive
         * the same instance.
         */
        private val helper: PangleContentADHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PangleContentADHelper() }

        fun getInstance(): PangleContentADHelper = helper
    }
}
