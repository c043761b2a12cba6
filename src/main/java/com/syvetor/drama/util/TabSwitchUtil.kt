/*
 * Loads and shows an ad when the user switches to certain tabs, but only once enough time has
 * passed since the last ad was closed. The two ad position ids are looked up once, through an
 * operate-mode check and then a group check, and cached in companion fields. A loaded request
 * shows only when the interval has elapsed and showing is not suppressed. Closing an ad records
 * the time and preloads the next one. The suppression flag starts true, so
 * setSwitchAdSuppressed(false) must be called before any loaded ad is shown; the companion also
 * holds the interval, which a config callback may replace.
 */
package com.syvetor.drama.util

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.mine.DramaMineFragment
import unnamed.AdListener
import unnamed.GroupStrings
import unnamed.StatusMessage
import unnamed.StringDecoder

/**
 * 切换tab展示广告的相关逻辑
 */
class TabSwitchUtil private constructor() {

    /**
     * Holds the single instance; the companion copies it into its own instance field, which
     * getInstance returns.
     */
    private object SingletonHolder {
        val INSTANCE = TabSwitchUtil()
    }

    /**
     * 获取分组id，A位和B位广告位id
     */
    private fun getAPosition(callback: (positionA: String, positionB: String) -> Unit) {
        // The cached ids are reused only when both are non-empty. If an earlier lookup produced
        // empty strings, each call repeats the lookup.
        if (aPositionId.isNotEmpty() && bPositionId.isNotEmpty()) {
            callback(aPositionId, bPositionId)
            return
        }

        // APositionFetcher chooses which group check to run from the operate mode. When the user
        // is not in the matching group, the callback gets ("", "").
        OperateModeUtil.getInstance().getOperateMode(APositionFetcher(callback))
    }

    private fun loadA(activity: Activity) {
        getAPosition { positionA, positionB ->
            val request = ACompareLoadCenter.LoadRequest().apply {
                this.activity = activity
                results = mutableMapOf<String, ACompareLoadCenter.LoadRequest.Item>().apply {
                    // Both positions carry weight 1.0, and only position A is marked with type 1.
                    put(positionA, ACompareLoadCenter.LoadRequest.Item().apply { weight = 1.0; type = 1 })
                    put(positionB, ACompareLoadCenter.LoadRequest.Item().apply { weight = 1.0 })
                }
                listener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        // The interval is checked again because loading is asynchronous. An ad
                        // closed while this request was loading moves lastShowTime forward.
                        val elapsed = System.currentTimeMillis() - lastShowTime
                        if (elapsed < adIntervalMs) {
                            return
                        }
                        // While suppressed, the loaded ad is dropped and not shown.
                        if (switchAdSuppressed) {
                            return
                        }
                        // this@apply is the LoadRequest being built, not the listener.
                        ACompareLoadCenter.instance.showCompare(this@apply)
                    }

                    override fun onAdShown() {
                        super.onAdShown()
                    }

                    override fun onAdFailed(reason: String?) {
                        super.onAdFailed(reason)
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        // The time is stamped on close rather than on show, so the interval counts
                        // from when the user dismisses the ad. The next ad is then preloaded for
                        // the following switch.
                        lastShowTime = System.currentTimeMillis()
                        preLoadTabSwitchAd(activity)
                    }

                    override fun onAdError(status: StatusMessage?) {
                        super.onAdError(status)
                    }
                }
            }

            ACompareLoadCenter.instance.startLoading(request)
        }
    }

    /**
     * Reports true only when the withdraw guide test value is 1005; any other value gives false.
     */
    fun isNeedShowSwitchAd(callback: (needShowSwitchAd: Boolean) -> Unit) {
        DataCenter.getInstance().getWithdrawGuideTest { guide ->
            if (guide == 1005) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        }
    }

    /**
     * 预加载广告
     */
    fun preLoadTabSwitchAd(activity: Activity) {
        // Position A is preloaded through CPOnSPage, while position B goes through
        // ACompareLoadCenter.loadSingle.
        getAPosition { positionA, positionB ->
            CPOnSPage.preload(activity, positionA)
            ACompareLoadCenter.instance.loadSingle(positionB, activity)
        }
    }

    fun setSwitchAdSuppressed(suppressed: Boolean) {
        switchAdSuppressed = suppressed
    }

    fun checkShowSwitchAd(activity: Activity, showFragmentTag: String) {
        // 检查距离上次展示是否超过阈值
        val elapsed = System.currentTimeMillis() - lastShowTime
        // lastShowTime starts at 0, so the first call passes. With the default 60_000 ms, a call
        // 30 s after a close returns here.
        if (elapsed < adIntervalMs) {
            return
        }

        // The tag is compared with the fragments' simple class names; any other tag does nothing.
        if (showFragmentTag == DramaFuliFragment::class.simpleName) {
            if (DramaFuliFragment.isFragmentLoadFinish.get()) {
                loadA(activity)
            } else if (!mIsFuliPageFragmentPreloadLoading) {
                // The flag makes sure each page registers at most one whenFragmentLoaded callback,
                // so repeated switches before the page finishes loading add no duplicates.
                mIsFuliPageFragmentPreloadLoading = true
                DramaFuliFragment.whenFragmentLoaded {
                    loadA(activity)
                }
            }
        } else if (showFragmentTag == DramaMineFragment::class.simpleName) {
            if (DramaMineFragment.isFragmentLoadFinish.get()) {
                loadA(activity)
            } else if (!mIsMinePageFragmentPreloadLoading) {
                mIsMinePageFragmentPreloadLoading = true
                DramaMineFragment.whenFragmentLoaded {
                    loadA(activity)
                }
            }
        }
    }


    companion object {
        // 页面尚未加载完成时，是否已登记过加载完成后的回调
        private var mIsFuliPageFragmentPreloadLoading = false
        private var mIsMinePageFragmentPreloadLoading = false

        /**
         * Filled by the APositionCallback classes and read by getAPosition as a cache.
         */
        private var aPositionId = ""
        private var bPositionId = ""
        private val instance: TabSwitchUtil = SingletonHolder.INSTANCE

        // 最近一次广告展示时间（毫秒）
        private var lastShowTime: Long = 0L

        // 展示间隔阈值（毫秒），默认60秒，从接口配置动态获取
        private var adIntervalMs: Long = 60_000L

        // 为 true 时加载成功的广告不展示
        private var switchAdSuppressed = true

        /**
         * Runs once, when the companion is first initialized, for example on the first getInstance
         * call.
         */
        init {
            // 从快配接口获取广告间隔时间配置（浮点值单位：秒）
            initAdIntervalSec()
        }

        private fun initAdIntervalSec() {
            DataCenter.instance.fastAdConfig { config ->
                config?.let {
                    val sec = it.interactionAdIntervalSec
                    if (sec > 0) {
                        // Seconds are converted to milliseconds and truncated, so 1.2345 becomes
                        // 1234 ms. Zero or negative values keep the 60 s default.
                        adIntervalMs = (sec * 1000).toLong()
                    }
                }
            }
        }

        fun getInstance(): TabSwitchUtil {
            return instance
        }
    }

    private class APositionCallbackOne(
        private val callback: (String, String) -> Unit
    ) : Function1<Int, Unit> {
        /**
         * Used for operate modes other than 2. Only guide value 1005 caches the ids before
         * returning them.
         */
        override fun invoke(guide: Int) {
            if (guide == 1005) {
                aPositionId = GroupStrings.moreLabel
                bPositionId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                callback(aPositionId, bPositionId)
            } else {
                callback("", "")
            }
        }
    }

    private class APositionCallbackTwo(
        private val callback: (String, String) -> Unit
    ) : Function1<Int, Unit> {
        override fun invoke(guide: Int) {
            // Used for operate mode 2. Group values 5 and 6 cache the ids, and anything else
            // returns empty strings.
            if (guide == 5 || guide == 6) {
                aPositionId = GroupStrings.moreLabel
                bPositionId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                callback(aPositionId, bPositionId)
            } else {
                callback("", "")
            }
        }
    }

    /**
     * 根据运营模式获取A位和B位广告位id
     */
    private class APositionFetcher(
        private val callback: (String, String) -> Unit
    ) : Function1<Int, Unit> {
        override fun invoke(operateMode: Int) {
            when (operateMode) {
                2 -> GroupStrings.isGroupCStrings(APositionCallbackTwo(callback))
                else -> DataCenter.getInstance().getWithdrawGuideTest(APositionCallbackOne(callback))
            }
        }
    }
}
