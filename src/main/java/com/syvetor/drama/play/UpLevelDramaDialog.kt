package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView

import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter

import unnamed.StringDecoder
import unnamed.TextStyler
import unnamed.UserData

/**
 * Dialog that shows the user's level and the amount tied to the first withdraw condition, and
 * reports the user's choice through closeRunnable or iSeeRunnable.
 */
class UpLevelDramaDialog(var activity: Activity) : AnimationDialog(activity, R.style.drama_common_animation_dialog2) {

    /**
     * Holds whichever callback the last button click picked. It stays null if the dialog is
     * dismissed any other way, so no callback runs then.
     */
    private var runnable: ((Boolean) -> Unit)? = null
    var closeRunnable: ((Boolean) -> Unit)? = null
    var iSeeRunnable: ((Boolean) -> Unit)? = null

    private var tvLevel: TextView ? = null
    private var tvTargetQian: TextView? = null
    private var tvTargetQianUnit: TextView? = null
    internal var tvTargetLevel: TextView? = null
    internal var tvISee: TextView? = null
    internal var tvDesc: TextView? = null

    private var ivClose: View ? = null

    private var withdrawInfo: UserData.WithdrawInfo ? = null

    /**
     * Set by onStart once the level reaches the target. It is passed to the chosen callback, so a
     * caller can tell whether to open the withdraw page.
     */
    internal var gotoWithdrawPage = false

    override fun callDismiss() {
        // Runs the picked callback before the base dismissal, passing the flag as it stands at
        // that moment.
        runnable?.invoke(gotoWithdrawPage)
        super.callDismiss()
    }

    override fun getLayoutResource(): Int {
        return R.layout.up_level_drama_dialog
    }

    override fun init() {
        // The dialog cannot be cancelled, so the close icon and tvISee are the two ways out that
        // pick a callback.
        setCancelable(false)
        this.tvLevel = findViewById(R.id.tv_level)
        TextStyler.applyGradient(tvLevel,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        this.tvTargetLevel = findViewById(R.id.tv_target_level)
        this.tvTargetQian = findViewById(R.id.tv_target_qian)
        this.tvDesc  = findViewById(R.id.tv_desc)
        this.tvISee = findViewById(R.id.tv_i_see)
        this.tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        this.tvTargetQianUnit = findViewById(R.id.tv_target_qian_unit)
        this.tvTargetQianUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        ivClose = findViewById(R.id.iv_close)
        ivClose?.setOnClickListener {
            // Set before dismiss() so callDismiss finds this callback and not the other one.
            runnable = closeRunnable
            dismiss()
        }

        tvISee?.setOnClickListener {
            runnable = iSeeRunnable
            dismiss()
        }
    }
    @SuppressLint
    override fun onStart() {
        super.onStart()
        // Reset on each start so a true value from an earlier showing does not carry over when the
        // level is not yet enough.
        gotoWithdrawPage = false
        DataCenter.instance.getUserExpAndLevel { _,level ->
            this.tvLevel?.text = level.toString()
        }
        // Runs only after refreshWithdrawInfo has been called. Otherwise the target views keep
        // whatever text they had before.
        this.withdrawInfo?.let { info ->
            tvTargetQian?.text =  info.amount.toString()
            DataCenter.instance.getUserExpAndLevel { _, level ->
                info.withdrawConditions?.let { wc ->
                    if(!wc.isEmpty()) {
                        val condition = wc[0]
                        this.tvTargetLevel?.text =
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + condition.targetNum
                        // With level 3 and targetNum 5, the else branch shows a gap of 2 and
                        // leaves the flag false. With level 5 or above, the flag becomes true.
                        if (level >= condition.targetNum) {
                            this.tvDesc?.text =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info.amount + ""
                            this.tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            this.gotoWithdrawPage = true
                        } else {
                            this.tvISee?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            this.gotoWithdrawPage = false
                            this.tvDesc?.text =
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (condition.targetNum - level) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + info.amount + ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stores the info. The views change on the next onStart, so call this before the dialog
     * is shown.
     */
    fun refreshWithdrawInfo(withdrawInfo: UserData.WithdrawInfo) {
        this.withdrawInfo = withdrawInfo

    }
}
