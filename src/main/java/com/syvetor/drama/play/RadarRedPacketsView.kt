/*
 * A FrameLayout overlay that counts radar red packets and turns claims into reward animations.
 * start() clamps the counts from RadarRedpackBean, runs the cirque view that adds one packet per
 * tick, and registers RadarRedPacketsCenter hooks once. A tap, or a packet found by the center,
 * pauses the radar and goes through fanliClickHandler or DataCenter.requestShowFanli into dialogs.
 * A big packet is animated into the radar centre inside flAni, and a claimed reward fades in the
 * balance and flies small packets toward it. pauseRadar and resumeRadar pair the cirque state with
 * PlayEvent posts, and destroy() cancels animators, stops scanning and drops the host callbacks.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import unnamed.AdLoader2
import unnamed.BackgroundExecutor2
import unnamed.DimenUtils
import unnamed.NumberUtils
import unnamed.PlayEvent
import unnamed.RadarRedpackBean
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

/**
 * The host fills the public lambda fields before calling start(), because several of them are only
 * read at call time or at the first start().
 */
class RadarRedPacketsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var tipCallback: ((msg: String) -> Unit)? = null
    // 视频加载
    var videoLoader: ((taskId: Int, loadResult: (url: String?) -> Unit) -> Unit)? = null

    var transferCallback: ((
        title: String,
        amount: String,
        expire: Boolean
    ) -> Unit)? =
        null

    /**
     * Invoked by startWatchVideo just before the radar pauses and the success dialog opens.
     */
    var watchVideoCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
    var toastCallback: ((msg: String) -> Unit)? = null
    var balanceCallback: ((balance: String, success: Boolean) -> Unit)? = null
    var coinCallback: ((amount: String, success: Boolean) -> Unit)? = null
    var resultCallback: ((msg: String, success: Boolean) -> Unit)? = null
    var payCallback: ((form: String, key: String, success: Boolean) -> Unit)? =
        null
    var rewardCallback: ((msg: String) -> Unit)? = null
    var successCallback: ((money: String) -> Unit)? = null
    /**
     * Copied into RadarRedPacketsCenter.onNewCache only during the first start() call, so
     * assigning it later does not reach the center.
     */
    var validCacheCallback: ((cache: ValidCache) -> Unit)? = null
    var dataCallback: ((slotId: String, userId: String, f: Boolean) -> Unit)? =
        null
    var closeCallback: (() -> Unit)? = null

    /**
     * Called by showBalanceNum; the balance it passes back is written straight into tvBalanceNum.
     */
    var balanceLoader: ((balanceResult: (balance: String) -> Unit) -> Unit)? = null

    /**
     * Fired by decreaseCount when a claim happens while currentCount equals totalCount.
     */
    var completeCallback: (() -> Unit)? = null

    /**
     * All view lookups are lazy and search the layout that init inflates first, so they must not
     * be touched before inflation.
     */
    private val doubleItRedEnvelopeCirqueView by lazy { findViewById<RadarRedPacketsCirqueView>(R.id.double_it_red_envelope_cirque_view) }
    private val ivRadarRedEnvelopeCirqueView by lazy<ImageView> { findViewById(R.id.iv_radar_red_envelope_cirque_view) }
    private val tvCircle by lazy { findViewById<TextView>(R.id.tv_circle) }
    private val tvBalanceNum by lazy { findViewById<TextView>(R.id.tv_balance_num) }
    private val tvBalanceAdd by lazy { findViewById<TextView>(R.id.tv_balance_add) }
    private val llBalanceNum by lazy { findViewById<View>(R.id.ll_balance_num) }
    private val llBalanceAddTip by lazy { findViewById<View>(R.id.ll_balance_add_tip) }
    /**
     * Container for the temporary images, light and Lottie views of the animations; several paths
     * clear it with removeAllViews.
     */
    internal val flAni by lazy { findViewById<ViewGroup>(R.id.fl_ani) }
    private val ivBalanceNum by lazy { findViewById<View>(R.id.iv_balance_num) }
    internal val ivRedPocket by lazy<ImageView> { findViewById(R.id.iv_red_pocket) }
    private val ivFullTip by lazy { findViewById<View>(R.id.iv_full_tip) }
    private val tvFullTip by lazy { findViewById<TextView>(R.id.tv_full_tip) }
    private val ivRadarRedPocketCenterAni by lazy { findViewById<View>(R.id.iv_radar_red_pocket_center_ani) }
    private val tvBalanceNumUnit by lazy { findViewById<TextView>(R.id.tv_balance_num_unit) }
    private val tvBalanceUnit by lazy { findViewById<TextView>(R.id.tv_balance_unit) }

    /**
     * Kept so a new playRewardAnimation call can cancel the balance fade still running from the
     * previous reward.
     */
    private var fadeTextAnimatorSet: AnimatorSet? = null
    private var slideAnimatorSet: AnimatorSet? = null
    /**
     * Starting translationY of the "+amount" tip, which slides from this offset up to 0.
     */
    private val tipOffset = DimenUtils.getDimenFloat(R.dimen.gz_dp_64)
    /**
     * After the big packet lands, this holds the light set, whose spin repeats forever. It is
     * cancelled by a new run of startRadarRedPacketAni and by destroy.
     */
    internal var redPocketAnimatorSet: AnimatorSet? = null
    internal var radarAnimatorSet: AnimatorSet? = null
    internal var lightImage: ImageView? = null
    internal var bigPocketImage: ImageView? = null
    internal var lottieView: LottieAnimationView? = null
    /**
     * Set first in destroy; onRedPacketFound checks it so center events that arrive after teardown
     * are ignored.
     */
    private var destroyed = false
    /**
     * Views animated through ViewPropertyAnimator; destroy cancels their animations and then
     * empties the set.
     */
    private val visibleViews = mutableSetOf<View>()

    /**
     * Assigned on every start() call, even when null. Methods that need it return early when it is
     * null.
     */
    internal var taskInfo: RadarRedpackBean? = null

    var fanliClickHandler: ((Function1<AdLoader2?, Unit>) -> Unit)? =
        null
    /**
     * Guards the one-time registration of the center hooks and the delayed scan start across
     * repeated start() calls.
     */
    private var started = false
    /**
     * Packets accumulated so far. start() clamps it to 0..totalCount, each cirque tick raises it
     * by one, and a claim lowers it in decreaseCount.
     */
    internal var currentCount = 0
    /**
     * Both main-looper handlers are emptied with removeCallbacksAndMessages(null) in destroy.
     */
    private val noFullTipHandler by lazy { Handler(Looper.getMainLooper()) }

    private val llBalanceNumHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Each dialog is built with this view's context the first time it is used, and then reused.
     */
    internal val doubleItRedEnvelopeViewDialog by lazy { DoubleItRedEnvelopeView2Dialog(context) }
    internal val radarRedPacketsBigViewDialog by lazy { RadarRedPacketsBigViewDialog(context) }
    internal val fanliSuccessRedEnvelopeViewDialog by lazy { FanliSuccessRedEnvelopeViewDialog(context) }

    /**
     * Width and height of the square light image centred in flAni.
     */
    private val ringSize = DimenUtils.getDimenInt(R.dimen.gz_dp_638)
    private var totalCount: Int = 0

    /**
     * The view stays INVISIBLE until start() finds a task with status 0 and radar info.
     */
    init {
        inflate(context, R.layout.gz_drama_view_doubleit_red_envelope2, this)
        visibility = View.INVISIBLE

        // Both tap targets go to clickFanliView; the Sensors auto-track helper records the click
        // after it is handled.
        ivFullTip.setOnClickListener {
            clickFanliView()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        ivRadarRedEnvelopeCirqueView.setOnClickListener {
            clickFanliView()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tvBalanceNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        tvFullTip.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Pauses the cirque ticks and posts PlayEvent(0) on the default EventBus so subscribers see
     * the pause too; resumeRadar mirrors this with PlayEvent(1).
     */
    internal fun pauseRadar() {
        doubleItRedEnvelopeCirqueView.pause()
        EventBus.getDefault().post(PlayEvent(0))
    }

    internal fun resumeRadar() {
        doubleItRedEnvelopeCirqueView.resume()
        EventBus.getDefault().post(PlayEvent(1))
    }

    /**
     * Asks videoLoader for a result using the current count; with no loader set nothing happens. A
     * null url resumes the radar. Otherwise the url becomes the dialog's award number and the
     * added balance of the claim.
     */
    internal fun startWatchVideo() {
        videoLoader?.invoke(currentCount) { url ->
            if (url == null) {
                resumeRadar()

                return@invoke
            }

            // The go action measures ivRedPocket's window bounds only when the button is pressed,
            // so the small packets start from where the icon is at that moment.
            fanliSuccessRedEnvelopeViewDialog.awardNumber = url
            fanliSuccessRedEnvelopeViewDialog.closeRunnable = { resumeRadar() }
            // "领取按钮的执行事件"
            fanliSuccessRedEnvelopeViewDialog.goRunnable = {
                doubleItSuccessRedEnvelopeViewDone(ViewBoundsHelper.getWindowBounds(ivRedPocket), url)
            }
            // The radar is paused before show() so the count cannot tick while the dialog is open;
            // its close action resumes the radar.
            watchVideoCallback?.invoke()
            pauseRadar()
            fanliSuccessRedEnvelopeViewDialog.show()
        }
    }

    private fun startWatchBigVideo(
        activeCache: ValidCache,
        isShowAd: Boolean,
        completeCallback: () -> Unit
    ) {
        val taskInfo = taskInfo ?: return
        RadarRedPacketsCenter.getInstance().startWatchBigVideo(
            ActivityUtils.getTopActivity(),
            activeCache,
            taskInfo.taskType,
            currentCount,
            {
                startRadarRedPacketAni(isShowAd, { windowXy, startAnimate, goCallback ->
                    radarRedPacketsBigViewDialog.goRunnable = { goCallback() }
                    radarRedPacketsBigViewDialog.closeRunnable = { startAnimate() }
                    radarRedPacketsBigViewDialog.xy(windowXy)
                    radarRedPacketsBigViewDialog.show()
                }, completeCallback)
            }
        )
    }

    /**
     * A packet waiting in the center's queue takes priority. If pollRedPacket takes one, the view
     * goes back to full opacity, a scan check runs with true, and the fanli path is skipped.
     */
    private fun clickFanliView() {
        if (RadarRedPacketsCenter.getInstance().pollRedPacket()) {
            alpha = 1f

            RadarRedPacketsCenter.getInstance().checkScanRedPacked(true)

            return
        }

        // With no accumulated packets a tap does nothing, and the opacity is left unchanged.
        if (currentCount <= 0) {
            return
        }

        alpha = 1f

        // The handler returns an AdLoader2 or null. A null loader or a missing ad param only
        // resumes the radar; otherwise adInfo.amount divided by 1000 is sent to requestShowFanli
        // with ClickFanliCallback.
        this.fanliClickHandler?.invoke {
            if (it == null || it.adInfo.param == null) {
                resumeRadar()
            } else {
                DataCenter.instance.requestShowFanli(NumberUtils.divideDouble(it.adInfo.amount, 1000.0).toString(), ClickFanliCallback(this))
            }
        }
    }

    @SuppressLint("")
    private fun showBalanceNum(radarInfo: RadarRedpackBean.RadarInfo) {
        // balanceLoader may answer later, but the counter text is refreshed at once; for example 3
        // of 5 shows "3/5".
        if (taskInfo == null) {
            return
        }
        balanceLoader?.invoke { balance ->
            tvBalanceNum.text = balance
        }
        tvCircle.text = "$currentCount/$totalCount"
    }

    // 领取后扣减次数，次数用完时回调完成
    @SuppressLint("")
    private fun decreaseCount() {
        // A claim made while the count is full fires completeCallback and leaves the count
        // unchanged, for example at 5/5. Otherwise the count drops by one, never below 0, so 3/5
        // becomes 2/5, and the cirque resumes and can tick it up again.
        if (currentCount == totalCount) {
            completeCallback?.invoke()
        } else {
            if (currentCount > 0) {
                currentCount--
                tvCircle.text = "$currentCount/$totalCount"
            }
            doubleItRedEnvelopeCirqueView.resume()
        }
    }

    /**
     * decreaseCount and the scan check run at once, without waiting for requestUserInfo. When the
     * user info arrives, the shown balance is info.balance plus addBalance from
     * NumberUtils.formatSum, and it animates from the pocket position with overshoot tension 1.
     */
    private fun doubleItSuccessRedEnvelopeViewDone(ivRedPocketPosition: IntArray?, addBalance: String) {
        resumeRadar()
        DataCenter.instance.requestUserInfo({ info ->
            val balance = NumberUtils.formatSum(info.balance.toString(), addBalance)
            playRewardAnimation(balance, addBalance, ivRedPocketPosition, 1f)
        }, null)
        decreaseCount()
        RadarRedPacketsCenter.getInstance().checkScanRedPacked()
    }

    /**
     * Unlike pauseRadar and resumeRadar, these two only pause or resume the cirque and post no
     * PlayEvent.
     */
    fun pause() {
        doubleItRedEnvelopeCirqueView.pause()
    }

    fun resume() {
        doubleItRedEnvelopeCirqueView.resume()
    }

    /**
     * destroyed is set before anything else so that center events still in flight are dropped. The
     * running animations are cancelled, flAni is emptied, scanning stops, both handlers are
     * cleared and the host callbacks are dropped.
     */
    fun destroy() {
        destroyed = true
        for (view in visibleViews) {
            view.animate()?.cancel()
        }
        visibleViews.clear()
        fadeTextAnimatorSet?.cancel()
        slideAnimatorSet?.cancel()
        flAni.removeAllViews()
        flAni.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        doubleItRedEnvelopeCirqueView.destory()
        RadarRedPacketsCenter.getInstance().stopScanRedPacked()
        noFullTipHandler.removeCallbacksAndMessages(null)
        llBalanceNumHandler.removeCallbacksAndMessages(null)
        videoLoader = null
        completeCallback = null
        fanliClickHandler = null
        balanceLoader = null
        toastCallback = null
        tipCallback = null
        successCallback = null
        watchVideoCallback = null
        closeCallback = null
        dismissCallback = null
        radarAnimatorSet?.cancel()
        redPocketAnimatorSet?.cancel()
    }

    /**
     * Counts are clamped before use: with total 5, a current of 7 becomes 5 and a current of -1
     * becomes 0. A task whose status is not 0, or which has no radarInfo, leaves the view hidden
     * but keeps taskInfo.
     */
    @SuppressLint("")
    fun start(taskInfo: RadarRedpackBean?) {
        this.taskInfo = taskInfo
        if (taskInfo == null || taskInfo.status != 0) {
            return
        }
        val radarInfo = taskInfo.radarInfo ?: return
        visibility = View.VISIBLE
        val total = radarInfo.total
        totalCount = total
        currentCount = radarInfo.current
        if (currentCount < 0) {
            currentCount = 0
        }
        if (currentCount > total) {
            currentCount = total
        }
        tvCircle.text = "$currentCount/$totalCount"
        tvCircle.visibility = View.VISIBLE
        // When the count is already full the full tip shows straight away and the counter is
        // hidden. Otherwise the tip is hidden and the view returns to opacity 1, dropping to 0.6
        // after 15000 ms via BackgroundExecutor2.
        if (currentCount >= totalCount) {
            ivFullTip.alpha = 1f
            tvFullTip.alpha = 1f
            ivFullTip.visibility = View.VISIBLE
            tvFullTip.visibility = View.VISIBLE
            tvCircle.visibility = View.INVISIBLE
        } else {
            ivFullTip.alpha = 0f
            tvFullTip.alpha = 0f
            ivFullTip.visibility = View.INVISIBLE
            tvFullTip.visibility = View.INVISIBLE
            alpha = 1f
            // 15秒后变为半透明
            BackgroundExecutor2.runDelayed({ alpha = 0.6f }, 15000L)
        }
        // The second argument is totalCount - currentCount - 1, so total 5 with current 2 passes
        // 2, and a full count passes -1. Each tick raises the count only while it is below the
        // total.
        doubleItRedEnvelopeCirqueView.start(radarInfo.interval, totalCount - currentCount - 1) {
            if (currentCount < totalCount) {
                currentCount += 1
                showBalanceNum(radarInfo)
                tvCircle.visibility = View.VISIBLE
                // Reaching the total fades both tips in over 300 ms and restarts the 15-second
                // opacity drop. ivFullTip goes into visibleViews so destroy can cancel its fade.
                if (currentCount == totalCount) {
                    alpha = 1f
                    BackgroundExecutor2.runDelayed({ alpha = 0.6f }, 15000L)
                    tvCircle.visibility = View.INVISIBLE
                    ivFullTip.alpha = 0f
                    tvFullTip.alpha = 0f
                    ivFullTip.visibility = View.VISIBLE
                    tvFullTip.visibility = View.VISIBLE
                    visibleViews.add(ivFullTip)
                    ivFullTip.animate().setDuration(300L).alpha(1f).start()
                    tvFullTip.animate().setDuration(300L).alpha(1f).start()
                }
            }
        }
        // Only the first start() call registers the center hooks and schedules scanning; later
        // calls only reset the counts and the cirque.
        if (!started) {
            // The queue state is mirrored on the icon: an empty queue shows the small pocket and
            // any waiting cache shows the big one.
            RadarRedPacketsCenter.getInstance().onQueueChanged = { caches ->
                if (caches.isEmpty()) {
                    ivRedPocket.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                } else {
                    ivRedPocket.setImageResource(R.drawable.hh_drama_detail_big_red_pocket)
                }
            }
            RadarRedPacketsCenter.getInstance().onNewCache = validCacheCallback
            // A found packet pauses the cirque and posts PlayEvent(0), like pauseRadar. It then
            // requests the fanli display with the cache amount converted by divideStringDefault,
            // and StartActiveCallback keeps isShowAd, the cache and the completion lambda for the
            // next step.
            RadarRedPacketsCenter.getInstance().onRedPacketFound = { isShowAd, cache, bigCompleteCallback ->
                if (!destroyed) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    doubleItRedEnvelopeCirqueView.pause()
                    EventBus.getDefault().post(PlayEvent(0))
                    DataCenter.instance.requestShowFanli(
                        NumberUtils.divideStringDefault(
                            cache.amount.toString(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ).toString(),
                        StartActiveCallback(this, isShowAd, cache, bigCompleteCallback)
                    )
                }
            }
            // Scanning begins 1000 ms after the first start() call.
            BackgroundExecutor2.runDelayed({ RadarRedPacketsCenter.getInstance().startScanRedPacked() }, 1000L)
            started = true
        }
    }

    /**
     * Shows the view and plays the shaking big-packet flight with the big dialog. When the flight
     * completes, the icon switches to the big pocket.
     */
    fun test() {
        visibility = View.VISIBLE

        startRadarRedPacketAni(true, { windowXy, startAnimate, completeCallback ->
            radarRedPacketsBigViewDialog.addBalance = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            radarRedPacketsBigViewDialog.goRunnable = { completeCallback() }
            radarRedPacketsBigViewDialog.closeRunnable = { startAnimate() }
            // 设置弹窗坐标
            radarRedPacketsBigViewDialog.xy(windowXy)
            radarRedPacketsBigViewDialog.show()
        }, {
            ivRedPocket.setImageResource(R.drawable.hh_drama_detail_big_red_pocket)
        })
    }

    // 大红包飞向雷达中心的动画
    internal fun startRadarRedPacketAni(
        withShake: Boolean,
        startRewardCallback: (
            xy: IntArray,
            startAnimate: () -> Unit,
            completeCallback: () -> Unit
        ) -> Unit,
        animationCompleteCallback: () -> Unit
    ) {
        // Cancels the previous flight and light sets and resets the icon, then measures
        // ivRedPocket and the radar centre as window bounds [x, y, width, height]. If either
        // measurement is null, it returns without animating.
        flAni.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        // 取消正在进行的动画
        radarAnimatorSet?.cancel()
        redPocketAnimatorSet?.cancel()
        // 设置红包图标
        ivRedPocket.setImageResource(R.drawable.hh_drama_detail_red_pocket)
        val redPocketXy = ViewBoundsHelper.getWindowBounds(ivRedPocket)
        val radarXy =
            ViewBoundsHelper.getWindowBounds(ivRadarRedPocketCenterAni)
        if (redPocketXy == null || radarXy == null) {
            return
        }
        val redPocketStartX = redPocketXy[0].toFloat()
        // Centres the pocket over the radar: with the radar at x 300 and width 100 and a pocket
        // 160 wide, the target is 300 - (160 - 100) / 2 = 270. The pocket then spans 270 to 430,
        // centred on 350 like the radar.
        val redPocketTargetX =
            radarXy[0] - (redPocketXy[2] - radarXy[2]) / 2f
        val redPocketStartY = redPocketXy[1].toFloat()
        val redPocketTargetY =
            radarXy[1] - (redPocketXy[3] - radarXy[3]) / 2f
        // Views left from an earlier flight are removed one by one, and an exception from any
        // removal is swallowed so the new flight still starts.
        try {
            bigPocketImage?.let {
                flAni.removeView(it)
            }
        } catch (ignore: Exception) {
        }
        try {
            lottieView?.let {
                flAni.removeView(it)
            }
        } catch (ignore: Exception) {
        }
        try {
            lightImage?.let {
                flAni.removeView(it)
            }
        } catch (ignore: Exception) {
        }
        redPocketAnimatorSet?.cancel()
        // This local set is stored in the radarAnimatorSet field only after start(), and the new
        // images are stored in their fields at the end of this method.
        val radarAnimatorSet = AnimatorSet()
        val bigPocketImage = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.hh_drama_detail_big_red_pocket)
        }
        // The big pocket copies the small icon's measured size and is positioned by translation,
        // starting on the icon.
        flAni.addView(
            bigPocketImage, FrameLayout.LayoutParams(redPocketXy[2], redPocketXy[3])
        )
        bigPocketImage.translationX = redPocketStartX
        bigPocketImage.translationY = redPocketStartY
        val animators = mutableListOf<Animator>()
        // 移动前的延迟，等放大抖动结束
        val moveStartDelay: Long
        // 是否先播放放大抖动
        if (withShake) {
            // The shake path starts from scale 0. Two 700 ms pops (0 to 1.2 to 1) and two ±15
            // degree wobbles run, the second of each after 850 ms. The second pair ends at 1550
            // ms, so the move waits 1700 ms.
            bigPocketImage.scaleX = 0f
            bigPocketImage.scaleY = 0f
            // 放大
            ValueAnimator.ofFloat(0f, 1f, 1.2f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 700
                addUpdateListener {
                    // The update listeners go through the bigPocketImage field rather than the
                    // local, so they act on the image the field holds when each frame runs.
                    this@RadarRedPacketsView.bigPocketImage?.scaleX = it.animatedValue as Float
                    this@RadarRedPacketsView.bigPocketImage?.scaleY = it.animatedValue as Float
                }
            }.also {
                animators.add(it)
            }
            // 再次放大
            ValueAnimator.ofFloat(0f, 1f, 1.2f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 700
                startDelay = 850
                addUpdateListener {
                    this@RadarRedPacketsView.bigPocketImage?.scaleX = it.animatedValue as Float
                    this@RadarRedPacketsView.bigPocketImage?.scaleY = it.animatedValue as Float
                }
            }.also {
                animators.add(it)
            }
            // 抖动
            ValueAnimator.ofFloat(0f, -15f, 15f, -15f, 15f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 700
                addUpdateListener {
                    this@RadarRedPacketsView.bigPocketImage?.rotation = it.animatedValue as Float
                }
            }.also {
                animators.add(it)
            }
            // 再次抖动
            ValueAnimator.ofFloat(0f, -15f, 15f, -15f, 15f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 700
                startDelay = 850
                addUpdateListener {
                    this@RadarRedPacketsView.bigPocketImage?.rotation = it.animatedValue as Float
                }
            }.also {
                animators.add(it)
            }
            moveStartDelay = 1700
        } else {
            moveStartDelay = 0
        }
        // The X and Y moves both take 500 ms with acceleration after moveStartDelay; only the Y
        // animator carries the listener that continues the sequence.
        ValueAnimator.ofFloat(redPocketStartX, redPocketTargetX).apply {
            interpolator = AccelerateInterpolator()
            duration = 500
            startDelay = moveStartDelay
            addUpdateListener {
                this@RadarRedPacketsView.bigPocketImage?.translationX = it.animatedValue as Float
            }
        }.also {
            animators.add(it)
        }
        ValueAnimator.ofFloat(redPocketStartY, redPocketTargetY).apply {
            interpolator = AccelerateInterpolator()
            duration = 500
            startDelay = moveStartDelay
            addUpdateListener {
                this@RadarRedPacketsView.bigPocketImage?.translationY = it.animatedValue as Float
            }
            // On landing, the background changes, the big pocket hides and the Lottie view plays.
            // After 800 ms the light scales in over 300 ms while it spins once every 10 s without
            // end. The light set goes into redPocketAnimatorSet so that later cancels can stop the
            // endless spin.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    flAni.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                    this@RadarRedPacketsView.bigPocketImage?.visibility = View.INVISIBLE
                    lottieView?.visibility = View.VISIBLE
                    lottieView?.setImageAssetsFolder(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    lottieView?.setAnimation(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    lottieView?.playAnimation()
                    redPocketAnimatorSet?.cancel()
                    val lightAnimatorSet = AnimatorSet()
                    val lightScaleIn = ValueAnimator.ofFloat(0f, 1f).apply {
                        interpolator = LinearInterpolator()
                        duration = 300
                        addUpdateListener {
                            lightImage?.scaleX = it.animatedValue as Float
                            lightImage?.scaleY = it.animatedValue as Float
                        }
                        addListener(createRedPacketAnimationListener(startRewardCallback, radarXy, redPocketTargetX, redPocketStartX, redPocketTargetY, redPocketStartY, animationCompleteCallback))
                    }

                    val lightSpin = ValueAnimator.ofFloat(0f, 360f).apply {
                        interpolator = LinearInterpolator()
                        repeatCount = ValueAnimator.INFINITE
                        duration = 10_000
                        addUpdateListener {
                            lightImage?.rotation = it.animatedValue as Float
                        }
                    }
                    lightAnimatorSet.playTogether(lightScaleIn, lightSpin)
                    lightAnimatorSet.startDelay = 800
                    lightAnimatorSet.start()
                    redPocketAnimatorSet = lightAnimatorSet
                }
            })
        }.also {
            animators.add(it)
        }
        // Every animator built above runs together in one set, kept in the field so a later run or
        // destroy can cancel it.
        radarAnimatorSet.playTogether(animators)
        radarAnimatorSet.start()
        this.radarAnimatorSet = radarAnimatorSet
        this.bigPocketImage = bigPocketImage
        // 高光
        this.lightImage = ImageView(context).apply {
            scaleX = 0f
            scaleY = 0f
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.gz_drama_radar_red_packets_big_dialog_light)
        }.also {
            val lightParam = FrameLayout.LayoutParams(ringSize, ringSize)
            lightParam.gravity = Gravity.CENTER
            flAni.addView(it, lightParam)
        }
        // The Lottie view fills flAni and stays INVISIBLE until the big pocket lands.
        this.lottieView =
            LottieAnimationView(context).also {
                flAni.addView(it, FrameLayout.LayoutParams(-1, -1))
                it.visibility = View.INVISIBLE
            }
    }

    // 高光出现后交给弹窗处理，关闭时大红包飞回原位
    private fun createRedPacketAnimationListener(
        startRewardCallback: (
            xy: IntArray,
            startAnimate: () -> Unit,
            completeCallback: () -> Unit
        ) -> Unit,
        radarXy: IntArray,
        endX: Float,
        startX: Float,
        endY: Float,
        startY: Float,
        animationCompleteCallback: () -> Unit
    ): AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        // Android also calls onAnimationEnd after a cancel, so this hand-off runs even if the
        // light set is cancelled early. The reward callback receives the radar bounds, a start
        // action that runs RadarAnimationStartAction with the target and start positions, and a
        // completion that empties flAni before calling animationCompleteCallback.
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            startRewardCallback(radarXy, {
                RadarAnimationStartAction(this@RadarRedPacketsView, endX, startX, endY, startY, animationCompleteCallback).invoke()
            }, {
                flAni.removeAllViews()
                animationCompleteCallback()
            })
        }
    }

    // 大红包飞回原位置
    private fun flyBackBigPocket(
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float,
        endCallback: () -> Unit
    ) {
        redPocketAnimatorSet?.cancel()
        lottieView?.visibility = View.INVISIBLE
        lightImage?.visibility = View.INVISIBLE
        bigPocketImage?.visibility = View.VISIBLE
        AnimatorSet().apply {
            playTogether(
                ValueAnimator.ofFloat(fromX, toX).apply {
                    duration = 500
                    addUpdateListener {
                        bigPocketImage?.translationX = it.animatedValue as Float
                    }
                },
                ValueAnimator.ofFloat(fromY, toY).apply {
                    duration = 500
                    addUpdateListener {
                        bigPocketImage?.translationY = it.animatedValue as Float
                    }
                })
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    flAni.removeAllViews()
                    endCallback()
                }
            })
            start()
        }
    }

    // 翻倍奖励动画
    internal fun playRewardAnimation(
        balance: String, addBalance: String, xy: IntArray?, overshootTension: Float
    ) {
        // The balance row fades in over 150 ms and starts fading out after 1150 ms, so it is gone
        // about 1300 ms after the start. The "+amount" tip starts after 400 ms: a 100 ms fade in,
        // a 1000 ms slide from tipOffset to 0 and a 100 ms fade out, ending near 1600 ms.
        tvBalanceNum.text = balance
        tvBalanceAdd.text = "+$addBalance"
        visibleViews.add(llBalanceNum)
        this.fadeTextAnimatorSet?.cancel()
        llBalanceNum.alpha = 0f
        llBalanceNum.visibility = View.VISIBLE
        val fadeTextAnimatorSet = AnimatorSet()
        this.fadeTextAnimatorSet = fadeTextAnimatorSet
        val fadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 150
            addUpdateListener { animation ->
                llBalanceNum.alpha = animation.animatedValue as Float
            }
        }
        val fadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()
            startDelay = 1150
            duration = 150
            addUpdateListener { animation ->
                llBalanceNum.alpha = animation.animatedValue as Float
            }
        }
        fadeTextAnimatorSet.playTogether(fadeIn, fadeOut)
        fadeTextAnimatorSet.start()
        // 滑动动画
        slideAnimatorSet?.cancel()
        llBalanceAddTip.alpha = 0f
        llBalanceAddTip.visibility = View.VISIBLE
        llBalanceAddTip.translationY = tipOffset
        val newSliderAnimatorSet = AnimatorSet()
        this.slideAnimatorSet = newSliderAnimatorSet
        val tipFadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 100
            addUpdateListener { animation ->
                llBalanceAddTip.alpha = animation.animatedValue as Float
            }
        }
        val tipSlide = ValueAnimator.ofFloat(tipOffset, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 1000
            addUpdateListener { animation ->
                llBalanceAddTip.translationY = animation.animatedValue as Float
            }
        }
        val tipFadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 100
            addUpdateListener { animation ->
                llBalanceAddTip.alpha = animation.animatedValue as Float
            }
        }
        newSliderAnimatorSet.playSequentially(tipFadeIn, tipSlide, tipFadeOut)
        newSliderAnimatorSet.startDelay = 400
        newSliderAnimatorSet.start()

        // flAni is cleared, removing any big-packet views, before the flight. Without both
        // positions the method stops here, with the texts already set and the fades running.
        val balanceXy = ViewBoundsHelper.getWindowBounds(ivBalanceNum)

        // 小红包飞向余额
        flAni.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        flAni.removeAllViews()
        if (xy == null || balanceXy == null) {
            return
        }
        // Three small packets leave the same point 100 ms apart, so they arrive as a short stream.
        flyRedPacket(xy, balanceXy, overshootTension, 0)
        flyRedPacket(xy, balanceXy, overshootTension, 100)
        flyRedPacket(xy, balanceXy, overshootTension, 200)
        // After 500 ms, the balance icon pulses 1 to 1.2 to 1 twice (100 ms, repeated once), while
        // a 200 ms fraction drives the number roll.
        AnimatorSet().apply {
            playTogether(
                ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                    interpolator = LinearInterpolator()
                    repeatCount = 1
                    duration = 100
                    addUpdateListener {
                        ivBalanceNum.scaleX = it.animatedValue as Float
                        ivBalanceNum.scaleY = it.animatedValue as Float
                    }
                }, ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 200
                    addListener(createCounterAnimatorListener(balance, addBalance, this@RadarRedPacketsView))
                    // Each frame shows balance plus addBalance times the fraction, kept at the
                    // length of balance. If formatSum returns "13.5" for a 5-character balance,
                    // one "0" is appended to give "13.50". A 6-character "13.500" is cut back to
                    // "13.50".
                    addUpdateListener {
                        // 获取当前总金额
                        val sum = balance
                        // 移动百分比 * 差值
                        val result = NumberUtils.multiplyDecimal(
                            addBalance,
                            it.animatedValue.toString()
                        ).toString()
                        // 格式化
                        var showBalance = NumberUtils.formatSum(sum, result)
                        val len = sum.length - showBalance.length
                        if (len > 0) {
                            for (i in 0 until len) {
                                showBalance += "0"
                            }
                        } else {
                            showBalance = showBalance.substring(0, sum.length)
                        }
                        tvBalanceNum.text = showBalance
                    }
                })
            startDelay = 500
            start()
        }
    }

    // 数字滚动结束后显示最终余额
    private fun createCounterAnimatorListener(
        balance: String,
        addBalance: String,
        view: RadarRedPacketsView
    ): AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        // Once the roll ends, the text is set to the exact balance string, replacing the last
        // rolled value.
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.tvBalanceNum.text = balance
        }
    }

    // 增加金币小红包动画
    private fun flyRedPacket(
        redPocketXy: IntArray, targetXy: IntArray, overshootTension: Float, startDelay: Long
    ) {
        // Each small packet copies the source size and aims at the centre of the target. With a
        // source 100 wide and a target at x 500 and width 40, targetX is 500 - 30 = 470.
        val redPocketImage = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.hh_drama_detail_red_pocket)
        }
        flAni.addView(
            redPocketImage,
            FrameLayout.LayoutParams(redPocketXy[2], redPocketXy[3])
        )
        val startY = redPocketXy[1].toFloat()
        val targetY =
            targetXy[1] - (redPocketXy[3] - targetXy[3]) / 2f
        val startX = redPocketXy[0].toFloat()
        val targetX =
            targetXy[0] - (redPocketXy[2] - targetXy[2]) / 2f
        val animatorSet = AnimatorSet()
        redPocketImage.translationY = startY
        redPocketImage.translationX = startX
        val moveY = ValueAnimator.ofFloat(startY, targetY).apply {
            interpolator = LinearInterpolator()
            duration = 500
            addUpdateListener { animation ->
                redPocketImage.translationY = animation.animatedValue as Float
            }
        }
        // Only the horizontal move uses OvershootInterpolator with the given tension, so the
        // packet swings past the target sideways while Y moves linearly. Over the same 500 ms it
        // shrinks to scale 0.
        val moveX = ValueAnimator.ofFloat(startX, targetX).apply {
            interpolator = OvershootInterpolator(overshootTension)
            duration = 500
            addUpdateListener { animation ->
                redPocketImage.translationX = animation.animatedValue as Float
            }
        }
        val scale = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 500
            addUpdateListener { animation ->
                redPocketImage.scaleX = animation.animatedValue as Float
                redPocketImage.scaleY = animation.animatedValue as Float
            }
        }
        animatorSet.playTogether(moveY, moveX, scale)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        animatorSet.startDelay = startDelay
        animatorSet.start()
    }

}
