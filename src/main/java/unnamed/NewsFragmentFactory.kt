/*
 * Builds news-feed fragments from the DPSdk widget factory, either a multi-tab feed or a single
 * channel, and reports each creation through DurationReporter with the caller's ContentConfig. The
 * SDK's news callbacks pass through ContentNewsListener. For the single-tab feed only, ad
 * callbacks also pass through ContentAdListener. Both wrappers add reports at chosen events and
 * otherwise hand callbacks on to a delegate, which the factory supplies as an empty anonymous
 * listener. The single-tab path gives one config object to both wrappers, so a sourceId set when
 * an ad shows is held by the config that later news reports use.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPNewsListener
import com.yao.guang.content.base.model.ContentConfig

internal class NewsFragmentFactory {

    /**
     * Creates the multi-tab feed. Its ad listener is a bare IDPAdListener, so ad shows in this
     * feed produce no report from ContentAdListener.
     */
    fun createTabsFragment(config: ContentConfig): Fragment {
        val fragment = DPSdk.factory().
                createNewsTabs(DPWidgetNewsParams.obtain()
                        .listener(ContentNewsListener(config, object : IDPNewsListener() {}))
                        .adListener(object : IDPAdListener() {})
                ).fragment

        // The creation report is sent once per call, right after the fragment is built and before
        // it is returned to the caller.
        DurationReporter.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withConfig(config)
                .report()

        return fragment
    }

    /**
     * channelStr goes straight into channelCategory. The feed shows a refresh animation, and the
     * same config instance is shared by the news and ad wrappers.
     */
    fun createSingleTabFragment(channelStr: String, config: ContentConfig): Fragment {
        val fragment = DPSdk.factory().
                createNewsOneTab(DPWidgetNewsParams.obtain()
                        .channelCategory(channelStr)
                        .showRefreshAnim(true)
                        .listener(ContentNewsListener(config, object : IDPNewsListener() {}))
                        .adListener(ContentAdListener(config, object : IDPAdListener() {}))
                ).fragment

        DurationReporter.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withConfig(config)
                .report()

        return fragment
    }

    /**
     * Wraps the SDK news listener. Most methods pass their arguments and return value straight to
     * delegate, while item click, first refresh finish and share click add their own handling.
     */
    class ContentNewsListener(var config: ContentConfig, var delegate: IDPNewsListener) : IDPNewsListener() {

        // Reports only once, when the first refresh finishes
        private var pendingRefresh = true

        /**
         * Detail, favor, like, video and the lettered callbacks add nothing here; they forward
         * unchanged, so delegate sees the same map and data objects.
         */
        override fun onDPNewsDetailEnter(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsDetailEnter(p0)
        }

        override fun onDPNewsDetailExit(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsDetailExit(p0)
        }

        override fun onDPNewsDetailExitOnce(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsDetailExitOnce(p0)
        }

        override fun onDPNewsDetailLoad() {
            delegate.onDPNewsDetailLoad()
        }

        override fun onDPNewsFavor(p0: MutableMap<String, Any>?, p1: IDPNativeData?) {
            delegate.onDPNewsFavor(p0, p1)
        }

        /**
         * Whatever list delegate returns, including null, is handed back to the SDK unchanged.
         */
        override fun onDPNewsFilter(p0: MutableList<MutableMap<String, Any>>?): MutableList<Long>? {
            return delegate.onDPNewsFilter(p0)
        }

        override fun onDPNewsItemClick(p0: MutableMap<String, Any>?) {
            // Sends the click report first, then stores config in ActivityStayTracker, then
            // forwards, so both steps happen before the delegate runs.
            DurationReporter.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withConfig(config)
                    .report()

            ActivityStayTracker.setContentConfig(config)
            delegate.onDPNewsItemClick(p0)
        }

        override fun onDPNewsLike(p0: MutableMap<String, Any>?, p1: IDPNativeData?) {
            delegate.onDPNewsLike(p0, p1)
        }

        override fun onDPNewsOtherA(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsOtherA(p0)
        }

        override fun onDPNewsOtherB(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsOtherB(p0)
        }

        override fun onDPNewsOtherC(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsOtherC(p0)
        }

        override fun onDPNewsOtherD(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsOtherD(p0)
        }

        override fun onDPNewsOtherE(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsOtherE(p0)
        }

        override fun onDPNewsScrollTop(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsScrollTop(p0)
        }

        override fun onDPNewsVideoDetailOrientation(p0: MutableMap<String, Any>?) {
            delegate.onDPNewsVideoDetailOrientation(p0)
        }

        override fun onDPRefreshFinish() {
            // The flag belongs to this listener instance, and each factory call builds a new
            // listener, so every created fragment reports its own first refresh; later refreshes
            // skip straight to forwarding.
            if (pendingRefresh) {
                pendingRefresh = false
                DurationReporter.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .withConfig(config)
                        .report()
            }
            // Forwarding happens on every refresh, the first included, and comes after the report.
            delegate.onDPRefreshFinish()
        }

        override fun onDPRefreshStart() {
            delegate.onDPRefreshStart()
        }

        override fun onDPRelatedNewsClick(p0: MutableMap<String, Any>?) {
            delegate.onDPRelatedNewsClick(p0)
        }

        /**
         * The view returned by delegate, or null, goes straight to the SDK.
         */
        override fun onDPStickView(p0: Context, p1: ViewGroup?): View? {
            return delegate.onDPStickView(p0, p1)
        }

        override fun onDPVideoContinue(p0: MutableMap<String, Any>?) {
            delegate.onDPVideoContinue(p0)
        }

        override fun onDPVideoOver(p0: MutableMap<String, Any>?) {
            delegate.onDPVideoOver(p0)
        }

        override fun onDPVideoPause(p0: MutableMap<String, Any>?) {
            delegate.onDPVideoPause(p0)
        }

        override fun onDPVideoPlay(p0: MutableMap<String, Any>?) {
            delegate.onDPVideoPlay(p0)
        }

        /**
         * Handles sharing itself instead of forwarding to delegate, and returns true even when
         * newsItem is null or the lookup throws.
         */
        override fun onDPNewsClickShare(newsItem: MutableMap<String, Any>?): Boolean {
            newsItem?.apply {
                try {
                    // Both entries are read under decoded keys and cast to String?. A missing key
                    // yields null, which is passed on to openChooser. A value of another type
                    // throws ClassCastException, which the empty catch swallows, so no chooser
                    // opens.
                    val dataId = newsItem[StringDecoder.decode(byteArrayOf(), byteArrayOf())]
                    val title = newsItem[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as String?
                    AppHelper.openChooser(title, dataId as String?)
                } catch (_: Exception) {
                }
            }

            return true
        }
    }

    /**
     * Wraps the SDK ad listener. Each override calls the base IDPAdListener implementation first,
     * so base behaviour runs ahead of the delegate and of any added handling.
     */
    class ContentAdListener(var config: ContentConfig, var delegate: IDPAdListener) : IDPAdListener() {
        override fun onDPAdClicked(map: MutableMap<String, Any>?) {
            super.onDPAdClicked(map)
            delegate.onDPAdClicked(map)
        }

        override fun onDPAdFillFail(map: MutableMap<String, Any>?) {
            super.onDPAdFillFail(map)
            delegate.onDPAdFillFail(map)
            map?.apply {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + map
            }
        }

        override fun onDPAdPlayComplete(map: MutableMap<String, Any>?) {
            super.onDPAdPlayComplete(map)
            delegate.onDPAdPlayComplete(map)
        }

        override fun onDPAdPlayContinue(map: MutableMap<String, Any>?) {
            super.onDPAdPlayContinue(map)
            delegate.onDPAdPlayContinue(map)
        }

        override fun onDPAdPlayPause(map: MutableMap<String, Any>?) {
            super.onDPAdPlayPause(map)
            delegate.onDPAdPlayPause(map)
        }

        override fun onDPAdPlayStart(map: MutableMap<String, Any>?) {
            super.onDPAdPlayStart(map)
            delegate.onDPAdPlayStart(map)
        }

        override fun onDPAdRequest(map: MutableMap<String, Any>?) {
            super.onDPAdRequest(map)
            map?.apply {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + map
            }
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: MutableMap<String, Any>?) {
            super.onDPAdRequestFail(code, msg, map)
            delegate.onDPAdRequestFail(code,msg,map)
            map?.apply {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + map +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
            }
        }

        override fun onDPAdRequestSuccess(map: MutableMap<String, Any>?) {
            super.onDPAdRequestSuccess(map)
            delegate.onDPAdRequestSuccess(map)
            map?.apply {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + map
            }
        }

        override fun onDPAdShow(map: MutableMap<String, Any>?) {
            super.onDPAdShow(map)
            delegate.onDPAdShow(map)
            // The report is built only after both super and delegate have run.
            DurationReporter.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withConfig(config.apply {
                        // apply changes config in place. When the map holds a String under the
                        // decoded key, sourceId is overwritten on the shared object, so the config
                        // later passed by either listener holds the new value. A missing or
                        // non-String value leaves the previous sourceId as it was.
                        val opacity = map?.get(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        // Example: a map value "42" (a String) replaces sourceId, while an Int 42
                        // fails the is-check and is ignored.
                        if (null != opacity && opacity is String) {
                            sourceId = opacity
                        }
                    }).report()
        }
    }
}
