/*
 * Drives a small overlay that shows two counters (a ticket or balance row and a balance or
 * experience row), counts each one up from its old value to its new value, and flies copies of
 * source icons onto those rows. The host calls showInGroup with a root layer, the source icon
 * bounds and a UserInfo. Inside the operate-mode callback, showInGroup fills both rows, runs
 * animateTicketTip for each row that has a positive award, and then launches the flying icons into
 * root. All running counter animations are kept in a map keyed by view, so a repeated call on the
 * same view cancels the earlier one and detaching cancels them all.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.util.OperateModeUtil
import java.util.HashMap
import unnamed.BalanceCallback
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.UserInfo
import unnamed.ViewBoundsHelper

/**
 * Inflates its own layout and implements BalanceCallback, so its content changes only through
 * showInGroup; the three other callbacks do no work.
 */
class DramaBalanceView1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), BalanceCallback {

    /**
     * Child views are looked up lazily, so none of these may be read before the layout is inflated
     * in init.
     */
    private val hhLLTickectNum by lazy {
        findViewById<ViewGroup>(R.id.ll_ticket_num)
    }
    private val ivTickectNum by lazy {
        findViewById<ImageView>(R.id.iv_ticket_num)
    }
    private val tvTicketNum by lazy {
        findViewById<TextView>(R.id.tv_ticket_num)
    }
    private val tvTicketNumUnit by lazy {
        findViewById<TextView>(R.id.tv_ticket_num_unit)
    }
    private val hhLLBalanceNum by lazy {
        findViewById<ViewGroup>(R.id.ll_balance_num)
    }
    private val llBalanceAddTip by lazy {
        findViewById<View>(R.id.ll_balance_add_tip)
    }
    private val llExpAddTip by lazy {
        findViewById<View>(R.id.ll_exp_add_tip)
    }
    private val ivExpAdd by lazy {
        findViewById<ImageView>(R.id.iv_exp_add)
    }
    private val tvExpAdd by lazy {
        findViewById<TextView>(R.id.tv_exp_add)
    }
    private val tvExpAddUnit by lazy {
        findViewById<TextView>(R.id.tv_exp_add_unit)
    }
    private val tvBalanceAddUnit by lazy {
        findViewById<TextView>(R.id.tv_balance_add_unit)
    }
    private val ivRedPocketAdd by lazy {
        findViewById<ImageView>(R.id.iv_balance_add)
    }
    private val ivRedPocket by lazy {
        findViewById<ImageView>(R.id.iv_balance_num)
    }

    private val tvRedPocketNum by lazy {
        findViewById<TextView>(R.id.tv_balance_num)
    }

    private val tvRedPocketNumUnit by lazy {
        findViewById<TextView>(R.id.tv_balance_num_unit)
    }

    private val tvRedPocketAdd by lazy {
        findViewById<TextView>(R.id.tv_balance_add)
    }

    // 64dp in pixels
    private val dp64 by lazy {
        // Uses the system display density rather than this view's context, so the value is the
        // same for every instance.
        64 * Resources.getSystem().displayMetrics.density
    }

    /**
     * Must run before any lazy child view is read. Property initializers and init blocks run in
     * source order, so animatorSets, declared below, is still unset here and must not be used in
     * this block.
     */
    init {
        View.inflate(context, R.layout.gz_drama_balance_1, this)
        tvTicketNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvExpAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvRedPocketNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * One running AnimatorSet per animated view, so a new animation on a view can cancel the one
     * still playing on it.
     */
    private val animatorSets = HashMap<View, AnimatorSet>()


    /**
     * Shows containerView, pulses icon, counts txt from `from` up to `from` plus `to`, then fades
     * the container out; if lastNum is given, it also floats that "+award" tip up into place.
     * Timeline on a shared start: fade-in 0–150 ms, count 0–200 ms, icon pulse 500–700 ms,
     * fade-out 1800–1950 ms, and the lastNum tip 400–1600 ms.
     */
    private fun animateTicketTip(containerView: View, icon: View, txt: TextView, from: String, to: String, lastNum: View?, postTip: String) {
        // Cancels any earlier run on the same container so two sets don't write its alpha at once.
        animatorSets[containerView]?.cancel()
        val animatorSet = AnimatorSet() //组合动画
        // The container is made visible here, but its alpha comes only from showAnimator, which
        // starts at 0.
        containerView.visibility = VISIBLE
        //默认状态下是透明的
        val showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 150
            addUpdateListener {
                containerView.alpha = it.animatedValue as Float
            }
        }

        // Scales 1 to 1.2 and back in 100 ms; repeatCount 1 plays that pulse twice, so it lasts
        // 200 ms after its 500 ms delay.
        val iconAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
            interpolator = LinearInterpolator()
            repeatCount = 1
            startDelay = 500
            duration = 100
            addUpdateListener {
                icon.scaleX = it.animatedValue as Float
                icon.scaleY = it.animatedValue as Float
            }
        }

        // Fraction 0 to 1 over 200 ms. Each frame adds `to` times the fraction to `from` with
        // NumberUtils, so the text climbs from the old value toward the new one.
        val centerAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 200
            addUpdateListener {
                // The intermediate string is then forced to the length of `from`. For example,
                // with from "12.50", a frame value "12.8" gets one "0" and shows "12.80", and
                // "13.125" is cut to "13.12".
                var temp = NumberUtils.formatSum(
                    from,
                    NumberUtils.multiplyDecimal(to, it.animatedValue.toString()).toString()
                )
                // pad with zeros or cut to keep the length of the start value
                if (from.length - temp.length > 0) {
                    for (i in 0 until (from.length - temp.length)) {
                        temp += "0"
                    }
                } else {
                    // This also covers equal lengths, where substring returns the whole string
                    // unchanged.
                    temp = temp.substring(0, from.length)
                }
                txt.text = temp + postTip
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Replaces the last trimmed frame with the exact, untrimmed sum, so the final
                    // text may be longer than `from`.
                    txt.text = NumberUtils.formatSum(from, to) + postTip
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }

        // Starts together with the others but waits 1800 ms, so the container stays fully shown
        // for about 1.65 s after fading in.
        val hideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()
            startDelay = 1800
            duration = 150
            addUpdateListener {
                containerView.alpha = it.animatedValue as Float
            }
        }

        // playTogether starts all four at once; their startDelay values alone set the order.
        animatorSet.playTogether(showAnimator, iconAnimator, centerAnimator, hideAnimator)
        animatorSets[containerView] = animatorSet
        animatorSet.start()

        // The tip starts invisible and 64 dp below its place, so nothing shows during its 400 ms
        // delay.
        lastNum?.let { expView ->
            expView.alpha = 0f
            expView.visibility = VISIBLE
            expView.translationY = dp64.toFloat()
            val animatorSetBalanceAdd = AnimatorSet()
            animatorSets[expView]?.cancel()
            val showBalanceAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                duration = 100
                addUpdateListener {
                    expView.alpha = it.animatedValue as Float
                }
            }
            val transYAnimator = ValueAnimator.ofFloat(dp64.toFloat(), 0f).apply {
                interpolator = LinearInterpolator()
                duration = 1000
                addUpdateListener {
                    expView.translationY = it.animatedValue as Float
                }
            }
            val hideBalanceAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 100
                addUpdateListener {
                    expView.alpha = it.animatedValue as Float
                }
            }
            // In order: fade in 100 ms, rise to translationY 0 over 1000 ms, fade out 100 ms.
            animatorSetBalanceAdd.playSequentially(showBalanceAnimator, transYAnimator, hideBalanceAnimator)
            animatorSetBalanceAdd.startDelay = 400
            animatorSets[expView] = animatorSetBalanceAdd
            animatorSetBalanceAdd.start()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops every stored set when the view leaves the window, so no listener keeps writing to
        // detached views. The map entries stay in place.
        animatorSets.forEach {
            it.key
            it.value.cancel()
        }
    }

    /**
     * Fills both rows from userInfo and starts the animations. The location arrays are read as x,
     * y, width and height at indices 0 to 3. A null array, or a zero award that clears the
     * matching target, skips that flying icon.
     */
    override fun showInGroup(root: ViewGroup, ivMoveTickectLocation: IntArray?, ivRedPocketLocation: IntArray?, userInfo: UserInfo) {
        // All work happens inside this callback, because the row layout and icons depend on the
        // operate mode it reports.
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            var toticketLocation: IntArray? = null
            var toBalanceLocation: IntArray? = null
            when {
                // In modes 4 and 5, the ticket row shows the money balance with the red-pocket
                // icon, and the balance row shows experience with the exp icon.
                4 == operateMode || 5 == operateMode -> {
                    // The targets are swapped to match the swapped rows. Balance icons fly to
                    // ivTickectNum, now the balance row, and the ticket/exp icon flies to
                    // ivRedPocket, now the experience row.
                    toBalanceLocation = ViewBoundsHelper.getWindowBounds(ivTickectNum)
                    toticketLocation = ViewBoundsHelper.getWindowBounds(ivRedPocket)
                    ivTickectNum.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                    ivExpAdd.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                    tvTicketNum.text = "${userInfo.balance}"
                    tvTicketNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    tvExpAdd.text = "+${userInfo.awardBalance}"
                    tvExpAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                    ivRedPocket.setImageResource(R.drawable.hh_drama_detail_exp)
                    ivRedPocketAdd.setImageResource(R.drawable.hh_drama_detail_exp)
                    tvRedPocketAdd.text = "+${userInfo.awardExperience}"
                    tvRedPocketAdd.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                    // Shows experience before the award. For example, userExperience 150 and
                    // awardExperience 30 show "120", which animates to the sum of "120" and "30".
                    tvRedPocketNum.text = "${userInfo.userExperience - userInfo.awardExperience}"
                    tvRedPocketNumUnit.text = ""
                    tvBalanceAddUnit.text = ""
                    // With no experience award there is no count-up, and clearing the target stops
                    // the exp icon from flying in.
                    if (userInfo.awardExperience > 0) {
                        animateTicketTip(hhLLBalanceNum, ivRedPocket, tvRedPocketNum,
                                "${userInfo.userExperience - userInfo.awardExperience}",
                                "${userInfo.awardExperience}",
                            llBalanceAddTip,
                            "")
                    } else {
                        toticketLocation = null
                    }
                    // The count starts at balance minus award, formatted by NumberUtils, even
                    // though the text was set to the full balance just above. With a zero award,
                    // the full balance stays shown and no balance icon flies.
                    if (userInfo.awardBalance > 0.toDouble()) {
                        val currentBalance = userInfo.balance
                        val awardBalance = userInfo.awardBalance
                        animateTicketTip(hhLLTickectNum, ivTickectNum, tvTicketNum,
                            NumberUtils.formatNumber(NumberUtils.subtractDecimal(currentBalance.toString(), awardBalance.toString()).toDouble()),
                            userInfo.awardBalance.toString(),
                            llExpAddTip,
                            ""
                        )
                    } else {
                        toBalanceLocation = null
                    }
                }
                else -> {
                    // In the other modes, the ticket row shows movie tickets and the balance row
                    // shows the money balance, each with its own icon as the flying target.
                    toticketLocation = ViewBoundsHelper.getWindowBounds(ivTickectNum)
                    toBalanceLocation = ViewBoundsHelper.getWindowBounds(ivRedPocket)

                    tvRedPocketNum.text = "${userInfo.balance}"
                    tvRedPocketNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    tvRedPocketAdd.text = "+${userInfo.awardBalance}"
                    tvBalanceAddUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    tvRedPocketAdd.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                    ivRedPocket.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                    ivTickectNum.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                    ivExpAdd.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                    tvExpAdd.text = "+${userInfo.awardMovieTickets}"
                    tvExpAddUnit.visibility = VISIBLE
                    // Shows the ticket count before the award, so the count-up ends at
                    // currentMovieTickets.
                    tvTicketNum.text = "${(userInfo.currentMovieTickets - userInfo.awardMovieTickets)}"
                    tvTicketNumUnit.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                    if (userInfo.awardMovieTickets > 0) {
                        animateTicketTip(hhLLTickectNum, ivTickectNum, tvTicketNum,
                            "${(userInfo.currentMovieTickets - userInfo.awardMovieTickets)}",
                            "${userInfo.awardMovieTickets}",
                            llExpAddTip,
                            ""
                        )
                    } else {
                        // No ticket award means no count-up and no flying ticket icon.
                        toticketLocation = null
                    }
                    if (userInfo.awardBalance > 0.toDouble()) {
                        val currentBalance = userInfo.balance
                        val awardBalance = userInfo.awardBalance
                        animateTicketTip(hhLLBalanceNum, ivRedPocket, tvRedPocketNum,
                            NumberUtils.formatNumber(NumberUtils.subtractDecimal(currentBalance.toString(), awardBalance.toString()).toDouble()),
                            userInfo.awardBalance.toString(),
                            llBalanceAddTip,
                            ""
                        )
                    } else {
                        toBalanceLocation = null
                    }
                }
            }

            // Adds one flying copy of each source icon to root that still has a target. Each copy
            // gets the source size, starts at the source position and shrinks to nothing while
            // moving onto its target after startDelay ms.
            fun startIvMoveTickectBalanceAni(startDelay: Long) {
                // The ticket/exp flight checks the mode again, only to pick the icon drawn on the
                // flying copy.
                if (ivMoveTickectLocation != null && toticketLocation != null) {
                    OperateModeUtil.getInstance().getOperateMode { operateMode ->
                        val newView = ImageView(context)
                        // Here LayoutParams is FrameLayout.LayoutParams, sized to the source width
                        // and height. The view sits at root's top-left, and translation moves it
                        // into place.
                        val params = LayoutParams(ivMoveTickectLocation[2], ivMoveTickectLocation[3])
                        newView.scaleType = ImageView.ScaleType.FIT_XY
                        if (operateMode != OperateModeUtil.MODE_FOUR && operateMode != OperateModeUtil.MODE_FIVE) {
                            newView.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                        } else {
                            newView.setImageResource(R.drawable.hh_drama_detail_exp)
                        }
                        root.addView(newView, params)

                        val startX = ivMoveTickectLocation[0].toFloat()
                        // Offsets the target by half the size difference so the copy's center
                        // lands on the target's center. For example, target x 100 with width 40
                        // and source width 60 gives 100 - (60 - 40) / 2 = 90, spanning 90–150 and
                        // centered at 120.
                        val toXTickect = toticketLocation!![0] - (ivMoveTickectLocation[2] - toticketLocation!![2]) / 2f
                        val startY = ivMoveTickectLocation[1].toFloat()
                        val toYTickect = toticketLocation!![1] - (ivMoveTickectLocation[3] - toticketLocation!![3]) / 2f

                        newView.translationX = startX
                        newView.translationY = startY

                        val animatorSet = AnimatorSet()
                        val transXAnimator = ValueAnimator.ofFloat(startX, toXTickect).apply {
                            // Only the horizontal motion overshoots, so the icon swings past the
                            // target on x while y moves linearly.
                            interpolator = OvershootInterpolator()
                            duration = 800
                            addUpdateListener {
                                newView.translationX = it.animatedValue as Float
                            }
                        }
                        val transYAnimator = ValueAnimator.ofFloat(startY, toYTickect).apply {
                            interpolator = LinearInterpolator()
                            duration = 800
                            addUpdateListener {
                                newView.translationY = it.animatedValue as Float
                            }
                        }
                        // Shrinking to scale 0 while arriving makes the copy vanish into the
                        // target instead of covering it.
                        val scaleAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                            interpolator = LinearInterpolator()
                            duration = 800
                            addUpdateListener {
                                newView.scaleX = it.animatedValue as Float
                                newView.scaleY = it.animatedValue as Float
                            }
                        }
                        animatorSet.playTogether(transXAnimator, transYAnimator, scaleAnimator)
                        animatorSet.startDelay = startDelay
                        animatorSet.start()
                    }
                }

                // Uses the same path as the ticket flight, but always draws the red-pocket icon
                // and takes 500 ms instead of 800 ms.
                if (ivRedPocketLocation != null && toBalanceLocation != null) {
                    val newViewBalance = ImageView(context)
                    val paramsBalance = LayoutParams(ivRedPocketLocation[2], ivRedPocketLocation[3])
                    newViewBalance.scaleType = ImageView.ScaleType.FIT_XY
                    newViewBalance.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                    root.addView(newViewBalance, paramsBalance)

                    val startXBalance = ivRedPocketLocation[0].toFloat()
                    // Same centering rule as the ticket target: the target x minus half of the
                    // source-to-target width difference.
                    val toXBalance = toBalanceLocation!![0] - (ivRedPocketLocation[2] - toBalanceLocation!![2]) / 2f
                    val startYBalance = ivRedPocketLocation[1].toFloat()
                    val toYBalance = toBalanceLocation!![1] - (ivRedPocketLocation[3] - toBalanceLocation!![3]) / 2f

                    newViewBalance.translationX = startXBalance
                    newViewBalance.translationY = startYBalance

                    val animatorSetBalance = AnimatorSet()
                    val transXAnimatorBalance = ValueAnimator.ofFloat(startXBalance, toXBalance).apply {
                        interpolator = OvershootInterpolator()
                        duration = 500
                        addUpdateListener {
                            newViewBalance.translationX = it.animatedValue as Float
                        }
                    }
                    val transYAnimatorBalance = ValueAnimator.ofFloat(startYBalance, toYBalance).apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                        addUpdateListener {
                            newViewBalance.translationY = it.animatedValue as Float
                        }
                    }
                    val scaleAnimatorBalance = ValueAnimator.ofFloat(1f, 0f).apply {
                        interpolator = LinearInterpolator()
                        duration = 500
                        addUpdateListener {
                            newViewBalance.scaleX = it.animatedValue as Float
                            newViewBalance.scaleY = it.animatedValue as Float
                        }
                    }
                    animatorSetBalance.playTogether(transXAnimatorBalance, transYAnimatorBalance, scaleAnimatorBalance)
                    animatorSetBalance.startDelay = startDelay
                    animatorSetBalance.start()
                }
            }

            // Clears copies left in root by an earlier call before new ones are added.
            root.removeAllViews()
            // Three calls staggered by 100 ms send three copies of each icon along the same path,
            // one after another.
            startIvMoveTickectBalanceAni(0)
            startIvMoveTickectBalanceAni(100)
            startIvMoveTickectBalanceAni(200)
        }
    }

    /**
     * No work is done here; the view changes only when showInGroup is called.
     */
    override fun refresh() {
    }

    /**
     * Empty; being shown does not start any animation.
     */
    override fun onViewShown() {
    }

    /**
     * Empty; visibility changes neither pause nor cancel the animations, and only detaching
     * cancels them.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
    }


}
