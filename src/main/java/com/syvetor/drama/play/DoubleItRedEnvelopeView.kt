/*
 * Drives a red-envelope progress widget: start() loads a ProgressRedpackBean and passes the cirque
 * view two callbacks, one that advances progress a step at a time and one that jumps to full, and
 * each step below total fetches the balance and plays a count-up with envelopes flying to the
 * balance icon. Taps on the circle or the full tip go to clickDoubleView(), which either briefly
 * shows a how-many-left tip or, once progress equals total, opens the double dialog whose give-up
 * and watch-video paths end in another playBalanceAnimation(). currentProgress, totalProgress and
 * redpackData are shared by these paths, and owners plug in behaviour through the callback
 * setters. reset() cancels running animations and pending tip hides and drops most callbacks.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import unnamed.BackgroundExecutor2
import unnamed.DimenUtils
import unnamed.NumberUtils
import unnamed.PlayEvent
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

/**
 * @Description 点开button 的View
 *
 */
class DoubleItRedEnvelopeView : FrameLayout {

    /**
     * Each child is looked up lazily on first use, which only works after the constructor has
     * inflated the layout into this view.
     */
    private val cirqueView by lazy { findViewById<DoubleItRedEnvelopeCirqueView>(R.id.double_it_red_envelope_cirque_view) }
    private val tvNoFullTipView by lazy { findViewById<TextView>(R.id.tv_no_full_tip) }
    private val tvBalanceNum by lazy { findViewById<TextView>(R.id.tv_balance_num) }
    private val tvBalanceAdd by lazy { findViewById<TextView>(R.id.tv_balance_add) }
    private val llBalanceNum by lazy { findViewById<View>(R.id.ll_balance_num) }
    private val llBalanceAddTip by lazy { findViewById<View>(R.id.ll_balance_add_tip) }
    private val flAni by lazy { findViewById<ViewGroup>(R.id.fl_ani) }
    private val ivBalanceNum by lazy { findViewById<View>(R.id.iv_balance_num) }
    private val ivRedPocket by lazy { findViewById<View>(R.id.iv_red_pocket) }
    private val tvNoFullTipArrow by lazy { findViewById<View>(R.id.tv_no_full_tip_arrow) }
    private val ivFullTip by lazy { findViewById<View>(R.id.iv_full_tip) }
    private val ivFullTipBg by lazy { findViewById<View>(R.id.iv_full_tip_bg) }
    private val tvFullTip by lazy { findViewById<TextView>(R.id.tv_full_tip) }
    private val tvBalanceNumUnit by lazy { findViewById<TextView>(R.id.tv_balance_num_unit) }
    private val tvBalanceAddUnit by lazy { findViewById<TextView>(R.id.tv_balance_add_unit) }
    private val tvCircle by lazy { findViewById<TextView>(R.id.tv_circle) }

    // 当前进度
    private var currentProgress = 0
    // 总进度
    private var totalProgress = 0
    // 红包实体类
    private var redpackData: ProgressRedpackBean? = null
    // 没满tip还剩几个倒计时
    private val noFullTipHandler by lazy { Handler() }

    private val llBalanceNumHandler by lazy { Handler() }

    // 加入红包Dialog
    private val doubleItRedEnvelopeDialog by lazy { DoubleItRedEnvelopeViewDialog(context) }

    // 点击两倍成功Dialog
    private val doubleItSuccessDialog by lazy { DoubleItSuccessRedEnvelopeViewDialog(context) }

    // 加余额提示上升的距离
    private val dropOffset = DimenUtils.getDimenFloat(R.dimen.gz_dp_64)

    /**
     * Invoked by both success-dialog exits of the video path, right after the balance is requested
     * rather than inside that request's callback.
     */
    private var onRewardCallback: (() -> Unit)? = null

    // 正在执行动画的View，reset时取消
    private val animatingViews = linkedSetOf<View>()
    // 用户取消
    private var onGiveUp: ((ProgressRedpackBean?) -> Unit)? = null
    // 用户打开了视频
    private var onWatchCallback: ((ProgressRedpackBean?) -> Unit)? = null
    // 展示双倍成功Dialog
    private var onTipCallback: (() -> Unit)? = null
    private var onShowCallback: (() -> Unit)? = null
    private var onHideCallback: (() -> Unit)? = null
    private var onBalanceCallback: ((String?) -> Unit)? = null
    // 关闭加倍红包Dialog
    private var onWatchVideoCallback: ((ProgressRedpackBean?) -> Unit)? = null
    private var onOpenCallback: ((ProgressRedpackBean?) -> Unit)? = null
    //观看视频
    private var onVideoRequest: ((callback: (resultBalance: String?) -> Unit) -> Unit)? = null

    /**
     * Inflates the layout into itself and stays INVISIBLE until start() sets it up; taps on the
     * full tip and on the cirque view both go to clickDoubleView(), which decides by progress what
     * to show.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context, attrs
    ) {
        inflate(getContext(), R.layout.gz_drama_view_doubleit_red_envelope, this)
        visibility = View.INVISIBLE

        ivFullTip.setOnClickListener {
            clickDoubleView()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        cirqueView.setOnClickListener {
            clickDoubleView()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tvBalanceNumUnit.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        tvBalanceAddUnit.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        tvFullTip.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Shows totalDiamond as the balance with a +addDiamond tip, then, when a start point is given,
     * flies three envelopes to the balance icon and counts the text up to formatSum(totalDiamond,
     * addDiamond). Callers therefore pass the balance before the addition: the give-up and video
     * paths subtract addDiamond from showBalance first, while updateProgress passes showBalance as
     * is. overshootTension only shapes the horizontal flight of the envelopes.
     */
    fun playBalanceAnimation(totalDiamond: String, addDiamond: String, startPoint: IntArray?, overshootTension: Float) {
        tvBalanceNum.text = totalDiamond
        tvBalanceAdd.text = "+${addDiamond}"
        animatingViews.add(llBalanceNum)
        // Cancelling the previous set before building a new one keeps back-to-back calls from
        // having two fades write llBalanceNum.alpha at once.
        floatAnimatorSet?.cancel()
        llBalanceNum.alpha = 0f
        llBalanceNum.visibility = View.VISIBLE
        // Both animators start together: alpha goes 0→1 over 0–150 ms, stays at 1, then the second
        // one fades 1→0 from 1150 to 1300 ms, so the balance row is visible for about 1.3 s.
        floatAnimatorSet = AnimatorSet().apply {
            playTogether(
                ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 150
                    addUpdateListener { value ->
                        llBalanceNum.alpha = value.animatedValue as Float
                    }
                },
                ValueAnimator.ofFloat(1f, 0f).apply {
                    interpolator = LinearInterpolator()
                    startDelay = 1150
                    duration = 150
                    addUpdateListener { value ->
                        llBalanceNum.alpha = value.animatedValue as Float
                    }
                })
        }
        floatAnimatorSet?.start()

        riseAnimatorSet?.cancel()
        llBalanceAddTip.alpha = 0f
        llBalanceAddTip.visibility = View.VISIBLE
        // The +add tip starts dropOffset below its resting place and rises back to translationY 0.
        llBalanceAddTip.translationY = dropOffset
        // Played one after another after the 400 ms start delay: fade in 400–500 ms, rise 500–1500
        // ms, fade out 1500–1600 ms.
        riseAnimatorSet = AnimatorSet().apply {
            playSequentially(ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 100
                addUpdateListener { value ->
                    llBalanceAddTip.alpha = value.animatedValue as Float
                }
            }, ValueAnimator.ofFloat(dropOffset, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 1000
                addUpdateListener { value ->
                    llBalanceAddTip.translationY = value.animatedValue as Float
                }
            }, ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 100
                addUpdateListener { value ->
                    llBalanceAddTip.alpha = value.animatedValue as Float
                }
            })
            startDelay = 400
        }.also {
            it.start()
        }

        // 添加飘起来动画
        val targetPosition = ViewBoundsHelper.getWindowBounds(ivBalanceNum)
        // Envelopes left from an earlier call are removed before new ones are added, so flAni
        // holds only the envelopes of the latest call.
        flAni.removeAllViews()
        // With no start point (the close exit of the success dialog passes null) or no bounds for
        // the balance icon, no envelopes fly and no count-up runs, so tvBalanceNum keeps showing
        // totalDiamond.
        if (startPoint != null && targetPosition != null) {
            // Three envelopes start 0, 100 and 200 ms after this call and each flies for 500 ms,
            // so the last reaches the icon at about 700 ms.
            spawnRedEnvelope(startPoint, targetPosition, overshootTension, 0)
            spawnRedEnvelope(startPoint, targetPosition, overshootTension, 100)
            spawnRedEnvelope(startPoint, targetPosition, overshootTension, 200)
            AnimatorSet().apply {
                // Icon pulse: 1→1.2→1 in 100 ms, played twice because repeatCount is 1, so it
                // lasts 200 ms.
                playTogether(ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                    interpolator = LinearInterpolator()
                    repeatCount = 1
                    duration = 100
                    addUpdateListener { value ->
                        ivBalanceNum.scaleX = value.animatedValue as Float
                        ivBalanceNum.scaleY = value.animatedValue as Float
                    }
                }, ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 200
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // The final text is set from the exact sum, whatever the last update
                            // frame showed.
                            tvBalanceNum.text = NumberUtils.formatSum(totalDiamond, addDiamond)
                        }
                    })

                    addUpdateListener { value ->
                        NumberUtils.formatSum(
                            totalDiamond, NumberUtils.multiplyDecimal(
                                addDiamond, value.animatedValue.toString()
                            ).toString()
                        ).also {
                            // Keeps the shown text as many characters long as totalDiamond: with
                            // totalDiamond "12.50", a frame result "13.7" gets one zero to become
                            // "13.70", and "13.755" is cut to "13.75"; a result of equal length
                            // goes through substring unchanged.
                            val diff = totalDiamond.toString().length - it.length
                            // 补零
                            val showStr = if (diff > 0) {
                                var m = it
                                (0 until diff).forEach { _ ->
                                    m = "$m" + "0"
                                }
                                m
                            } else {
                                it.substring(0, totalDiamond.length)
                            }
                            tvBalanceNum.text = showStr
                        }
                    }
                }).apply {
                    // playTogether returns Unit, so startDelay and start() here resolve to the
                    // enclosing AnimatorSet; pulse and count-up therefore run from 500 to 700 ms,
                    // while the envelopes arrive.
                    startDelay = 500
                    start()
                }
            }
        }
    }

    /**
     * Callbacks are plain fields; reset() sets all of them to null except onVideoRequest, so an
     * owner reusing the view must set them again after reset().
     */
    fun setOnRewardCallback(onRewardCallback: (() -> Unit)?) {
        this.onRewardCallback = onRewardCallback
    }

    fun getOnRewardCallback(): (() -> Unit)? = onRewardCallback

    fun setOnGiveUp(onGiveUp: ((ProgressRedpackBean?) -> Unit)?) {
        this.onGiveUp = onGiveUp
    }

    fun getOnGiveUp(): ((ProgressRedpackBean?) -> Unit)? = onGiveUp

    fun setOnWatchCallback(onWatchCallback: ((ProgressRedpackBean?) -> Unit)?) {
        this.onWatchCallback = onWatchCallback
    }

    fun getOnWatchCallback(): ((ProgressRedpackBean?) -> Unit)? = onWatchCallback

    fun setOnTipCallback(onTipCallback: (() -> Unit)?) {
        this.onTipCallback = onTipCallback
    }

    fun getOnTipCallback(): (() -> Unit)? = onTipCallback

    fun setOnShowCallback(onShowCallback: (() -> Unit)?) {
        this.onShowCallback = onShowCallback
    }

    fun getOnShowCallback(): (() -> Unit)? = onShowCallback

    fun setOnBalanceCallback(onBalanceCallback: ((String?) -> Unit)?) {
        this.onBalanceCallback = onBalanceCallback
    }

    fun getOnBalanceCallback(): ((String?) -> Unit)? = onBalanceCallback

    fun setOnWatchVideoCallback(onWatchVideoCallback: ((ProgressRedpackBean?) -> Unit)?) {
        this.onWatchVideoCallback = onWatchVideoCallback
    }

    fun getOnWatchVideoCallback(): ((ProgressRedpackBean?) -> Unit)? = onWatchVideoCallback

    fun setOnHideCallback(onHideCallback: (() -> Unit)?) {
        this.onHideCallback = onHideCallback
    }

    fun getOnHideCallback(): (() -> Unit)? = onHideCallback

    fun setOnOpenCallback(onOpenCallback: ((ProgressRedpackBean?) -> Unit)?) {
        this.onOpenCallback = onOpenCallback
    }

    fun getOnOpenCallback(): ((ProgressRedpackBean?) -> Unit)? = onOpenCallback

    fun setOnVideoRequest(onVideoRequest: ((callback: (resultBalance: String?) -> Unit) -> Unit)?) {
        this.onVideoRequest = onVideoRequest
    }

    fun getOnVideoRequest(): ((callback: (resultBalance: String?) -> Unit) -> Unit)? {
        return onVideoRequest
    }

    @SuppressLint("")
    fun start(progressRedpackBean: ProgressRedpackBean?) {
        // The bean is kept for the dialogs and requestTimeString calls; the envelope icon and
        // cirque view are shown whatever the bean holds, but progress is only set up for status 0
        // with non-null info.
        this.redpackData = progressRedpackBean
        ivRedPocket.visibility = View.VISIBLE
        cirqueView.visibility = View.VISIBLE

        redpackData?.apply {
            if (status == 0) {
                info?.let { info ->
                    visibility = View.VISIBLE
                    totalProgress = info.total
                    currentProgress = info.progress
                    // Counter shows progress/total, e.g. 2/5; the tip text carries total -
                    // progress, here 3.
                    tvCircle.text = "$currentProgress/$totalProgress"
                    tvNoFullTipView.text =
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (totalProgress - currentProgress).toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    tvCircle.visibility = View.VISIBLE
                    // The full-state tip stays transparent and INVISIBLE until the full callback
                    // fades it in.
                    ivFullTip.alpha = 0f
                    ivFullTipBg.alpha = 0f
                    tvFullTip.alpha = 0f
                    ivFullTip.visibility = View.INVISIBLE
                    ivFullTipBg.visibility = View.INVISIBLE
                    tvFullTip.visibility = View.INVISIBLE
                    // Second argument is the remaining steps minus one, e.g. 5 - 2 - 1 = 2 for
                    // progress 2 of 5. The first lambda advances progress by one per call; the
                    // second brings progress to total and switches to the full tip.
                    cirqueView.playEnvelopeAnimation(info.id, totalProgress - currentProgress - 1, {
                        currentProgress += 1
                        updateProgress(info)
                        tvCircle.visibility = View.VISIBLE
                    }, {
                        // If the step callbacks already reached total, updateProgress is not run
                        // again, so no extra requestTimeString call is made for the same progress.
                        if (currentProgress != totalProgress) {
                            currentProgress = totalProgress
                            updateProgress(info)
                        }
                        // The view stays fully opaque for 15 s after filling, then dims to 0.6,
                        // the same value hideBalanceTips() sets.
                        alpha = 1f
                        BackgroundExecutor2.postDelayed({
                            alpha = 0.6f
                        }, 15000)

                        tvCircle.visibility = View.INVISIBLE
                        tvNoFullTipView.visibility = View.INVISIBLE
                        ivFullTip.alpha = 0f
                        ivFullTipBg.alpha = 0f
                        tvFullTip.alpha = 0f
                        ivFullTip.visibility = View.VISIBLE
                        ivFullTipBg.visibility = View.VISIBLE
                        tvFullTip.visibility = View.VISIBLE
                        // Tracked so reset() can cancel its fade-in.
                        animatingViews.add(ivFullTip)
                        ivFullTip.animate().setDuration(300).alpha(1f).start()
                        tvFullTip.animate().setDuration(300).alpha(1f).start()
                        ivFullTipBg.animate().setDuration(300).alpha(1f).start()
                    })
                }
            }
        }
    }

    /**
     * Handles one progress change: below total it fetches the balance, formats the reward of the
     * step just finished and plays the balance animation from the red-pocket icon with tension 8;
     * at any progress it reports requestTimeString's result to onBalanceCallback. Example: going
     * from 4 to 5 of 5 plays no balance animation because 5 < 5 is false.
     */
    private fun updateProgress(info: ProgressRedpackBean.ProgressInfo?) {
        if (info != null) {
            if (currentProgress < totalProgress) {
                // stageRewards is indexed by currentProgress - 1, the step just completed: moving
                // from 2 to 3 reads stageRewards[2]. Callers increment before calling, so the
                // index is at least 0 when progress started at 0.
                DataCenter.getInstance().getBalanceInfo { balanceInfo ->
                    alpha = 0.6f
                    DataCenter.getInstance().formatAmount(
                        info.stageRewards[currentProgress - 1].toString()
                    ) { addBalance ->
                        playBalanceAnimation(
                            balanceInfo.showBalance, addBalance,
                            ViewBoundsHelper.getWindowBounds(ivRedPocket), 8f
                        )
                    }
                }
            }
            // Runs for every change, including the one that reaches total, as long as a bean is
            // stored.
            redpackData?.let {
                DataCenter.getInstance().requestTimeString(it.redpackId, currentProgress, 0) { balance ->
                    onBalanceCallback?.invoke(balance)
                }
            }
        }
        // Text is refreshed even when info is null.
        tvCircle.text = "$currentProgress/$totalProgress"
        tvNoFullTipView.text =
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (totalProgress - currentProgress).toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    fun showTestAnimation() {
        visibility = View.VISIBLE
        cirqueView.playEnvelopeAnimation(3, 1000, {
            tvCircle.visibility = View.VISIBLE
        }, {

        })
    }

    /**
     * Cancels every tracked view animator, both balance sets, the flying envelopes, the cirque
     * animation and pending tip hides, then drops the callbacks. Progress values and redpackData
     * stay as they were.
     */
    fun reset() {
        animatingViews.forEach {
            it.animate()?.cancel()
        }
        animatingViews.clear()
        floatAnimatorSet?.cancel()
        riseAnimatorSet?.cancel()
        flAni.removeAllViews()
        cirqueView.cancelAnimation()
        noFullTipHandler.removeCallbacksAndMessages(null)
        llBalanceNumHandler.removeCallbacksAndMessages(null)
        onOpenCallback = null
        onWatchVideoCallback = null
        onGiveUp = null
        onWatchCallback = null
        onTipCallback = null
        onShowCallback = null
        onHideCallback = null
        onRewardCallback = null
        onBalanceCallback = null
    }

    /**
     * 暂停转圈动画
     */
    fun pauseCirqueAnimation() {
        cirqueView.pauseAnimation()
    }

    /**
     * 恢复转圈动画
     */
    fun resumeCirqueAnimation() {
        cirqueView.resumeAnimation()
    }

    private var floatAnimatorSet: AnimatorSet? = null
    private var riseAnimatorSet: AnimatorSet? = null

    /**
     * Asks the owner to play a video through onVideoRequest and hands it a result callback;
     * without onVideoRequest nothing happens. A non-null resultBalance is the amount to add and
     * opens the success dialog; null shows nothing.
     */
    private fun startWatchVideo() {
        onVideoRequest?.invoke { resultBalance ->
            fun doubleItSuccessRedEnvelopeViewDone(ivRedPocketPosition: IntArray?, addBalance: String) {
                EventBus.getDefault().post(PlayEvent(1))
                DataCenter.getInstance().getBalanceInfo { balanceInfo ->
                    playBalanceAnimation(
                        NumberUtils.subtractDecimal(balanceInfo.showBalance, addBalance).toString(),
                        addBalance, ivRedPocketPosition, 1f
                    )
                }
                onRewardCallback?.invoke()
            }

            if (resultBalance != null) {
                doubleItSuccessDialog.progressRedpackBean = redpackData
                // Closing passes a null position, so only the text and the +tip animate; the go
                // action passes the dialog's position, and envelopes fly from there.
                doubleItSuccessDialog.closeRunnable = {
                    doubleItSuccessRedEnvelopeViewDone(null, resultBalance)
                }
                doubleItSuccessDialog.goRunnable = { position ->
                    doubleItSuccessRedEnvelopeViewDone(position, resultBalance)
                }
                // The owner is told before the success dialog appears.
                onTipCallback?.invoke()
                doubleItSuccessDialog.show()
            }
        }
    }

    /**
     * 点击两倍
     */
    private fun clickDoubleView() {
        // Progress equal to total opens the double dialog; anything less shows the how-many-left
        // tip for 3 s.
        if (currentProgress == totalProgress) {
            // 满了
            alpha = 1f
            // The dialog is created once and reused, so each click replaces its bean and its three
            // runnables; PlayEvent(0) is posted on opening and PlayEvent(1) on close or give-up.
            doubleItRedEnvelopeDialog.progressRedpackBean = redpackData
            EventBus.getDefault().post(PlayEvent(0))
            doubleItRedEnvelopeDialog.closeRunnable = {
                EventBus.getDefault().post(PlayEvent(1))
                onWatchVideoCallback?.invoke(redpackData)
            }
            // Give-up: requestTimeString with progress -1 returns the amount to add; when it is
            // non-null, ClickDoubleViewLambda replays the balance animation from the dialog's
            // start point. A null amount only skips the animation, since onGiveUp has already run.
            doubleItRedEnvelopeDialog.giveUpRunnable = { startPoint ->
                EventBus.getDefault().post(PlayEvent(1))
                onGiveUp?.invoke(redpackData)
                redpackData?.apply {
                    DataCenter.getInstance().requestTimeString(
                        redpackId, -1, 0
                    ) { addBalance ->
                        if (addBalance != null) {
                            DataCenter.getInstance().getBalanceInfo(
                                ClickDoubleViewLambda(this@DoubleItRedEnvelopeView, addBalance, startPoint)
                            )
                        }
                    }
                }
            }

            // 点击看视频双倍领取
            doubleItRedEnvelopeDialog.watchVideoRunnable = {
                onWatchCallback?.invoke(redpackData)
                startWatchVideo()
            }
            // The owner is notified with the bean before the dialog is shown.
            onOpenCallback?.invoke(redpackData)
            doubleItRedEnvelopeDialog.show()
        } else {
            // 没满
            alpha = 1f
            // Any pending hide from an earlier tap is dropped, so the new tip gets a full 3 s.
            noFullTipHandler.removeCallbacksAndMessages(null)
            animatingViews.add(tvNoFullTipView)
            // Cancelling and resetting alpha makes a tap during a fade-out restart the fade-in
            // from 0.
            tvNoFullTipView.animate().cancel()
            tvNoFullTipView.alpha = 0f
            tvNoFullTipView.visibility = View.VISIBLE
            tvNoFullTipView.animate().setDuration(300).alpha(1f).start()
            animatingViews.add(tvNoFullTipArrow)
            tvNoFullTipArrow.animate().cancel()
            tvNoFullTipArrow.alpha = 0f
            tvNoFullTipArrow.visibility = View.VISIBLE
            tvNoFullTipArrow.animate().setDuration(300).alpha(1f).start()
            noFullTipHandler.postDelayed({
                hideBalanceTips()
            }, 3000)
        }
    }

    /**
     * Fades the tip and arrow out over 300 ms without changing their visibility, and dims the
     * whole view back to 0.6.
     */
    private fun hideBalanceTips() {
        tvNoFullTipView.animate().setDuration(300).alpha(0f).start()
        tvNoFullTipArrow.animate().setDuration(300).alpha(0f).start()
        alpha = 0.6f
    }

    /**
     * Adds one envelope image to flAni at the start rectangle and moves it, shrinking, onto the
     * centre of the target over 500 ms. Both arrays are read as [x, y, width, height].
     */
    private fun spawnRedEnvelope(
        startPoint: IntArray,
        targetPosition: IntArray,
        overshootTension: Float,
        delay: Long
    ) {
        val animatorSet: AnimatorSet
        val pocket = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.hh_drama_detail_red_pocket)
        }
        flAni.addView(
            pocket, FrameLayout.LayoutParams(
                startPoint[2], startPoint[3]
            )
        )
        val startX = startPoint[0].toFloat()
        // Offsets by half the width difference so the centres line up: start width 100 and target
        // x 300 with width 60 give endX = 300 - 20 = 280, centre 330 = 300 + 30. endY works the
        // same way with heights.
        val endX =
            targetPosition[0] - (startPoint[2] - targetPosition[2]) / 2f
        val startY = startPoint[1].toFloat()
        val endY =
            targetPosition[1] - (startPoint[3] - targetPosition[3]) / 2f
        animatorSet = AnimatorSet()
        pocket.translationX = startX
        pocket.translationY = startY
        // Y moves linearly, X uses OvershootInterpolator so it swings past endX and back (more
        // with tension 8 than with 1), and scale goes 1→0, all in the same 500 ms.
        animatorSet.playTogether(
            ValueAnimator.ofFloat(startY, endY).apply {
                interpolator = LinearInterpolator()
                duration = 500
                addUpdateListener { value ->
                    pocket.translationY = value.animatedValue as Float
                }
            },
            ValueAnimator.ofFloat(startX, endX).apply {
                interpolator = OvershootInterpolator(overshootTension)
                duration = 500
                addUpdateListener { value ->
                    pocket.translationX = value.animatedValue as Float
                }
            },
            ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 500
                addUpdateListener { value ->
                    pocket.scaleX = value.animatedValue as Float
                    pocket.scaleY = value.animatedValue as Float
                }
            })

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
            }
        })
        // Staggers the envelopes by the delay passed from playBalanceAnimation; finished envelopes
        // stay in flAni at scale 0 until the next playBalanceAnimation() or reset() removes them.
        animatorSet.startDelay = delay
        animatorSet.start()
    }
}
