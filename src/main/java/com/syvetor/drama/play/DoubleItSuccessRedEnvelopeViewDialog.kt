/*
 * A non-cancelable dialog that shows a red-envelope amount and the user's total balance, and hands
 * the envelope view's window bounds to a caller-supplied callback when the user closes it or taps
 * the go button. Callers set the two callbacks, progressRedpackBean and goTvText before showing
 * it. onStart reads these values each time the dialog starts. It then requests balance info from
 * DataCenter, whose callback fills the total and the amount still missing before withdrawal.
 */
package com.syvetor.drama.play

import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import unnamed.NumberUtils
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

class DoubleItSuccessRedEnvelopeViewDialog(context: Context): NavBarColor000000Dialog(
    context,
    R.style.drama_common_animation_dialog2) {
    /**
     * Receives the red-pocket view's window bounds, or null when that view is not found; it is
     * invoked only after dismiss.
     */
    var closeRunnable: ((IntArray?) -> Unit)? = null
    var goRunnable: ((IntArray?) -> Unit)? = null
    var progressRedpackBean: ProgressRedpackBean? = null
    var goTvText = ""
    /**
     * Resolved on first use and then cached; a missing id gives null, which each use handles with
     * a safe call.
     */
    private val ivRedPocket: View? by lazy { findViewById(R.id.iv_red_pocket) }
    private val tvBalanceNum: TextView? by lazy { findViewById(R.id.tv_balance_num) }
    private val tvTotalBalanceNum: TextView? by lazy { findViewById(R.id.tv_total_balance_num) }
    private val tvTotalBalanceDesc: TextView? by lazy { findViewById(R.id.tv_total_balance_desc) }
    private val tvBalanceNumUnitLeft: TextView? by lazy { findViewById(R.id.tv_balance_num_unit_left) }
    private val tvBalanceNumUnitRight: TextView? by lazy { findViewById(R.id.tv_balance_num_unit_right) }
    private val tvBalanceNumDesc: TextView? by lazy { findViewById(R.id.tv_balance_num_desc) }
    private val ivGo: TextView? by lazy { findViewById(R.id.iv_go) }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope_double_success_dialog
    }

    override fun init() {
        super.init()
        // With both off, the dialog can only be left through the close or go buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvBalanceNumUnitLeft?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitRight?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ivGo?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        val ivClose: View? = findViewById(R.id.iv_close)
        ivClose?.setOnClickListener {
            // Bounds are read before dismiss, while the view is still in the window, and are then
            // passed to the callback.
            val enveLopePositionArray = ivRedPocket?.let { ViewBoundsHelper.getWindowBounds(it) }
            dismiss()
            closeRunnable?.invoke(enveLopePositionArray)
        }

        ivGo?.setOnClickListener {
            val enveLopePositionArray = ivRedPocket?.let { ViewBoundsHelper.getWindowBounds(it) }
            dismiss()
            goRunnable?.invoke(enveLopePositionArray)
        }
    }

    override fun onStart() {
        super.onStart()
        // An empty goTvText keeps the decoded label set in init.
        if (goTvText.isNotEmpty()) {
            ivGo?.text = goTvText
        }
        progressRedpackBean?.let {
            tvBalanceNum?.text = NumberUtils.formatNumber(it.amount).toString()
        }
        DataCenter.getInstance().getBalanceInfo({ balanceInfo ->
            tvTotalBalanceNum?.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${balanceInfo.showBalance}"
            // The difference is withdrawMinMoney minus showBalance, computed as decimals. For
            // example, a minimum of 0.3 and a balance of 0.1 give 0.2, so the description shows
            // the formatted 0.2 between two decoded fragments. A zero or negative difference
            // clears the description.
            val diff = NumberUtils.subtractDecimal(balanceInfo.withdrawMinMoney.toString(), balanceInfo.showBalance).toDouble()
            if (diff > 0) {
                tvTotalBalanceDesc?.text = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${NumberUtils.formatNumber(diff)}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            } else {
                tvTotalBalanceDesc?.text = ""
            }
        })
    }
}
