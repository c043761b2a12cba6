/*
 * Shows a loading overlay with a spinning light image and a progress bar while an ad is requested,
 * and reports through resultCallback whether the ad was shown. Attaching to a window starts both
 * animators. After 2000 ms, BackgroundExecutor2 runs loadAndShowNewUserAd, which resolves an
 * Activity, asks DataCenter for the withdraw-guide group and then the fast ad config, and hands
 * ACompareLoadCenter a request holding two weighted ad ids. The listener's callbacks stop the
 * animators and report the outcome, with resultReported keeping shown and error results from being
 * reported twice. Detaching from the window cancels the animators.
 */
package com.syvetor.drama.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.R
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.datacenter.DataCenter
import unnamed.AdListener
import unnamed.BackgroundExecutor2
import unnamed.SplitNumberParser
import unnamed.StatusMessage
import unnamed.StringDecoder

class DramaAdLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {
    companion object {
        @JvmField
        val labelText =
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private lateinit var rootView: View
    /**
     * These lazy lookups read rootView only on first access, so they work only after init has
     * assigned it.
     */
    private val lightIv: ImageView? by lazy {
        rootView.findViewById(R.id.light_iv)
    }
    private val progressBar: ProgressBar? by lazy {
        rootView.findViewById(R.id.progress_bar)
    }
    private val descTv: TextView? by lazy {
        rootView.findViewById(R.id.desc_tv)
    }

    /**
     * Last applied angle in degrees, from 0 up to just under 360, written by the rotation
     * animator's listener.
     */
    private var currentRotation = 0f
    private var progressAnimator: ValueAnimator? = null
    private var rotateAnimator: ValueAnimator? = null
    /**
     * Set by onAdShown and onAdError so that only the first of them invokes resultCallback.
     */
    private var resultReported = false
    init {
        // With attachToRoot true, inflate adds the layout as children and returns this
        // FrameLayout, so rootView is this view and the lazy findViewById calls search the
        // inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_ad_loading, this, true)
        // Swallow clicks so they do not reach the views underneath
        rootView.setOnClickListener {
        }
        // Runs after rootView is assigned, which the lazy descTv lookup needs.
        descTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Receives true once an ad is shown and false on every failure path: no Activity, an excluded
     * group, missing ids, or an ad error or failure.
     */
    var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Progress runs 0 to 100 over this many milliseconds, about 25 units per second. It is read
     * only when progressAnimator is first built, so changing it later has no effect on an existing
     * animator.
     */
    private var progressDuration = 4000L

    private fun loadAndShowNewUserAd(activity: Activity?) {
        val logTag: String
        // Without an Activity no request can be built, so failure is reported at once.
        if (activity == null) {
                logTag =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            resultCallback?.invoke(false)
            return
        }
        // The fast ad config is fetched only after the group has passed the filter. For example,
        // group 7 stops here with false, while group 1004 passes and goes on to the config fetch.
        DataCenter.getInstance().getWithdrawGuide { withdrawGuideTest ->
            // Only test groups 5, 6 and 1001..1005 go on to load the ad
            if (withdrawGuideTest != 5 && withdrawGuideTest != 6 && withdrawGuideTest !in 1001..1005) {
                resultCallback?.invoke(false)
                return@getWithdrawGuide
            }
            DataCenter.getInstance().getFastAdConfig { adConfig ->
                var sourcePid = ""
                var bPid = ""
                // Keeps 1.0 only when no branch matches. Each branch replaces it with a value
                // parsed from the config's rewardVideoEcpmDiscount, and adConfig may be null
                // there.
                var bWeight = 1.0
                // Other groups keep empty ids and report failure below
                when (withdrawGuideTest) {
                    5, 6, 1001, 1005 -> {
                        sourcePid = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        bPid = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        bWeight = SplitNumberParser.parseSplitDouble(adConfig?.rewardVideoEcpmDiscount, 0)
                    }
                    1002 -> {
                        sourcePid = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        bPid = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        bWeight =
                            SplitNumberParser.parseSplitDouble(adConfig?.rewardVideoEcpmDiscount, 0)
                    }
                    1003 -> {
                        sourcePid = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        bPid = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        bWeight =
                            SplitNumberParser.parseSplitDouble(
                                adConfig?.rewardVideoEcpmDiscount,
                                0
                            )
                    }
                }
                val logTag: String
                logTag =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logMsg =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bWeight
                if (sourcePid.isNotEmpty() && bPid.isNotEmpty()) {
                    // Maps each ad id to its weight: the source id is fixed at 1.0 and the other
                    // takes bWeight. If both ids are equal, the second put replaces the first,
                    // leaving one entry weighted bWeight.
                    val request = ACompareLoadCenter.LoadRequest().apply {
                        results =
                            mutableMapOf<String, ACompareLoadCenter.LoadRequest.Item>().apply {
                                put(
                                    sourcePid,
                                    ACompareLoadCenter.LoadRequest.Item().apply { weight = 1.0 })
                                put(
                                    bPid,
                                    ACompareLoadCenter.LoadRequest.Item()
                                        .apply { weight = bWeight })
                            }
                        this.activity = activity
                        this.listener = object : AdListener() {
                            override fun onAdShown() {
                                super.onAdShown()
                                // Stops the spinner and the progress bar as soon as the ad is
                                // visible.
                                cancelAnimators()
                                val logTag =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val logMsg =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                if (!resultReported) {
                                    resultReported = true
                                    resultCallback?.invoke(true)
                                }
                            }

                            override fun onAdClicked() {
                                super.onAdClicked()
                            }

                            override fun onAdClosed() {
                                super.onAdClosed()
                                val logTag =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val logMsg =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                // this@apply is the LoadRequest, not the listener. The compare is
                                // finished before the request is removed from the center.
                                ACompareLoadCenter.instance.finishCompare(this@apply)
                                ACompareLoadCenter.instance.removeRequest(this@apply)
                            }

                            override fun onAdError(error: StatusMessage?) {
                                super.onAdError(error)
                                val logTag =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val logMsg =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error?.message
                                if (!resultReported) {
                                    resultReported = true
                                    resultCallback?.invoke(false)
                                }
                            }

                            // Reports false directly, without reading or setting resultReported.
                            override fun onAdFailed(errorMsg: String?) {
                                super.onAdFailed(errorMsg)
                                val logTag =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                val logMsg =
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + errorMsg
                                resultCallback?.invoke(false)
                            }
                        }
                    }
                    // Starts the weighted load; the listener above carries all later outcomes.
                    ACompareLoadCenter.instance.showCompare(request)
                } else {
                    val logTag =
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    resultCallback?.invoke(false)
                }
            }
        }
    }

    private fun startRotation() {
        // The animator is built once and reused, so a later start restarts the same instance.
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                addUpdateListener {
                    // The linear fraction maps to one full turn every 2000 ms; a fraction of 0.5,
                    // for example, gives 180 degrees.
                    currentRotation = (it.animatedValue as Float) * 360f
                    // Skips writing the rotation when the angle has not changed.
                    if (lightIv?.rotation != currentRotation) {
                        lightIv?.rotation = currentRotation
                        val logMsg =
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lightIv?.rotation + StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ) + currentRotation
                    }
                }
                duration = 2000
                // Spins until cancelAnimators stops it.
                repeatCount = ValueAnimator.INFINITE
            }
        }
        rotateAnimator?.start()
    }

    private fun getActivity(): Activity? {
        // Uses the context directly when it is an Activity, otherwise asks ActivityUtils for one.
        // A null result makes the load report false.
        return (context as? Activity) ?: ActivityUtils.getActivityByContext(context)
    }

    private fun startProgressAnimation() {
        if (progressAnimator == null) {
            // Linear from 0 to 100 over progressDuration; at 1000 ms of 4000, for example, the bar
            // shows 25.
            progressAnimator = ValueAnimator.ofInt(0, 100).apply {
                interpolator = LinearInterpolator()
                addUpdateListener {
                    progressBar?.let { bar ->
                        val currentProgress = it.animatedValue as Int
                        // Several frames can yield the same integer, so the bar is updated only
                        // when the value changes.
                        if (currentProgress != bar.progress) {
                            bar.progress = currentProgress
                            val logMsg =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + progressBar?.progress + StringDecoder.decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                ) + currentProgress
                        }
                    }
                }
                duration = progressDuration
            }
        }
        progressAnimator?.start()
    }

    /**
     * Cancel leaves both animators in place, so starting them again reuses the same objects.
     */
    private fun cancelAnimators() {
        progressAnimator?.cancel()
        rotateAnimator?.cancel()
    }

    private fun startAnimations() {
        val logMsg = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Rotation starts first, then progress, both on the same frame.
        startRotation()
        startProgressAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
        // The ad load begins 2000 ms after attach, when the default 4000 ms progress bar is about
        // halfway, at 50.
        BackgroundExecutor2.runDelayed({
            loadAndShowNewUserAd(getActivity())
        }, 2000L)
    }

    /**
     * Only the animators are stopped here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimators()
    }
}
