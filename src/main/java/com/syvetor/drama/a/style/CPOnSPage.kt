/*
 * Shows one ad in a transparent, dimmed page and relays its events to a listener held in a static
 * field. start() stores the listener and opens the page with the position id as an extra. Once the
 * container is measured, initView() resizes it, builds a loader, shows the ad when it loads and
 * forwards each event, finishing the page on close, failure or error. preload() loads a position
 * without this page, and launch() calls showIfLoaded with a detached container sized by the same
 * rule.
 */
package com.syvetor.drama.a.style

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.drama.R
import com.syvetor.drama.util.UserGroupTestManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.StatusMessage
import unnamed.StringDecoder
import unnamed.WindowCompat

class CPOnSPage : BaseTransparentActivity() {
    /**
     * Set when the reward is earned; the next onAdClosed then only clears it and leaves the page
     * open with the close view visible.
     */
    private var callOnVideoFinish = false
    private var dramaA: AdLoader2? = null
    private val ivClose by lazy {
        findViewById<View>(R.id.iv_close)
    }

    override fun activityBackgroundColor(): Int {
        return R.color.color_00000000
    }

    override fun backgroundColor(): Int {
        return R.color.color_80000000
    }

    override fun finish() {
        super.finish()
        // Zero for both animations makes the page vanish without a transition, matching how
        // start() opens it.
        overridePendingTransition(0, 0)
    }

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        WindowCompat.applyNotchCompat(this)
        BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000))
    }

    override fun layoutResID(): Int = R.layout.gz_cp_on_s_page

    override fun initView() {
        val container = findViewById<ViewGroup>(R.id.fl_container)
        val page = this


        ivClose.visibility = View.INVISIBLE
        // Posted so width and height are read after the first layout; before layout both are zero.
        container.post {
            //全面宽的再来一个判断来决定容器的宽度
            val width: Number = if (UserGroupTestManager.instance.isInUserGroup()) {
                container.width
            } else {
                container.width * 0.77
            }
            val height = container.height * 0.77
            container.layoutParams.width = width.toInt()
            container.layoutParams.height = height.toInt()
            container.requestLayout()

            val posId = page.intent.getStringExtra(POSITION_ID)
            val request = AdRequest()
            request.context = page
            request.posId = posId
            request.container = container
            dramaA = AdLoader2(request)
            dramaA?.setListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    dramaA?.show(page)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    if (callOnVideoFinish) {
                        callOnVideoFinish = false
                        return
                    }
                    callOnVideoFinish = false
                    finish()
                    aListenerAdapter?.onAdClosed()
                }

                override fun onAdFailed(msg: String?) {
                    super.onAdFailed(msg)
                    finish()
                    aListenerAdapter?.onAdFailed(msg)
                }

                override fun onRewardEarned() {
                    super.onRewardEarned()
                    callOnVideoFinish = true
                    ivClose.visibility = View.VISIBLE
                    aListenerAdapter?.onAdVideoEnd()
                }

                override fun onAdShown() {
                    super.onAdShown()
                    // After the ad is shown, a tap on the background finishes the page and reports
                    // it to the listener as a close.
                    baseContentMain.setOnClickListener {
                        finish()
                        aListenerAdapter?.onAdClosed()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    aListenerAdapter?.onAdShown()
                }

                override fun onAdError(message: StatusMessage?) {
                    super.onAdError(message)
                    finish()
                    aListenerAdapter?.onAdError(message)
                }
            })
            // Only a ListenerAdapter receives the loader; any other AdListener just gets the
            // callbacks.
            if (aListenerAdapter is ListenerAdapter) {
                (aListenerAdapter as ListenerAdapter).drama = dramaA
            }
            dramaA?.showWithDefaultTimeout()
        }
    }

    /**
     * Empty, so the back key does nothing and the page ends only through ad callbacks or a
     * background tap.
     */
    override fun onBackPressed() { }

    open class ListenerAdapter : AdListener() {
        var drama: AdLoader2? = null
    }

    companion object {
        private val POSITION_ID = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Static and overwritten by each start(), so only the most recent caller's listener
         * receives events; it stays referenced until the next start replaces it.
         */
        private var aListenerAdapter: AdListener? = null

        /**
         * 启动剧场。
         * @param posId 广告位的id。
         * @param listenerAdapter 广告回调。
         */
        fun start(context: Context,posId:String,listenerAdapter: AdListener?){
            aListenerAdapter = listenerAdapter
            val intent = Intent(context, CPOnSPage::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), posId)
            context.startActivity(intent)
            val activity = ActivityUtils.getActivityByContext(context)
            // Cancels the opening animation on the calling activity, if the context resolves to
            // one.
            activity?.overridePendingTransition(0, 0)
        }

        /**
         * 预加载广告，之后 start/launch 时直接展示。
         * @param posId 广告位的id。
         */
        fun preload(context: Context, posId: String) {
            val request = AdRequest()
            request.setContext(context)
            request.setPosId(posId)
            AdLoader2(request).load()
        }

        /**
         * 不经过广告页面，直接在页面上发一个广告。
         * @param posId 广告位的id。
         */
        fun launch(context: Context, posId: String) {
            val request = AdRequest()
            request.setContext(context)
            request.setPosId(posId)

            // Same width rule as initView(), but based on the screen width, because this container
            // never goes through layout.
            val width = if (UserGroupTestManager.instance.isInUserGroup()) {
                ScreenUtils.getScreenWidth()
            } else {
                (ScreenUtils.getScreenWidth() * 0.77).toInt()
            }

            val viewContainer = FrameLayout(context)
            // Bounds are set directly, since the view is never added to a parent that would lay it
            // out.
            viewContainer.left = 0
            viewContainer.right = width
            viewContainer.top = 0
            viewContainer.bottom = (ScreenUtils.getScreenHeight() * 0.77).toInt()
            request.container = viewContainer

            AdLoader2(request)
                .showIfLoaded()
        }
    }
}
