/*
 * Shows a reward dialog that cannot be cancelled, with its content driven by the base class's
 * listener object. initViews binds the views and fixed texts, and onStart picks a title variant,
 * may start a three-second auto-close countdown, and fills the award and balance figures
 * asynchronously through DataCenter. The award area has two layouts, experience only or experience
 * plus balance, chosen by whether awardBalance is positive. Both onShowFinished and callDismiss
 * record the on-screen bounds of the ticket and red pocket images. onShowFinished may hand those
 * bounds to balanceView for an animation, and callDismiss passes them to whichever callback the
 * go, close or countdown path stored in dismissCallback.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.DimenUtils
import unnamed.PermissionRequestDialog
import unnamed.StringDecoder

class SuccessMovieTicketDramaDialog5(activity: Activity) :
    PermissionRequestDialog(activity) {

    /**
     * Resolved lazily on first access, so it is only looked up after the layout exists. The
     * visibility of this group and of gExpGroup is what callDismiss and onShowFinished test to
     * decide which images to measure.
     */
    private val gExpBalanceGroup: Group? by lazy { findViewById<Group>(R.id.g_exp_balance) }

    private val gExpGroup: Group? by lazy { findViewById<Group>(R.id.g_exp) }

    private var rootContainer: ViewGroup? = null
    private var titleImage: ImageView? = null
    private var successOverTitleImage: ImageView? = null
    private var moveTicketImage: ImageView? = null
    private var moveTicket2Image: ImageView? = null
    private var redPocketImage: ImageView? = null
    private var expNumText: TextView? = null
    private var expUnitText: TextView? = null
    private var expUnit2Text: TextView? = null
    private var expNum2Text: TextView? = null
    private var balanceNumText: TextView? = null
    private var balanceUnitText: TextView? = null
    private var ticketTitleText: TextView? = null
    private var balanceDescText: TextView? = null
    private var autoCloseTimeText: TextView? = null
    private var balanceView: DramaBalanceView? = null
    private var aniContainer: ViewGroup? = null
    /**
     * Both bounds arrays hold x and y in window coordinates followed by width and height, as built
     * by getViewBounds. Each stays null until a measured view is found.
     */
    private var redPocketBounds: IntArray? = null
    private var ticketBounds: IntArray? = null

    private var goButton: TextView? = null
    private var countdownDisposable: Disposable? = null
    /**
     * Set just before dismiss by onGoClick or saveResultAndDismiss, then invoked from callDismiss
     * with the red pocket bounds first and the ticket bounds second. If it was never set,
     * callDismiss invokes nothing.
     */
    private var dismissCallback: ((IntArray?, IntArray?) -> Unit)? = null

    override fun getLayoutId(): Int =
        R.layout.gz_drama_success_movie_ticket_drama_dialog5

    override fun initViews() {
        super.initViews()
        // Back presses and outside taps cannot close the dialog, so it closes only through the go
        // button, the close button or the countdown.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        rootContainer = findViewById(R.id.container)
        successOverTitleImage = findViewById(R.id.iv_success_over_title)
        titleImage = findViewById(R.id.iv_title)
        moveTicketImage = findViewById(R.id.iv_move_tickect)
        moveTicket2Image = findViewById(R.id.iv_move_tickect2)
        redPocketImage = findViewById(R.id.iv_red_pocket)
        expNumText = findViewById(R.id.tv_exp_num)
        expUnitText = findViewById(R.id.tv_exp_unit)
        expUnitText?.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        expUnit2Text = findViewById(R.id.tv_exp_unit2)
        expUnit2Text?.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        expNum2Text = findViewById(R.id.tv_exp_num2)
        balanceNumText = findViewById(R.id.tv_balance_num)
        balanceUnitText = findViewById(R.id.tv_balance_unit)
        balanceUnitText?.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        ticketTitleText = findViewById(R.id.tv_tickect_title)
        balanceDescText = findViewById(R.id.tv_balance_desc)
        autoCloseTimeText = findViewById(R.id.auto_close_time_tv)
        autoCloseTimeText?.text = StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )
        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.setCanWithdraw(false)
        aniContainer = findViewById(R.id.fl_ani)
        goButton = findViewById(R.id.iv_go)
        goButton?.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        goButton?.setOnClickListener {
            onGoClick(it)
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            onCloseClick(it)
        }
        moveTicket2Image?.setImageResource(R.drawable.hh_drama_detail_exp)
        redPocketImage?.setImageResource(R.drawable.hh_drama_detail_exp)
        moveTicketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        val data = listener
        // Without the listener data nothing below runs, and the views keep the defaults set in
        // initViews.
        data ?: return
        if (data.isCheckedIn) {
            autoCloseTimeText?.let {
                it.visibility = View.VISIBLE
                // The countdown starts only for checked-in data, and only when the countdown text
                // view exists.
                startCountdown()
            }
        } else {
            autoCloseTimeText?.visibility = View.GONE
        }

        // The result arrives in a callback. The number shown is total multiplied by awardValue and
        // truncated toward zero, so a total of 10 with an award of 0.35 displays 3 after the
        // decoded prefix.
        DataCenter.getInstance().getEpisodeBalanceAward { awardValue ->
            balanceDescText?.text =
                StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                ) +
                        (data.userSettings.gzdpDrama.total * awardValue).toInt() + ""
        }

        // hasFlag picks one of two title images, 175 or 205 dp wide at the same 40 dp height. It
        // also sets matching button text and the visibility of the over-title image. requestLayout
        // applies the changed layoutParams.
        if (data.hasFlag) {
            titleImage?.apply {
                layoutParams.width = DimenUtils.dp2px(R.dimen.gz_dp_175)
                layoutParams.height = DimenUtils.dp2px(R.dimen.gz_dp_40)
                setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                requestLayout()
            }
            goButton?.text = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            successOverTitleImage?.visibility = View.VISIBLE
        } else {
            titleImage?.apply {
                layoutParams.width = DimenUtils.dp2px(R.dimen.gz_dp_205)
                layoutParams.height = DimenUtils.dp2px(R.dimen.gz_dp_40)
                setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                requestLayout()
            }
            goButton?.text = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            successOverTitleImage?.visibility = View.INVISIBLE
        }
        // A zero or negative awardBalance shows only the experience group with moveTicket2Image. A
        // positive one shows the experience-plus-balance group with both the ticket and red pocket
        // images. INVISIBLE, unlike GONE, keeps the hidden views' sizes, so the layout does not
        // shift between the two cases.
        DataCenter.getInstance().getBalanceInfo { balanceInfo ->
            if (data.awardBalance <= 0.0) {
                moveTicketImage?.visibility = View.INVISIBLE
                redPocketImage?.visibility = View.INVISIBLE
                balanceNumText?.visibility = View.INVISIBLE
                balanceUnitText?.visibility = View.INVISIBLE
                ticketTitleText?.visibility = View.INVISIBLE
                gExpBalanceGroup?.visibility = View.INVISIBLE
                expUnitText?.visibility = View.INVISIBLE
                expNumText?.visibility = View.INVISIBLE
                gExpGroup?.visibility = View.VISIBLE
                moveTicket2Image?.visibility = View.VISIBLE
                expNum2Text?.visibility = View.VISIBLE
                expUnit2Text?.visibility = View.VISIBLE
            } else {
                ticketTitleText?.visibility = View.INVISIBLE
                moveTicket2Image?.visibility = View.INVISIBLE
                gExpGroup?.visibility = View.INVISIBLE
                expNum2Text?.visibility = View.INVISIBLE
                expUnit2Text?.visibility = View.INVISIBLE
                gExpBalanceGroup?.visibility = View.VISIBLE
                moveTicketImage?.visibility = View.VISIBLE
                redPocketImage?.visibility = View.VISIBLE
                balanceNumText?.visibility = View.VISIBLE
                balanceUnitText?.visibility = View.VISIBLE
                expUnitText?.visibility = View.VISIBLE
                expNumText?.visibility = View.VISIBLE
            }
            // Texts are written for both layouts, whichever one is visible.
            expNum2Text?.text = "+${data.awardExperience}"
            expNumText?.text =
                "+${data.avatarUrl}"
            expUnitText?.text =
                StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                )
            balanceNumText?.text =
                "+${data.awardExperience}"
            balanceUnitText?.text =
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    override fun callDismiss() {
        // The countdown is stopped first, so a later tick cannot call saveResultAndDismiss again
        // while this dismissal is under way.
        countdownDisposable?.dispose()

        // Bounds are measured again here because views may have moved since onShowFinished. A view
        // that is not laid out yields null, which replaces the stored value.
        if (gExpBalanceGroup?.visibility == View.VISIBLE) {
            moveTicketImage?.let {
                ticketBounds = getViewBounds(it)
            }
            redPocketImage?.let {
                redPocketBounds = getViewBounds(it)
            }
        }
        if (gExpBalanceGroup?.visibility == View.VISIBLE || gExpGroup?.visibility == View.VISIBLE) {
            moveTicket2Image?.let {
                ticketBounds = getViewBounds(it)
            }
        }
        dismissCallback?.invoke(redPocketBounds, ticketBounds)

        super.callDismiss()
    }

    override fun onShowFinished() {
        super.onShowFinished()
        // Measured after the show step, because getViewBounds returns null until a view has a
        // non-zero size.
        if (gExpBalanceGroup?.visibility == View.VISIBLE) {
            moveTicketImage?.let {
                ticketBounds = getViewBounds(it)
            }
            redPocketImage?.let {
                redPocketBounds = getViewBounds(it)
            }
        }
        if (gExpBalanceGroup?.visibility == View.VISIBLE || gExpGroup?.visibility == View.VISIBLE) {
            moveTicket2Image?.let {
                ticketBounds = getViewBounds(it)
            }
        }
        // The balance animation runs only when the listener's nickname matches the decoded string
        // and aniContainer exists. It receives the bounds just captured, either of which may be
        // null.
        listener?.let {
            if (it.nickname == StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            ) {
                aniContainer?.let { con ->
                    balanceView?.showInGroup(con, ticketBounds, redPocketBounds, it)
                }
            }
        }
    }

    @SuppressLint("")
    private fun startCountdown() {
        // Any earlier subscription is disposed, so repeated onStart calls do not run two
        // countdowns at once.
        countdownDisposable?.dispose()
        // Ticks are emitted immediately and then once per second, counting 0, 1, 2, 3. They are
        // delivered on the main thread because they update a TextView.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                onCountdownTick(it)
            }
    }

    private fun onCountdownTick(count: Long) {
        // The label shows 3 minus the tick, so ticks 0 to 3 display 3, 2, 1, 0, each followed by
        // the decoded suffix.
        autoCloseTimeText?.text = "${3 - count}${
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        }"

        // At tick 3, about three seconds after start, the interval is disposed and the dialog
        // closes through the close-callback path.
        if (count >= 3) {
            countdownDisposable?.dispose()
            saveResultAndDismiss()
        }
    }

    // Returns x, y in window plus width and height, or null while the view is not laid out
    private fun getViewBounds(view: View): IntArray? {
        val loc = IntArray(2)
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(loc)
            return intArrayOf(loc[0], loc[1], view.width, view.height)
        }
        return null
    }

    /**
     * Stores resultCallback so that callDismiss reports to it, and hides balanceView before
     * closing.
     */
    private fun onGoClick(v: View) {
        dismissCallback = resultCallback
        balanceView?.visibility = View.INVISIBLE
        dismiss()
    }

    /**
     * Shared by the countdown and the close button, so both report to closeCallback instead of
     * resultCallback.
     */
    private fun saveResultAndDismiss() {
        dismissCallback = closeCallback
        dismiss()
    }

    private fun onCloseClick(v: View) {
        // Hiding balanceView before the dismissal matches what the go button does.
        balanceView?.visibility = View.INVISIBLE
        saveResultAndDismiss()
    }

}
