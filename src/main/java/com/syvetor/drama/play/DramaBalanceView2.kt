/*
 * A FrameLayout that shows an experience/ticket counter and a balance counter and animates changes
 * to both through BalanceCallback. showInGroup picks where the flying icons start and hands off to
 * showBalanceChange. showBalanceChange fills in the texts, then calls animateBalanceChange to
 * pulse each counter, count its text and raise a "+" tip, and calls startFlyAnimation three times
 * to send staggered icons into the counters. refresh and showWithdrawHint load data asynchronously
 * and update views in callbacks. All counter and tip animator sets are kept in runningAnimators,
 * which lets a new run cancel the old one and lets detach cancel them all.
 */
package com.syvetor.drama.play

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.datacenter.UserCenter
import com.syvetor.drama.util.OperateModeUtil
import unnamed.BalanceCallback
import unnamed.DimenUtils
import unnamed.GlideManagerProvider
import unnamed.InstallerChecker
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.UserInfo
import unnamed.ViewBoundsHelper

class DramaBalanceView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), BalanceCallback {
    /**
     * Holds at most one AnimatorSet per target view, either a counter group or a tip view.
     * Starting a new animation on the same view cancels the stored set first, so two sets never
     * drive the same scale or alpha. Entries are replaced and never removed, and
     * onDetachedFromWindow cancels every set still held.
     */
    private val runningAnimators: HashMap<View, AnimatorSet> = HashMap()

    /**
     * Created once in showWithdrawHint and then reused, so removeCallbacks gets the same instance
     * and can drop a fade-out that is still pending.
     */
    private var hideRunnable: Runnable? = null

    /**
     * These lazy lookups resolve on first access and need the layout inflated in init to have run
     * first; reading one before that returns no view.
     */
    private val llTicketNum: ViewGroup by lazy { findViewById(R.id.ll_ticket_num) }
    private val ivTicketNum: ImageView by lazy { findViewById(R.id.iv_ticket_num) }
    private val tvTicketNum: TextView by lazy { findViewById(R.id.tv_ticket_num) }

    private val llBalanceNum: ViewGroup by lazy { findViewById(R.id.ll_balance_num) }
    private val llBalanceAddTip: View by lazy { findViewById(R.id.ll_balance_add_tip) }
    private val llExpAddTip: View by lazy { findViewById(R.id.ll_exp_add_tip) }
    private val ivExpAdd: ImageView by lazy { findViewById(R.id.iv_exp_add) }
    private val tvExpAdd: TextView by lazy { findViewById(R.id.tv_exp_add) }

    private val tvBalanceAddUnit: TextView by lazy { findViewById(R.id.tv_balance_add_unit) }
    private val ivBalanceAdd: ImageView by lazy { findViewById(R.id.iv_balance_add) }

    private val ivBalanceNum: ImageView by lazy { findViewById(R.id.iv_balance_num) }

    private val tvBalanceNum: TextView by lazy { findViewById(R.id.tv_balance_num) }
    private val tvBalanceNumUnit: TextView by lazy { findViewById(R.id.tv_balance_num_unit) }
    private val tvBalanceAdd: TextView by lazy { findViewById(R.id.tv_balance_add) }

    private val userHeadIv: ImageView by lazy { findViewById(R.id.user_head_iv) }
    private val withdrawals: TextView by lazy { findViewById(R.id.withdrawals) }
    /**
     * Written only by the user-info callback in refresh: true when the loaded nickname is
     * non-empty. The userHeadIv click listener reads it.
     */
    private var canWithdraw = false

    private val tvTicketTitle: TextView by lazy { findViewById(R.id.tv_ticket_title) }
    private val tvNextWithdrawHintLeft: TextView by lazy { findViewById(R.id.tv_next_withdraw_hint_left) }
    private val tvNextWithdrawHintRight: TextView by lazy { findViewById(R.id.tv_next_withdraw_hint_right) }
    private val rlNextWithdrawHint: ViewGroup by lazy { findViewById(R.id.rl_next_withdraw_hint) }
    private val llNextWithdrawHintMiddle: LinearLayout by lazy { findViewById(R.id.ll_next_withdraw_hint_middle) }
    private val ivAniLeft: View by lazy { findViewById(R.id.iv_ani_left) }
    private val ivAniRight: View by lazy { findViewById(R.id.iv_ani_right) }
    /**
     * Start offset for the add-tip slide. Because positive translationY points down, the tip
     * starts 64dp low and rises to 0.
     */
    private val dp64Px: Float by lazy {
        resources.getDimension(R.dimen.drama_dp_64)
    }

    /**
     * Cell sizes for the digit images in the withdraw hint. A '.' cell is half the width of a
     * digit cell (7dp against 14dp), and every cell is 22dp high. Unlike the view fields, these
     * are read eagerly at construction.
     */
    private val dotWidthPx: Int = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_7)
    private val digitWidthPx: Int = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_14)
    private val digitHeightPx: Int = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_22)

    /**
     * Defaults to true. Only the withdrawals click listener reads it, and it is changed through
     * setNavigateOnClick.
     */
    private var navigateOnClick: Boolean = true



    init {
        // Inflates the layout as children of this view. It has to come before any lazy view field
        // is touched.
        View.inflate(context, R.layout.gz_drama_balance_2, this)

        // In MODE_FIVE the ticket row is made INVISIBLE instead of GONE, so it keeps its space in
        // the layout. The row is shown again in showBalanceChange when experience is awarded.
        OperateModeUtil.getInstance().getOperateMode {
            if (it == OperateModeUtil.MODE_FIVE) {
                llTicketNum.visibility = View.INVISIBLE
            } else {
                llTicketNum.visibility = View.VISIBLE
            }
        }

        // Static label texts are set here from StringDecoder. showBalanceChange and the refresh
        // balance callback set the two unit texts again later.
        tvBalanceNumUnit.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        tvBalanceAddUnit.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        withdrawals.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        tvTicketTitle.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        tvNextWithdrawHintLeft.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        tvNextWithdrawHintRight.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }

    /**
     * Used for the counter-icon pulse. It writes the same animated value to both axes, and the
     * pivot defaults to the view's center.
     */
    private fun updateScale(scaleView: View, animator: ValueAnimator) {
        scaleView.scaleX = animator.animatedValue as Float
        scaleView.scaleY = animator.animatedValue as Float
    }

    /**
     * fromView is the runningAnimators key, and fromChild is the view that pulses. toTextView
     * receives the counted text; when it is null, only the pulse and tip run. addTips is optional,
     * and currency is appended to each counted value.
     */
    private fun animateBalanceChange(
        fromView: View,
        fromChild: View,
        toTextView: TextView?,
        fromMoney: String,
        toMoney: String,
        addTips: View?,
        currency: String,
    ) {
        // Cancels the earlier set for this counter so its listeners stop writing scale and text
        // before the new set starts.
        runningAnimators[fromView]?.cancel()

        val zoomAnimatorSet = AnimatorSet()
        // The pulse goes 1.0 → 1.2 → 1.0 over 100ms, and repeatCount 1 plays it twice. After the
        // 500ms delay it therefore runs from 500ms to 700ms.
        val scaleValueAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f)
        scaleValueAnimator.interpolator = LinearInterpolator()
        scaleValueAnimator.repeatCount = 1
        scaleValueAnimator.startDelay = 500
        scaleValueAnimator.duration = 100
        scaleValueAnimator.addUpdateListener {
            updateScale(fromChild, it)
        }
        // Counting runs from fraction 0 to 1 over 200ms with no delay, so the text settles before
        // the pulse begins.
        val countValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        countValueAnimator.interpolator = LinearInterpolator()
        countValueAnimator.duration = 200
        countValueAnimator.addListener(BalanceChangeAnimatorListener(fromMoney, toMoney, toTextView, currency))
        countValueAnimator.addUpdateListener {
            updateCountText(fromMoney, toMoney, toTextView, currency, it)
        }
        zoomAnimatorSet.playTogether(scaleValueAnimator, countValueAnimator)

        runningAnimators[fromView] = zoomAnimatorSet
        zoomAnimatorSet.start()


        // The tip is reset to invisible and 64dp low before its set starts. Without this reset, a
        // second call would start from wherever the cancelled set left it.
        if (addTips != null) {
            addTips.alpha = 0f
            addTips.visibility = View.VISIBLE
            addTips.translationY = dp64Px
            runningAnimators[addTips]?.cancel()

            val moveAnimatorSet = AnimatorSet()
            val alphaValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            alphaValueAnimator.interpolator = LinearInterpolator()
            alphaValueAnimator.duration = 100
            alphaValueAnimator.addUpdateListener {
                updateAlpha2(addTips, it)
            }
            val moveValueAnimator = ValueAnimator.ofFloat(dp64Px, 0f)
            moveValueAnimator.interpolator = LinearInterpolator()
            moveValueAnimator.duration = 1000
            moveValueAnimator.addUpdateListener {
                updateTranslationY(addTips, it)
            }
            val alphaValueAnimator2 = ValueAnimator.ofFloat(1.0f, 0.0f)
            alphaValueAnimator2.interpolator = LinearInterpolator()
            alphaValueAnimator2.duration = 100
            alphaValueAnimator2.addUpdateListener {
                updateAlpha(addTips, it)
            }

            // Timeline after the 400ms delay: fade in for 100ms, rise for 1000ms, then fade out
            // for 100ms. That ends at 1600ms with alpha 0 while visibility stays VISIBLE.
            moveAnimatorSet.playSequentially(
                alphaValueAnimator, moveValueAnimator, alphaValueAnimator2
            )
            moveAnimatorSet.startDelay = 400

            runningAnimators[addTips] = moveAnimatorSet
            moveAnimatorSet.start()
        }

    }

    /**
     * Fade-out step of the tip sequence.
     */
    private fun updateAlpha(addTipView: View, animator: ValueAnimator) {
        addTipView.alpha = animator.animatedValue as Float
    }

    /**
     * Fade-in step of the tip sequence. The body is the same as updateAlpha.
     */
    private fun updateAlpha2(addTipView: View, animator: ValueAnimator) {
        addTipView.alpha = animator.animatedValue as Float
    }

    /**
     * Overload resolution follows the static type: addTips is declared View, so the tip uses this
     * version, while startFlyAnimation's ImageView locals use the ImageView overloads below.
     */
    private fun updateTranslationY(addTipView: View, animator: ValueAnimator) {
        addTipView.translationY = animator.animatedValue as Float
    }

    private fun updateTranslationX(ivView: ImageView, animator: ValueAnimator) {
        ivView.translationX = animator.animatedValue as Float
    }

    private fun updateTranslationY(ivView: ImageView, animator: ValueAnimator) {
        ivView.translationY = animator.animatedValue as Float
    }

    private fun updateScale(ivView: ImageView, animator: ValueAnimator) {
        val scaleValue = animator.animatedValue as Float
        ivView.scaleX = scaleValue
        ivView.scaleY = scaleValue
    }

    /**
     * Returns at once when fromMoney is empty, so the experience counter, which passes "", never
     * has its text changed. Otherwise it combines toMoney and the current fraction through
     * NumberUtils.addString (scale 2), then passes that with fromMoney to formatSum.
     */
    private fun updateCountText(
        fromMoney: String,
        toMoney: String,
        toTextView: TextView?,
        currency: String,
        it: ValueAnimator,
    ) {
        if (TextUtils.isEmpty(fromMoney)) return
        var currentMoneyText = NumberUtils.formatSum(
            fromMoney, NumberUtils.addString(
                toMoney, it.animatedValue.toString(), 2
            ).toString()
        )
        // Forces the result to exactly fromMoney.length characters. For fromMoney "12.50": "12.5"
        // is padded to "12.50", "12.512" is cut to "12.51", and an equal-length value goes through
        // substring unchanged. The currency is appended after that.
        val lengthDiff = fromMoney.length - currentMoneyText.length
        if (lengthDiff > 0) {
            for (i in 0 until lengthDiff) {
                currentMoneyText += "0"
            }
        } else {
            currentMoneyText = currentMoneyText.substring(0, fromMoney.length)
        }
        toTextView?.text = "$currentMoneyText$currency"
    }

    /**
     * Bounds are read before any text changes. A side whose award is not positive has its target
     * rect nulled, and that null makes startFlyAnimation skip the side.
     */
    private fun showBalanceChange(
        clAnimateGroup: ViewGroup,
        rectLeft: IntArray?,
        rectRight: IntArray?,
        userInfo: UserInfo,
    ) {
        // Each bounds array is used below as x, y, width and height, at indices 0 to 3.
        var ticketWindowRect = ViewBoundsHelper.getWindowBounds(ivTicketNum)
        var balanceWindowRect = ViewBoundsHelper.getWindowBounds(ivBalanceNum)

        tvBalanceNum.text = userInfo.accountId.toString()
        tvBalanceNumUnit.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        tvBalanceAdd.text = "+" + userInfo.avatarUrl
        tvBalanceAddUnit.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a color
        // string.
        tvBalanceAdd.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))

        ivBalanceNum.setImageResource(R.drawable.hh_drama_detail_red_pocket)
        ivTicketNum.setImageResource(R.drawable.hh_drama_detail_exp)
        ivExpAdd.setImageResource(R.drawable.hh_drama_detail_exp)

        tvExpAdd.text = "+" + userInfo.awardExperience
        tvTicketNum.text = userInfo.userLevel.toString()

        // Forces the ticket row visible even if MODE_FIVE hid it in init. fromMoney is "" and
        // toTextView is null, so only the pulse and the experience tip run.
        if (userInfo.awardExperience > 0L) {
            llTicketNum.visibility = View.VISIBLE
            animateBalanceChange(llTicketNum, ivTicketNum,
                null, "", userInfo.awardExperience.toString(), llExpAddTip, ""
            )
        } else {
            ticketWindowRect = null
        }
        // Only a positive awardBalance animates the balance. The start value passed as fromMoney
        // is formatNumber of subtractDecimal over the same two fields written to tvBalanceNum and
        // tvBalanceAdd.
        if (userInfo.awardBalance > 0) {
            animateBalanceChange(llBalanceNum, ivBalanceNum,
                tvBalanceNum,
                NumberUtils.formatNumber(NumberUtils.subtractDecimal(userInfo.accountId, userInfo.avatarUrl)
                    .toDouble()), userInfo.avatarUrl, llBalanceAddTip, ""
            )
        } else {
            balanceWindowRect = null
        }

        // Fly icons are never stored in runningAnimators. Clearing the group here is the only
        // thing that removes icons left over from an earlier call.
        clAnimateGroup.removeAllViews()
        // Three waves at 0, 100 and 200ms produce a trail of up to three icons per side.
        startFlyAnimation(
            rectLeft, rectRight, ticketWindowRect, balanceWindowRect, clAnimateGroup, 0
        )
        startFlyAnimation(
            rectLeft, rectRight, ticketWindowRect, balanceWindowRect, clAnimateGroup, 100
        )
        startFlyAnimation(
            rectLeft, rectRight, ticketWindowRect, balanceWindowRect, clAnimateGroup, 200
        )
    }

    private fun startFlyAnimation(
        rectLeft: IntArray?,
        rectRight: IntArray?,
        ticketWindowRect: IntArray?,
        balanceWindowRect: IntArray?,
        clAnimateGroup: ViewGroup,
        startDelay: Long,
    ) {
        // The ticket-side icon is built inside the operate-mode callback, so it is added whenever
        // that callback runs. MODE_FOUR and MODE_FIVE use the experience drawable.
        if (rectLeft != null && ticketWindowRect != null) {
            OperateModeUtil.getInstance().getOperateMode {
                var imageView = ImageView(context)
                var layoutParams = LayoutParams(
                    rectLeft[2], rectLeft[3]
                )

                imageView.scaleType = ImageView.ScaleType.FIT_XY
                if (it == OperateModeUtil.MODE_FOUR || it == OperateModeUtil.MODE_FIVE) {
                    imageView.setImageResource(R.drawable.hh_drama_detail_exp)
                } else {
                    imageView.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                }
                clAnimateGroup.addView(imageView, layoutParams)

                val startX = rectLeft[0].toFloat()
                // Centers the source-sized icon on the target. With target x 100 and width 40 and
                // source width 60, endX is 100 - (60-40)/2 = 90, so the centers meet at 120.
                // Scaling to 0 about the center then shrinks the icon into that point.
                val endX = ticketWindowRect[0].toFloat() - (rectLeft[2] - ticketWindowRect[2]) / 2f
                val startY = rectLeft[1].toFloat()
                val endY = ticketWindowRect[1].toFloat() - (rectLeft[3] - ticketWindowRect[3]) / 2f

                // Window coordinates are used directly as translations. They land correctly only
                // when children of clAnimateGroup sit at the window origin before translation.
                imageView.translationX = startX
                imageView.translationY = startY

                val animatorSet = AnimatorSet()
                val animatorX = ValueAnimator.ofFloat(startX, endX)
                // Tension 20 gives a strong sideways overshoot while Y moves linearly, which
                // curves the path. The balance side uses tension 1 and 500ms.
                animatorX.interpolator = OvershootInterpolator(20f)
                animatorX.duration = 800
                animatorX.addUpdateListener { animator ->
                    val animatedX = animator.animatedValue as Float
                    imageView.translationX = animatedX
                }

                val animatorY = ValueAnimator.ofFloat(startY, endY)
                animatorY.interpolator = LinearInterpolator()
                animatorY.duration = 800
                animatorY.addUpdateListener { animator ->
                    val animatedY = animator.animatedValue as Float
                    imageView.translationY = animatedY
                }

                val scaleAnimator = ValueAnimator.ofFloat(1f, 0f)
                scaleAnimator.interpolator = LinearInterpolator()
                scaleAnimator.duration = 800
                scaleAnimator.addUpdateListener { animator ->
                    val scale = animator.animatedValue as Float
                    imageView.scaleX = scale
                    imageView.scaleY = scale
                }

                animatorSet.playTogether(animatorX, animatorY, scaleAnimator)
                animatorSet.startDelay = startDelay
                animatorSet.start()
            }
        }

        // The balance-side icon is added synchronously, unlike the ticket side, and always uses
        // the red-pocket drawable.
        if (rectRight != null && balanceWindowRect != null) {
            var imageView = ImageView(context)
            var layoutParams = LayoutParams(
                rectRight[2], rectRight[3]
            )

            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setImageResource(R.drawable.hh_drama_detail_red_pocket)
            clAnimateGroup.addView(imageView, layoutParams)

            val startX = rectRight[0].toFloat()
            val endX = balanceWindowRect[0].toFloat() - (rectRight[2] - balanceWindowRect[2]) / 2f
            val startY = rectRight[1].toFloat()
            val endY = balanceWindowRect[1].toFloat() - (rectRight[3] - balanceWindowRect[3]) / 2f


            imageView.translationX = startX
            imageView.translationY = startY

            val animatorSet = AnimatorSet()
            val animatorX = ValueAnimator.ofFloat(startX, endX)
            animatorX.interpolator = OvershootInterpolator(1f)
            animatorX.duration = 500
            animatorX.addUpdateListener {
                updateTranslationX(imageView, it)
            }
            val animatorY = ValueAnimator.ofFloat(startY, endY)
            animatorY.interpolator = LinearInterpolator()
            animatorY.duration = 500
            animatorY.addUpdateListener {
                updateTranslationY(imageView, it)
            }
            val scaleAnimator = ValueAnimator.ofFloat(1f, 0f)
            scaleAnimator.interpolator = LinearInterpolator()
            scaleAnimator.duration = 500
            scaleAnimator.addUpdateListener {
                updateScale(imageView, it)
            }
            animatorSet.playTogether(animatorX, animatorY, scaleAnimator)
            animatorSet.startDelay = startDelay
            animatorSet.start()
        }
    }

    /**
     * Any character other than a digit, '.' included, maps to the point drawable.
     */
    @DrawableRes
    private fun getDigitDrawable(char: Char) = when (char) {
        '0' -> R.drawable.drama_next_withdraw_hint_0
        '1' -> R.drawable.drama_next_withdraw_hint_1
        '2' -> R.drawable.drama_next_withdraw_hint_2
        '3' -> R.drawable.drama_next_withdraw_hint_3
        '4' -> R.drawable.drama_next_withdraw_hint_4
        '5' -> R.drawable.drama_next_withdraw_hint_5
        '6' -> R.drawable.drama_next_withdraw_hint_6
        '7' -> R.drawable.drama_next_withdraw_hint_7
        '8' -> R.drawable.drama_next_withdraw_hint_8
        '9' -> R.drawable.drama_next_withdraw_hint_9
        '.' -> R.drawable.drama_next_withdraw_hint_point
        else -> R.drawable.drama_next_withdraw_hint_point
    }

    /**
     * Nothing happens if the callback returns null info. Otherwise each call rebuilds the strip
     * with one ImageView per character of amount. For "1.5" the cell widths are 14, 7 and 14dp.
     */
    override fun showWithdrawHint() {
        DataCenter.getInstance().nextBalanceCouldWithDrawInfo {
            it?.let { info ->
                val showAmount: String = info.amount
                llNextWithdrawHintMiddle.removeAllViews()

                for (char in showAmount.toCharArray()) {
                    llNextWithdrawHintMiddle.addView(ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            if (char == '.') {
                                dotWidthPx
                            } else {
                                digitWidthPx
                            }, digitHeightPx
                        )
                        scaleType = ImageView.ScaleType.FIT_XY
                        setImageResource(getDigitDrawable(char))
                    })
                }

                if (hideRunnable == null) {
                    hideRunnable = Runnable {
                        rlNextWithdrawHint
                            .animate()
                            .alpha(0f)
                            .setDuration(300)
                            .start()
                    }
                }
                // Removing and re-posting restarts the 3000ms timer, so repeated calls keep the
                // hint shown for 3s after the latest one.
                llNextWithdrawHintMiddle.removeCallbacks(hideRunnable)
                llNextWithdrawHintMiddle.postDelayed(hideRunnable, 3000)

                // Fades the hint in over 300ms. The delayed runnable later runs the same property
                // animator back to 0.
                rlNextWithdrawHint
                    .animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            }
        }
    }

    /**
     * Only changes whether a withdrawals click navigates; nothing else reads it.
     */
    override fun setNavigateOnClick(navigateOnClick: Boolean) {
        this.navigateOnClick = navigateOnClick
    }

    override fun showInGroup(
        clAnimateGroup: ViewGroup,
        rectLeft: IntArray?,
        rectRight: IntArray?,
        userInfo: UserInfo,
    ) {
        // When both rects are null and userInfo is initialized, this view's own anchors become the
        // sources. ivAniRight's bounds feed the ticket side and ivAniLeft's feed the balance side.
        // In every other case the rects pass through, and a null side is skipped.
        if (rectLeft == null && rectRight == null && userInfo.isInitialized) {
            val aniLeftRect = ViewBoundsHelper.getWindowBounds(ivAniLeft)
            showBalanceChange(
                clAnimateGroup, ViewBoundsHelper.getWindowBounds(ivAniRight),
                aniLeftRect, userInfo
            )
        } else {
            showBalanceChange(clAnimateGroup, rectLeft, rectRight, userInfo)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only counter and tip sets live in runningAnimators, so these are the ones cancelled
        // here.
        for (entry in runningAnimators.entries) {
            entry.value.cancel()
        }
    }

    /**
     * Starts three independent async loads, and each one writes its own views when it returns.
     * Calling setOnClickListener again replaces the earlier listener, so repeated refresh calls do
     * not stack listeners.
     */
    override fun refresh() {
        DataCenter.getInstance().getBalanceInfo {
            tvBalanceNum.text = it.showBalance
            tvBalanceNumUnit.text = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        }

        DataCenter.getInstance().requestUserMovieTicket { currentTickets, _ ->
            tvTicketNum.text = currentTickets.toString()
        }

        // A null user leaves canWithdraw and the avatar unchanged. An empty avatarUrl falls back
        // to the default icon resource, still circle-cropped.
        UserCenter.dataCenter.loadUserInfo(true) {
            if (it != null) {
                if (it.nickname.isNullOrEmpty()) {
                    canWithdraw = false
                    userHeadIv.setImageResource(R.drawable.drama_user_head_default_icon)
                } else {
                    canWithdraw = true
                    GlideManagerProvider.getGlideManager(userHeadIv.context)
                        .load(if (it.avatarUrl.isNullOrEmpty()) R.drawable.drama_user_head_default_icon else it.avatarUrl)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(userHeadIv)
                }
            }
        }

        userHeadIv.setOnClickListener {
            if (canWithdraw) {
            } else {
                val channel = ComponentManager.getInstance().getAppInfo().getChannelName()
                val fromPrimaryInstaller: Boolean = InstallerChecker.isFromPrimaryInstaller(context)
                // Log in unless the installer check passes and the channel matches
                var needLogin = false
                if (fromPrimaryInstaller && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    needLogin = true
                }

                if (needLogin) {
                    // When login completes, refresh runs again, which reloads user info and can
                    // set canWithdraw to true.
                    UserCenter.dataCenter.login { refresh() }
                }
            }
        }

        // Navigation happens only when navigateOnClick is true and the context resolves to an
        // Activity; otherwise the click does nothing.
        withdrawals.setOnClickListener {
            if (navigateOnClick) {
                ActivityUtils.getActivityByContext(context)?.let { activity ->
                    DramaRouterPath.jumpToWithDraw(activity)
                }
            }
        }
    }
}
