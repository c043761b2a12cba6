/*
 * Shows a dialog that cannot be cancelled. Its layout depends on the operate mode from
 * OperateModeUtil and on the award values held by the inherited listener. initViews binds the
 * views and sets icon drawables and margins for the mode. onStart picks the title image and which
 * one of four constraint groups is visible. callDismiss measures the icons of the visible group
 * and passes their window rects to the callback that the pressed button stored in dismissCallback,
 * so the rect fields and that callback are state shared across these methods.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import unnamed.DimenUtils
import unnamed.NumberUtils
import unnamed.PermissionRequestDialog
import unnamed.StringDecoder

/**
 * Modes four and five are treated as one case everywhere: each check tests it == MODE_FOUR || it
 * == MODE_FIVE or its negation, so any other mode value, including a new one, takes the other
 * branch.
 */
class SuccessMovieTicketDramaDialog1(activity: Activity) : PermissionRequestDialog(activity) {

    private var containerLayout: ViewGroup? = null
    private var successOverTitle: ImageView? = null
    private var titleIcon: ImageView? = null
    private var moveTicketIcon: ImageView? = null
    private var moveTicketIcon2: ImageView? = null
    private var redPocketIcon: ImageView? = null
    private var ticketNumText :TextView? = null
    private var ticketNum2Text: TextView? = null
    private var ticketTitle2Text: TextView? = null
    private var ticketDesc2Text: TextView? = null
    private var expNumText: TextView? = null
    private var expUnitText: TextView? = null
    private var expUnit2Text: TextView? = null
    private var expNum2Text: TextView? = null
    private var balanceNumText: TextView? = null
    private var balanceUnitText: TextView? = null
    private var balanceDescText: TextView? = null
    private var ticketDescText: TextView? = null
    private var ticketTitleText: TextView? = null
    private var goButton: TextView? = null
    /**
     * Written by the go and close handlers just before dismiss(), then read by callDismiss. While
     * no button has been pressed it is null, and the ?.invoke in callDismiss does nothing.
     */
    private var dismissCallback: ((IntArray?, IntArray?)->Unit)? = null
    /**
     * Holds [x, y, width, height] captured in callDismiss. If the matching group is hidden the
     * field is not reassigned, so it keeps its earlier value, or null if it was never captured or
     * the icon had no size.
     */
    private var moveTicketRect: IntArray? = null
    private var redPocketRect: IntArray? = null

    /**
     * Resolved on first access, which happens in onStart or callDismiss. These four groups select
     * the reward layout, and callDismiss reads their visibility to decide which icons to measure.
     */
    private val ticketBalanceGroupRef by lazy { findViewById<Group>(R.id.g_tickect_balance) }

    private val expBalanceGroupRef by lazy { findViewById<Group>(R.id.g_exp_balance) }

    private val expGroupRef by lazy { findViewById<Group>(R.id.g_exp) }

    private val ticketGroupRef by lazy { findViewById<Group>(R.id.g_tickect) }

    override fun getLayoutId(): Int = R.layout.gz_drama_success_movie_ticket_drama_dialog

    override fun initViews() {
        super.initViews()
        // With both flags off, a back press or a touch outside does not close the dialog, so it
        // closes only through code that calls dismiss(), such as the two button handlers below.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        containerLayout = findViewById(R.id.container)
        successOverTitle = findViewById(R.id.iv_success_over_title)
        titleIcon = findViewById(R.id.iv_title)
        moveTicketIcon = findViewById(R.id.iv_move_tickect)
        moveTicketIcon2 = findViewById(R.id.iv_move_tickect2)
        redPocketIcon = findViewById(R.id.iv_red_pocket)

        ticketNumText = findViewById(R.id.tv_tickect_num)
        ticketNum2Text = findViewById(R.id.tv_tickect_num2)
        ticketTitle2Text = findViewById(R.id.tv_tickect_title2)
        ticketTitle2Text?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        ticketDesc2Text = findViewById(R.id.tv_tickect_desc2)
        ticketDesc2Text?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())

        expNumText = findViewById(R.id.tv_exp_num)
        expUnitText = findViewById(R.id.tv_exp_unit)
        expUnitText?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        expUnit2Text = findViewById(R.id.tv_exp_unit2)
        expUnit2Text?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        expNum2Text = findViewById(R.id.tv_exp_num2)

        balanceNumText = findViewById(R.id.tv_balance_num)
        balanceUnitText = findViewById(R.id.tv_balance_unit)
        balanceUnitText?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        balanceDescText = findViewById(R.id.tv_balance_desc)
        ticketDescText = findViewById(R.id.tv_tickect_desc)
        ticketDescText?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        ticketTitleText = findViewById(R.id.tv_tickect_title)
        ticketTitleText?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())

        goButton = findViewById(R.id.iv_go)
        goButton?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        goButton?.setOnClickListener {
            // The go button selects rationaleCallback and the close button selects resultCallback.
            // The choice is stored before dismiss() so that callDismiss can hand the measured
            // rects to the matching callback.
            dismissCallback = rationaleCallback
            dismiss()
        }

        //关闭按钮
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissCallback = resultCallback
            dismiss()
        }

        // In modes four and five the drawables are rearranged. moveTicketIcon2 and redPocketIcon
        // get hh_drama_detail_exp, moveTicketIcon gets the red pocket drawable, and both top
        // margins use gz_dp_100 instead of gz_dp_88.
        OperateModeUtil.getInstance().getOperateMode {
                if (it == OperateModeUtil.MODE_FOUR || it == OperateModeUtil.MODE_FIVE) {
                    moveTicketIcon2?.setImageResource(R.drawable.hh_drama_detail_exp)
                    redPocketIcon?.setImageResource(R.drawable.hh_drama_detail_exp)
                    moveTicketIcon?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                    // The margin is written into the icon's existing LayoutParams object. A cast
                    // to a nullable type passes null through when the icon is missing, but it
                    // throws if the params are of another class.
                    val layoutParams1 =
                        moveTicketIcon?.layoutParams as ConstraintLayout.LayoutParams?
                    layoutParams1?.topMargin = DimenUtils.getDimen(R.dimen.gz_dp_100)
                    val layoutParams2 =
                        redPocketIcon?.layoutParams as ConstraintLayout.LayoutParams?
                    layoutParams2?.topMargin = DimenUtils.getDimen(R.dimen.gz_dp_100)
                } else {
                    moveTicketIcon2?.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                    moveTicketIcon?.setImageResource(R.drawable.hh_drama_detail_move_tickect)
                    redPocketIcon?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
                    val layoutParams1 =
                        moveTicketIcon?.layoutParams as ConstraintLayout.LayoutParams?
                    layoutParams1?.topMargin = DimenUtils.getDimen(R.dimen.gz_dp_88)
                    val layoutParams2 =
                        redPocketIcon?.layoutParams as ConstraintLayout.LayoutParams?
                    layoutParams2?.topMargin = DimenUtils.getDimen(R.dimen.gz_dp_88)
                }
            }
    }

    // Records the on-screen positions of the visible icons and hands them to the callback before dismissing
    override fun callDismiss() {
        // Both balance layouts use moveTicketIcon and redPocketIcon, so both rects are captured
        // when either balance group is visible.
        if (ticketBalanceGroupRef?.visibility == View.VISIBLE || expBalanceGroupRef?.visibility == View.VISIBLE) {
            moveTicketIcon?.apply {
                moveTicketRect = computeViewRect(this)
            }
            redPocketIcon?.apply {
                redPocketRect = computeViewRect(this)
            }
        }
        // expBalanceGroupRef appears in both conditions. When it is visible, moveTicketRect is
        // first set from moveTicketIcon and then replaced by the rect of moveTicketIcon2, or by
        // null if that icon has no size.
        if (ticketGroupRef?.visibility == View.VISIBLE || expBalanceGroupRef?.visibility == View.VISIBLE || expGroupRef?.visibility == View.VISIBLE) {
            moveTicketIcon2?.apply {
                moveTicketRect = computeViewRect(this)
            }
        }
        // The two arrays are passed in reverse order in modes four and five, which are the same
        // modes in which initViews swaps the icon drawables.
        OperateModeUtil.getInstance().getOperateMode {
            if (it == OperateModeUtil.MODE_FOUR || it == OperateModeUtil.MODE_FIVE) {
                dismissCallback?.invoke(redPocketRect, moveTicketRect)
            } else {
                dismissCallback?.invoke(moveTicketRect, redPocketRect)
            }
            // super.callDismiss() runs inside the mode callback and after dismissCallback, so the
            // callback receives the rects before the superclass dismissal continues.
            super.callDismiss()
        }

    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // Everything below reads from listener. If listener is null, neither the title nor the
        // reward groups are updated, and the views keep whatever state they already had.
        listener?.apply {
            // hasFlag is compared with true, so a null value takes the else branch just as false
            // does.
            if (this.hasFlag == true) {
                titleIcon?.apply {
                    // The title is resized to 175 by 40 dp before its drawable is set, and
                    // requestLayout makes the new size take effect.
                    layoutParams.width = DimenUtils.getDimen(R.dimen.gz_dp_175)
                    layoutParams.height = DimenUtils.getDimen(R.dimen.gz_dp_40)
                    requestLayout()
                }
                titleIcon?.setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                goButton?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
                successOverTitle?.visibility = View.VISIBLE
            } else {
                // The title height is 40 dp in both cases. Only the width and image differ: 205 dp
                // in modes four and five, 142 dp otherwise.
                OperateModeUtil.getInstance().getOperateMode {
                    titleIcon?.apply {
                        layoutParams.height = DimenUtils.getDimen(R.dimen.gz_dp_40)
                        if (it == OperateModeUtil.MODE_FOUR || it == OperateModeUtil.MODE_FIVE) {
                            layoutParams.width = DimenUtils.getDimen(R.dimen.gz_dp_205)
                            titleIcon?.setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                        } else {
                            layoutParams.width = DimenUtils.getDimen(R.dimen.gz_dp_142)
                            titleIcon?.setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title)
                        }
                        requestLayout()
                    }
                }
                goButton?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
                // INVISIBLE, unlike GONE, keeps the space of successOverTitle in the layout, so
                // the view still takes part in constraint placement.
                successOverTitle?.visibility = View.INVISIBLE
            }

            // All visibility and text updates below run only inside the balance-info callback and
            // then the mode callback, so they happen only once both callbacks fire.
            DataCenter.getInstance().getBalanceInfo { balanceInfo ->
                OperateModeUtil.getInstance().getOperateMode {
                    // Four layouts can result. Outside modes four and five, a positive
                    // awardBalance shows the ticket-balance group and anything else shows the
                    // ticket group. Inside those modes, a positive value shows the exp-balance
                    // group and anything else shows the exp group. Each branch hides the other
                    // three groups, so exactly one group is visible.
                    if (it != OperateModeUtil.MODE_FOUR && it != OperateModeUtil.MODE_FIVE) {
                        // An awardBalance of zero or below counts as no balance award. For
                        // example, 0 shows only moveTicketIcon2 with the ticket count, while 1
                        // shows moveTicketIcon and redPocketIcon together with the balance texts.
                        if (this.awardBalance <= 0) {
                            ticketBalanceGroupRef?.visibility = View.INVISIBLE
                            moveTicketIcon?.visibility = View.INVISIBLE
                            redPocketIcon?.visibility = View.INVISIBLE
                            balanceNumText?.visibility = View.INVISIBLE
                            balanceUnitText?.visibility = View.INVISIBLE
                            ticketTitleText?.visibility = View.INVISIBLE
                            ticketNumText?.visibility = View.INVISIBLE
                            balanceDescText?.visibility = View.INVISIBLE
                            ticketDescText?.visibility = View.INVISIBLE

                            expBalanceGroupRef?.visibility = View.INVISIBLE
                            expUnitText?.visibility = View.INVISIBLE
                            expNumText?.visibility = View.INVISIBLE

                            expGroupRef?.visibility = View.INVISIBLE
                            expNum2Text?.visibility = View.INVISIBLE
                            expUnit2Text?.visibility = View.INVISIBLE

                            ticketGroupRef?.visibility = View.VISIBLE
                            moveTicketIcon2?.visibility = View.VISIBLE
                            ticketNum2Text?.visibility = View.VISIBLE
                            ticketTitle2Text?.visibility = View.VISIBLE
                            ticketDesc2Text?.visibility = View.VISIBLE
                        } else {
                            ticketGroupRef?.visibility = View.INVISIBLE
                            moveTicketIcon2?.visibility = View.INVISIBLE
                            ticketNum2Text?.visibility = View.INVISIBLE
                            ticketTitle2Text?.visibility = View.INVISIBLE
                            ticketDesc2Text?.visibility = View.INVISIBLE

                            expGroupRef?.visibility = View.INVISIBLE
                            expUnit2Text?.visibility = View.INVISIBLE
                            expNum2Text?.visibility = View.INVISIBLE

                            expBalanceGroupRef?.visibility = View.INVISIBLE
                            expUnitText?.visibility = View.INVISIBLE
                            expNumText?.visibility = View.INVISIBLE

                            ticketBalanceGroupRef?.visibility = View.VISIBLE
                            moveTicketIcon?.visibility = View.VISIBLE
                            redPocketIcon?.visibility = View.VISIBLE
                            balanceNumText?.visibility = View.VISIBLE

                            ticketDescText?.visibility = View.VISIBLE
                            ticketTitleText?.visibility = View.VISIBLE
                            ticketNumText?.visibility = View.VISIBLE
                            balanceUnitText?.visibility = View.VISIBLE
                            balanceDescText?.visibility = View.VISIBLE
                        }
                        // Both ticket count views get the same value, so the count is already in
                        // place in whichever of the two ticket layouts is shown.
                        ticketNumText?.text = "" + this.awardMovieTickets
                        ticketNum2Text?.text = "" + this.awardMovieTickets
                        balanceNumText?.text = "+" + this.avatarUrl
                        balanceUnitText?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
                        // The result of NumberUtils.subtractDouble on withdrawMinMoney and the
                        // listener's balance is tested against zero. A positive result is placed
                        // between two decoded strings, and zero or a negative result clears
                        // balanceDescText.
                        val diffBalance =
                            NumberUtils.subtractDouble(balanceInfo.withdrawMinMoney, this.balance)
                        if (diffBalance > 0) {
                            balanceDescText?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf()) + diffBalance + StringDecoder.decode(byteArrayOf(),byteArrayOf())
                        } else {
                            balanceDescText?.text = ""
                        }
                    } else {
                        // In modes four and five the ticket count texts are left untouched; only
                        // the experience and balance texts are set below.
                        if (this.awardBalance <= 0) {
                            ticketBalanceGroupRef?.visibility = View.INVISIBLE
                            moveTicketIcon?.visibility = View.INVISIBLE
                            redPocketIcon?.visibility = View.INVISIBLE
                            balanceNumText?.visibility = View.INVISIBLE
                            ticketDescText?.visibility = View.INVISIBLE
                            ticketTitleText?.visibility = View.INVISIBLE
                            ticketNumText?.visibility = View.INVISIBLE
                            balanceUnitText?.visibility = View.INVISIBLE
                            balanceDescText?.visibility = View.INVISIBLE

                            expBalanceGroupRef?.visibility = View.INVISIBLE
                            expUnitText?.visibility = View.INVISIBLE
                            expNumText?.visibility = View.INVISIBLE

                            ticketGroupRef?.visibility = View.INVISIBLE
                            ticketNum2Text?.visibility = View.INVISIBLE
                            ticketTitle2Text?.visibility = View.INVISIBLE
                            ticketDesc2Text?.visibility = View.INVISIBLE

                            // moveTicketIcon2 is shown with the exp group here, and in these modes
                            // initViews gave it the hh_drama_detail_exp drawable.
                            expGroupRef?.visibility = View.VISIBLE
                            moveTicketIcon2?.visibility = View.VISIBLE
                            expNum2Text?.visibility = View.VISIBLE
                            expUnit2Text?.visibility = View.VISIBLE
                        } else {
                            ticketBalanceGroupRef?.visibility = View.INVISIBLE
                            ticketTitleText?.visibility = View.INVISIBLE
                            ticketNumText?.visibility = View.INVISIBLE
                            balanceDescText?.visibility = View.INVISIBLE

                            ticketDescText?.visibility = View.INVISIBLE

                            ticketGroupRef?.visibility = View.INVISIBLE
                            moveTicketIcon2?.visibility = View.INVISIBLE
                            ticketNum2Text?.visibility = View.INVISIBLE
                            ticketTitle2Text?.visibility = View.INVISIBLE
                            ticketDesc2Text?.visibility = View.INVISIBLE

                            expGroupRef?.visibility = View.INVISIBLE
                            expNum2Text?.visibility = View.INVISIBLE
                            expUnit2Text?.visibility = View.INVISIBLE

                            expBalanceGroupRef?.visibility = View.VISIBLE
                            moveTicketIcon?.visibility = View.VISIBLE
                            redPocketIcon?.visibility = View.VISIBLE
                            balanceNumText?.visibility = View.VISIBLE
                            balanceUnitText?.visibility = View.VISIBLE
                            expUnitText?.visibility = View.VISIBLE
                            expNumText?.visibility = View.VISIBLE

                        }
                        // These texts are written for both award cases even though only one of the
                        // two groups is visible, so the hidden views also hold current values.
                        expNum2Text?.text = "+" + this.awardExperience
                        expNumText?.text = "+" + this.avatarUrl
                        expUnitText?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
                        balanceNumText?.text = "+" + this.awardExperience
                        balanceUnitText?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
                    }

                }
            }
        }
    }

    // Returns [x, y, width, height] in window coordinates, or null while the view has no size
    private fun computeViewRect(view: View): IntArray? {
        val location = IntArray(2)
        // A zero size, as before the first layout pass, yields null rather than a rect at the
        // origin. INVISIBLE views are still laid out, so hidden icons can still produce a rect.
        if (view.width > 0 && view.height > 0) {
            // getLocationInWindow fills location with the top-left corner relative to the window
            // rather than the screen, so whoever uses the rect must work in that window's
            // coordinates.
            view.getLocationInWindow(location)
            return intArrayOf(location[0], location[1], view.width, view.height)
        } else {
            return null
        }
    }
}
