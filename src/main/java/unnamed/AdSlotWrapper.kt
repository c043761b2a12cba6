/*
 * Wraps one ad slot around an AdController built from its AdRequest: position id, container,
 * optional native view factory and timeout. Load and show requests pass through TaskGate.runGated.
 * They are then either rejected, with a failure posted to the listener, or handed to the
 * controller. The controller's callbacks return through an AdEventForwarder that holds this
 * wrapper. The wrapper uses them to switch TaskGate on while a reward video is shown and off when
 * it closes or the activity changes. getAdInfo rebuilds a snapshot from the controller's loader
 * and session on each call, and the reward checks rely on it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.yao.guang.adcore.global.AdSourceType

/**
 * 广告位包装器
 * 封装单个广告位的完整生命周期和状态管理
 */
class AdSlotWrapper(request: AdRequest) : AdComponent(request) {

    /**
     * Assigned once at the end of init. The params it receives are built first.
     */
    private val controller: AdController

    init {
        val adConfig = AdRequestConfig(request.posId)

        val controllerParams = AdParams()

        // 设置容器
        request.container?.let { controllerParams.container = it }

        // 处理原生模板渲染
        request.nativeConfig?.let { nativeConfig ->
            controllerParams.viewFactory = { sourceType, context, parent, params ->
                createAdView(nativeConfig, sourceType, context, parent, params)
            }
        }

        // 超时设置失败时忽略
        try {
            // Any Throwable thrown by this assignment is swallowed, so construction goes on
            // without the timeout.
            controllerParams.timeout = request.timeout
        } catch (e: Throwable) {}

        // The forwarder gets this wrapper so its shown and closed callbacks can toggle TaskGate.
        controller = AdController(request.context, adConfig, controllerParams, AdEventForwarder(request, this))
    }

    private fun markRewardClosed() {
        // getAdInfo is rebuilt on each call. When the controller has no session or no source type,
        // adSourceType stays unset and the gate is left alone.
        if (getAdInfo().adSourceType == AInfoAdSourceType.REWARD_VIDEO) {
            TaskGate.getInstance().setEnabled(false)
        }
    }

    private fun markRewardShown() {
        if (getAdInfo().adSourceType == AInfoAdSourceType.REWARD_VIDEO) {
            TaskGate.getInstance().setEnabled(true)
        }
    }

    override fun loadAd(activity: Activity?, adRequest: AdRequest) {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        val logText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId +
            BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // The gate is turned off before the controller is asked to show. The same happens before
        // each activity-change step.
        markRewardClosed()

        val showParams = AdParams()
        adRequest.container?.let { showParams.container = it }

        // These params are built from the adRequest argument, not the constructor's request. Its
        // container, native config and timeout apply to this call only.
        adRequest.nativeConfig?.let { nativeConfig ->
            showParams.viewFactory = { type, ctx, parent, params ->
                createAdViewFallback(nativeConfig, type, ctx, parent, params)
            }
        }

        // 超时设置失败时忽略
        try {
            showParams.timeout = adRequest.timeout
        } catch (e: Throwable) {}

        controller.show(activity, showParams)
    }

    override fun pauseAd(activity: Activity?) {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        val logText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId +
            BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        markRewardClosed()
        controller.onActivityStop(activity)
    }

    override fun isAdReady(): Boolean {
        // Reports false when the controller has no loader yet.
        return controller.adLoader?.isReady() ?: false
    }

    override fun showAd() {
        controller.resume()
    }

    override fun showWithCheck() {
        // The gate check and the blocked and limited checks run inside runGated for this posId.
        TaskGate.getInstance().runGated(request.posId) { dispatchShow() }
    }

    /** 命中屏蔽或限制时回调失败，否则交给控制器处理 */
    private fun dispatchShow() {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        val logText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId
        when {
            // The blocked check comes first. A blocked posId is rejected even when the limiter
            // would allow it.
            ComponentManager.getInstance().getAdService().isBlocked(request.posId) -> {
                BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
                val hitLogText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId
                // The failure callback is posted through BackgroundExecutor2 rather than called
                // inline.
                BackgroundExecutor2.post(Runnable { reportShowBlocked() })
            }
            // This branch is taken when canShow returns true for the posId. It reports a failure
            // instead of reloading.
            AdFrequencyLimiter.getInstance().canShow(request.posId) -> {
                BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
                val hitLogText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId
                BackgroundExecutor2.post(Runnable { reportShowByLimiter() })
            }
            else -> controller.reload()
        }
    }

    override fun resumeAd() {
        controller.clearCache()
    }

    override fun destroyAd() {
        controller.release()
    }

    override fun stopAd(activity: Activity?) {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        val logText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId +
            BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        markRewardClosed()
        controller.onActivityStart(activity)
    }

    /**
     * Returns a fresh AdInfo on every call. Fields come from whichever of adLoader and session
     * exist, and the rest keep their defaults.
     */
    override fun getAdInfo(): AdInfo {
        val info = AdInfo()
        controller.adLoader?.let {
            info.adSourceId = it.sourceInfo?.sourceId
            info.tag = it.tag
            info.extra = it.extra
            info.requestId = it.requestId
        }
        controller.session?.let {
            info.session = it.sessionId
            it.sourceType?.let { srcType ->
                val mappedType = when (srcType) {
                    AdSourceType.ERROR -> AInfoAdSourceType.ERROR
                    AdSourceType.OTHER -> AInfoAdSourceType.OTHER
                    AdSourceType.REWARD_VIDEO -> AInfoAdSourceType.REWARD_VIDEO
                    AdSourceType.FULL_VIDEO -> AInfoAdSourceType.FULL_VIDEO
                    AdSourceType.FEED -> AInfoAdSourceType.FEED
                    AdSourceType.INTERACTION -> AInfoAdSourceType.INTERACTION
                    AdSourceType.SPLASH -> AInfoAdSourceType.SPLASH
                    AdSourceType.BANNER -> AInfoAdSourceType.BANNER
                    AdSourceType.NOTIFICATION -> AInfoAdSourceType.NOTIFICATION
                }
                info.adSourceType = mappedType
            }
        }
        return info
    }

    override fun releaseAd() {
        controller.pause()
    }

    override fun loadWithCheck() {
        TaskGate.getInstance().runGated(request.posId) { dispatchLoad() }
    }

    /** 命中屏蔽或限制时回调失败，否则交给控制器加载 */
    private fun dispatchLoad() {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        val logText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId
        // Same order as dispatchShow: blocked first, then limiter, otherwise controller.load().
        when {
            ComponentManager.getInstance().getAdService().isBlocked(request.posId) -> {
                BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
                val hitLogText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId
                BackgroundExecutor2.post(Runnable { reportLoadBlocked() })
            }
            AdFrequencyLimiter.getInstance().canShow(request.posId) -> {
                BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
                val hitLogText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId
                BackgroundExecutor2.post(Runnable { reportLoadByLimiter() })
            }
            else -> controller.load()
        }
    }

    private fun reportShowBlocked() {
        // Each of the four report methods hands the listener its own decoded failure text. A
        // missing listener makes them do nothing.
        request.listener?.onAdFailed(BuyStoreRow.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun reportShowByLimiter() {
        request.listener?.onAdFailed(BuyStoreRow.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun reportLoadBlocked() {
        request.listener?.onAdFailed(BuyStoreRow.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun reportLoadByLimiter() {
        request.listener?.onAdFailed(BuyStoreRow.decode(byteArrayOf(), byteArrayOf()))
    }

    companion object {
        /**
         * These companion methods let AdEventForwarder reach the private gate toggles.
         */
        fun handleRewardClosed(wrapper: AdSlotWrapper) {
            wrapper.markRewardClosed()
        }

        fun handleRewardShown(wrapper: AdSlotWrapper) {
            wrapper.markRewardShown()
        }

        /** 创建原生广告视图（初始化时的视图工厂） */
        private fun createAdView(
            nativeConfig: AdNativeConfig,
            sourceType: Int,
            context: Context,
            parent: ViewGroup,
            params: AdViewParams
        ): AdView {
            // createAdViewFallback has the same body, so both factories build a view the same way.
            val factory = NativeAdViewFactory(context, parent, nativeConfig)
            return factory.create()
        }

        /** 创建原生广告视图（加载广告时的视图工厂） */
        private fun createAdViewFallback(
            nativeConfig: AdNativeConfig,
            sourceType: Int,
            context: Context,
            parent: ViewGroup,
            params: AdViewParams
        ): AdView {
            val factory = NativeAdViewFactory(context, parent, nativeConfig)
            return factory.create()
        }
    }
}
