/*
 * Shows a non-cancelable dialog with a reward amount, the user's total balance and how much is
 * still short of the withdrawal minimum. init() sets fixed labels and wires the close and go
 * buttons. Each button measures the red pocket view's window bounds, dismisses the dialog and then
 * passes those bounds to its callback. onStart() fills in awardNumber and asks DataCenter for
 * balance info, so the balance texts are refreshed each time the dialog starts.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

class FanliSuccessRedEnvelopeViewDialog(context: Context) :
    NavBarColor000000Dialog(context, R.style.drama_common_animation_dialog2) {
    /**
     * Called after dismiss() with the red pocket view's window bounds, or with null when that view
     * is not found.
     */
    var closeRunnable: ((rect: IntArray?) -> Unit)? = null
    var goRunnable: ((rect: IntArray?) -> Unit)? = null
    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_doubleit_red_envelope_double_success2_dialog
    }

    private val ivRedPocket by lazy {
        findViewById<View>(R.id.iv_red_pocket)
    }

    /**
     * Must be set before the dialog starts to show up; it is shown as given, with no formatting.
     */
    var awardNumber: String? = null

    private val tvBalanceNum by lazy {
        findViewById<TextView>(R.id.tv_balance_num)
    }

    private val tvTotalBalanceNum by lazy {
        findViewById<TextView>(R.id.tv_total_balance_num)
    }

    private val tvTotalBalanceDesc by lazy {
        findViewById<TextView>(R.id.tv_total_balance_desc)
    }

    private val tvBalanceNumDesc by lazy {
        findViewById<TextView>(R.id.tv_balance_num_desc)
    }

    private val ivGo by lazy {
        findViewById<TextView>(R.id.iv_go)
    }

    private val tvBalanceNumUnitRight by lazy {
        findViewById<TextView>(R.id.tv_balance_num_unit_right)
    }

    private val tvBalanceNumUnitLeft by lazy {
        findViewById<TextView>(R.id.tv_balance_num_unit_left)
    }

    override fun init() {
        super.init()
        // The back key and outside touches do nothing, so only the close and go buttons end the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)


        tvBalanceNumDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ivGo?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitRight?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvBalanceNumUnitLeft?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            // Bounds are read before dismiss(), while the dialog window is still showing.
            val locationRect = ivRedPocket?.let { view -> ViewBoundsHelper.getWindowBounds(view) }
            dismiss()
            closeRunnable?.invoke(locationRect)
        }

        findViewById<View>(R.id.iv_go)?.setOnClickListener {
            val locationRect = ivRedPocket?.let { view -> ViewBoundsHelper.getWindowBounds(view) }
            dismiss()
            goRunnable?.invoke(locationRect)
        }
    }

    @SuppressLint("")
    public override fun onStart() {
        super.onStart()
        // When no award is set, the layout's own text for the amount stays as it is.
        if (null != awardNumber) {
            tvBalanceNum?.text = awardNumber
        }
        DataCenter.instance.getBalanceInfo {
            tvTotalBalanceNum?.text =
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.showBalance + ""

            // Amount still missing before the withdrawal minimum is reached
            val subtractDecimal =
                NumberUtils.subtractDecimal(it.withdrawMinMoney.toString(), it.showBalance)
                    .toDouble()

            // Example: withdrawMinMoney 10 and showBalance "7.5" give 2.5, so the formatted 2.5 is
            // shown; a balance of 12 gives -2, and the text is cleared instead.
            if (subtractDecimal > 0) {
                tvTotalBalanceDesc?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        NumberUtils.formatNumber(subtractDecimal) +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                // Clearing stops a shortfall message from an earlier start staying on screen.
                tvTotalBalanceDesc?.text = ""
            }
        }
    }
}
