/*
 * Shows a dialog that cannot be cancelled by the back key or by tapping outside. It shows a reward
 * amount under an image that spins continuously. Each of its three buttons dismisses the dialog
 * and then runs a callback set by the caller. init builds the animator and wires the buttons.
 * onStart reads progressRedpackBean to fill the texts, so the caller must set it before the dialog
 * is shown. onStart starts the spin and onStop cancels it.
 */
package com.syvetor.drama.play

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog

import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper
import unnamed.NumberUtils

class DoubleItRedEnvelopeViewDialog(context: Context) : NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {

    /**
     * Receives the window bounds of the red pocket view, or null when that view is not in the
     * layout.
     */
    var giveUpRunnable: ((xywh: IntArray?) -> Unit)? = null
    var watchVideoRunnable: (() -> Unit)? = null
    var closeRunnable: (() -> Unit)? = null

    private val ivRedPack by lazy {
        findViewById<View>(R.id.iv_red_pack_ani)
    }
    private val ivRedPocket by lazy {
        findViewById<View>(R.id.iv_red_pocket)
    }
    private val tvBalanceNum by lazy { findViewById<TextView>(R.id.tv_balance_num) }
    private val tvRedEnvelopeBottom by lazy { findViewById<TextView>(R.id.tv_red_envelope_bottom) }
    private val tvGiveUup by lazy { findViewById<TextView>(R.id.give_up) }
    var progressRedpackBean: ProgressRedpackBean? = null
    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope_dialog
    }

    private var animator: ValueAnimator? = null

    override fun init() {
        super.init()
        // With both flags off, the dialog can only close through the three click handlers below,
        // so one callback always follows a dismissal.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_balance_unit)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.give_up)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // The rotation comes from animatedFraction, which runs from 0 to 1 in each 10-second
        // cycle. At 2.5 seconds it is 0.25, giving 90 degrees.
        animator = ValueAnimator.ofFloat(0f, 360f)
        animator?.interpolator = LinearInterpolator()
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.duration = 10000
        animator?.addUpdateListener {
            ivRedPack?.rotation = it.animatedFraction * 360f
        }
        findViewById<View>(R.id.red_envelope_bottom)?.setOnClickListener {
            dismiss()
            watchVideoRunnable?.invoke()

        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
            closeRunnable?.invoke()
        }
        tvGiveUup?.setOnClickListener {
            // Bounds of the red pocket view are handed to the give-up callback
            val redPocketBounds = ivRedPocket?.let { ViewBoundsHelper.getWindowBounds(it) }
            dismiss()
            giveUpRunnable?.invoke(redPocketBounds)
        }
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // When the bean is null, nothing is set and the layout's own texts stay.
        progressRedpackBean?.apply {
            detail.amountList?.apply {
                if (this.isNotEmpty()) {
                    // The last entry is the one shown. For an amount list of [1, 3], both labels
                    // use the formatted 3, and the balance gets a "+" in front.
                    val money = this[this.size - 1]
                    val moneyString = NumberUtils.formatNumber(money)
                    tvBalanceNum?.text = "+$moneyString"
                    tvGiveUup?.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${moneyString}${""}"
                }
            }
            tvRedEnvelopeBottom?.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${NumberUtils.formatNumber(amount)}${""}"

        }

        animator?.start()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling stops the infinite repeat while the dialog is hidden. The next onStart starts
        // it again.
        animator?.cancel()
    }
}
