/*
 * Shows a reward result dialog. Its title, button text and reward rows depend on the info model
 * read from listener, and when it closes it reports where the ticket and red pocket images sit in
 * the window. initViews binds the views and click handlers, and onStart fills in the texts and
 * picks which reward group is visible. onShowFinished measures the images so the new-user balance
 * animation can start from them, and callDismiss measures them again and passes both rects to
 * whatever callback the closing path stored in dismissCallback. For checked-in users, a
 * three-second countdown closes the dialog on its own.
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

class SuccessMovieTicketDramaDialog2(mContext: Activity) : PermissionRequestDialog(mContext) {


    /**
     * Looked up lazily because findViewById needs the inflated layout. It is visible only when the
     * award balance is positive, and onShowFinished and callDismiss read its visibility to choose
     * which images to measure.
     */
    private val expBalanceGroup by lazy { findViewById<Group>(R.id.g_exp_balance) }

    /**
     * The experience-only group, made visible when the award balance is zero or less.
     */
    private val expGroup by lazy { findViewById<Group>(R.id.g_exp) }
    private var rootContainer: ViewGroup? = null
    private var successOverTitleImage: ImageView? = null
    private var titleImage: ImageView? = null
    private var moveTicketImage: ImageView? = null
    private var moveTicket2Image: ImageView? = null
    private var redPocketImage: ImageView? = null
    private var expNumText: TextView? = null
    private var expUnitText: TextView? = null
    private var expNum2Text: TextView? = null
    private var expUnit2Text: TextView? = null
    private var balanceNumText: TextView? = null
    private var balanceUnitText: TextView? = null
    private var ticketTitleText: TextView? = null
    private var balanceDescText: TextView? = null
    private var autoCloseTimeText: TextView? = null
    /**
     * Kept so that a restarted countdown or callDismiss can stop the timer before it ticks again.
     */
    private var countdownDisposable: Disposable? = null


    private var goText: TextView? = null

    private var aniContainer: ViewGroup? = null
    private var balanceView: DramaBalanceView? = null

    // 移动红包在窗口中的坐标
    private var redPocketRect: IntArray? = null

    // 移动电影票在窗口中的坐标
    private var ticketRect: IntArray? = null

    /**
     * Set just before dismiss by the path that closed the dialog. callDismiss invokes it with the
     * red pocket rect first and the ticket rect second, and nothing is invoked if no path set it.
     */
    private var dismissCallback: ((IntArray?, IntArray?) -> Unit)? = null

    @SuppressLint("")
    private fun startCountdown() {
        // Disposing any earlier timer stops two intervals from counting down and dismissing
        // together.
        countdownDisposable?.dispose()
        // Emits 0, 1, 2, 3 at one-second steps, starting at once, on an io thread. Each tick is
        // delivered on the main thread so the text view can be updated.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { seconds ->
                autoCloseTimeText?.text = "${3 - seconds}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
                // Ticks 0, 1 and 2 show 3, 2 and 1. Tick 3 shows 0 and then closes the dialog.
                if (seconds >= 3) {
                    // Disposing before dismissing means no later tick can run saveResultAndDismiss
                    // a second time.
                    countdownDisposable?.dispose()
                    saveResultAndDismiss()
                }
            }
    }

    /**
     * 计算 View 在窗口中的坐标和尺寸 [x, y, width, height]
     */
    private fun computeViewRect(view: View): IntArray? {
        val location = IntArray(2)
        // A view with zero width or height has not been laid out yet, so the result is null rather
        // than a rect at the origin. Otherwise the x and y come from getLocationInWindow, for
        // example [40, 300, 120, 90].
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(location)
            return intArrayOf(location[0], location[1], view.width, view.height)
        }
        return null
    }

    private fun saveResultAndDismiss() {
        // 关闭时使用结果回调
        this@SuccessMovieTicketDramaDialog2.dismissCallback = resultCallback
        dismiss()
    }

    override fun onShowFinished() {
        super.onShowFinished()

        // In the balance layout, the ticket rect is first taken from moveTicketImage and the red
        // pocket rect from redPocketImage.
        val isBalance = expBalanceGroup?.visibility == View.VISIBLE
        if (isBalance) {
            moveTicketImage?.let {
                ticketRect = computeViewRect(it)
            }
            redPocketImage?.let {
                redPocketRect = computeViewRect(it)
            }
        }

        //电影票
        val isTicket = expBalanceGroup?.visibility == View.VISIBLE
        val isTicket2 = expGroup?.visibility == View.VISIBLE
        // When either group is visible, ticketRect is then overwritten with moveTicket2Image's
        // rect. In the balance case, this replaces the value taken from moveTicketImage.
        if (isTicket || isTicket2) {
            moveTicket2Image?.let {
                ticketRect = computeViewRect(it)
            }
        }

        val infoModel = listener
        // Only new users start the balance animation inside aniContainer. A rect that could not be
        // measured is passed on as null.
        if (infoModel?.isNewUser == true) {
            //新用户
            aniContainer?.let {
                balanceView?.showInGroup(it, ticketRect, redPocketRect, infoModel)
            }

        }

    }

    override fun getLayoutId(): Int = R.layout.gz_drama_success_movie_ticket_drama_dialog2

    override fun initViews() {
        super.initViews()
        // Back presses and taps outside are ignored, so the dialog closes only through the go
        // button, the close button or the countdown.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        rootContainer = findViewById<ViewGroup>(R.id.container)
        successOverTitleImage = findViewById<ImageView>(R.id.iv_success_over_title)
        titleImage = findViewById<ImageView>(R.id.iv_title)
        moveTicketImage = findViewById<ImageView>(R.id.iv_move_tickect)
        moveTicket2Image = findViewById<ImageView>(R.id.iv_move_tickect2)
        redPocketImage = findViewById<ImageView>(R.id.iv_red_pocket)
        expNumText = findViewById<TextView>(R.id.tv_exp_num)
        expUnitText = findViewById<TextView>(R.id.tv_exp_unit)
        expUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expUnit2Text = findViewById<TextView>(R.id.tv_exp_unit2)
        expUnit2Text?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNum2Text = findViewById<TextView>(R.id.tv_exp_num2)
        balanceNumText = findViewById<TextView>(R.id.tv_balance_num)
        balanceUnitText = findViewById<TextView>(R.id.tv_balance_unit)
        balanceUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ticketTitleText = findViewById<TextView>(R.id.tv_tickect_title)
        balanceDescText = findViewById<TextView>(R.id.tv_balance_desc)
        autoCloseTimeText = findViewById<TextView>(R.id.auto_close_time_tv)
        autoCloseTimeText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Withdrawal is turned off here. onShowFinished later hands this view the measured rects.
        balanceView = findViewById<DramaBalanceView>(R.id.drama_balance_view)
        balanceView?.setCanWithdraw(false)

        aniContainer = findViewById<ViewGroup>(R.id.fl_ani)

        goText = findViewById<TextView>(R.id.iv_go)
        goText?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        goText?.setOnClickListener {
            // Stores rationaleCallback before dismissing, so callDismiss reports the rects through
            // that callback on this path.
            dismissCallback = rationaleCallback
            balanceView?.visibility = View.INVISIBLE
            dismiss()
        }

        findViewById<View>(R.id.iv_close)?.setOnClickListener {

            // Hides the balance view first, then closes through the same result path as the
            // countdown.
            balanceView?.visibility = View.INVISIBLE
            saveResultAndDismiss()
        }
        moveTicket2Image?.setImageResource(R.drawable.hh_drama_detail_exp)
        redPocketImage?.setImageResource(R.drawable.hh_drama_detail_exp)
        moveTicketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)

    }

    /**
     * The timer is disposed first so a tick cannot call dismiss again while the dialog is closing.
     */
    override fun callDismiss() {

        //取消计时器
        countdownDisposable?.dispose()

        // The images are measured again here so the reported rects follow the group that is
        // visible at close time, not only the one visible when showing finished.
        val isBalance = expBalanceGroup?.visibility == View.VISIBLE
        if (isBalance) {
            moveTicketImage?.let {
                ticketRect = computeViewRect(it)
            }
            redPocketImage?.let {
                redPocketRect = computeViewRect(it)
            }
        }

        //电影票
        val isTicket = expBalanceGroup?.visibility == View.VISIBLE
        val isTicket2 = expGroup?.visibility == View.VISIBLE
        if (isTicket || isTicket2) {
            moveTicket2Image?.let {
                ticketRect = computeViewRect(it)
            }
        }

        // Runs before super.callDismiss. Either rect may be null if its view had no size or was
        // never measured.
        dismissCallback?.invoke(this.redPocketRect, ticketRect)
        super.callDismiss()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        val infoModel = listener
        // With a null listener nothing is set up: no countdown runs, and the texts and groups keep
        // their initViews state.
        if (infoModel != null) {
            // Only checked-in users get the auto-close countdown. Everyone else has the countdown
            // text removed from layout.
            if (infoModel.isCheckedIn) {
                autoCloseTimeText?.let {
                    it.visibility = View.VISIBLE
                    startCountdown()
                }
            } else {
                autoCloseTimeText?.visibility = View.GONE
            }
            // The description ends with total times the returned value, truncated by toInt. For
            // example, a total of 50 and a value of 0.3 give 15.
            DataCenter.getInstance().getEpisodeBalanceAward { res: Double ->
                balanceDescText?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                            (infoModel.userSettings.gzdpDrama.total * res).toInt() + ""

            }

            // There are three title states. New users and the default case use the 205 by 40 title
            // with the over-title image hidden. When hasFlag is set, a 175 by 40 title is used and
            // the over-title image is shown.
            if (infoModel.isNewUser) {
                //新用户
                titleImage?.run {
                    // The existing layoutParams are changed in place, so requestLayout is what
                    // makes the new size take effect.
                    layoutParams.width = DimenUtils.getDimen(R.dimen.gz_dp_205)
                    layoutParams.height = DimenUtils.getDimen(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                goText?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitleImage?.visibility = View.INVISIBLE
            } else if (infoModel.hasFlag) {
                //体验结束
                titleImage?.run {
                    layoutParams.width = DimenUtils.getDimen(R.dimen.gz_dp_175)
                    layoutParams.height = DimenUtils.getDimen(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    requestLayout()
                }
                goText?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitleImage?.visibility = View.VISIBLE

            } else {
                titleImage?.run {
                    layoutParams.width = DimenUtils.getDimen(R.dimen.gz_dp_205)
                    layoutParams.height = DimenUtils.getDimen(R.dimen.gz_dp_40)
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                goText?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitleImage?.visibility = View.INVISIBLE
            }

            // awardBalance picks the layout. Zero or below shows only the experience row with
            // moveTicket2Image. A positive balance shows the balance group with the ticket and red
            // pocket images. This choice decides what onShowFinished and callDismiss measure.
            DataCenter.getInstance().getBalanceInfo {
                if (infoModel.awardBalance <= 0) {
                    moveTicketImage?.visibility = View.INVISIBLE
                    redPocketImage?.visibility = View.INVISIBLE
                    balanceNumText?.visibility = View.INVISIBLE
                    balanceUnitText?.visibility = View.INVISIBLE
                    ticketTitleText?.visibility = View.INVISIBLE

                    expBalanceGroup?.visibility = View.INVISIBLE
                    expUnitText?.visibility = View.INVISIBLE
                    expNumText?.visibility = View.INVISIBLE
                    expGroup?.visibility = View.VISIBLE
                    moveTicket2Image?.visibility = View.VISIBLE
                    expNum2Text?.visibility = View.VISIBLE
                    expUnit2Text?.visibility = View.VISIBLE
                } else {
                    ticketTitleText?.visibility = View.INVISIBLE
                    moveTicket2Image?.visibility = View.INVISIBLE
                    expGroup?.visibility = View.INVISIBLE
                    expNum2Text?.visibility = View.INVISIBLE
                    expUnit2Text?.visibility = View.INVISIBLE


                    expBalanceGroup?.visibility = View.VISIBLE
                    moveTicketImage?.visibility = View.VISIBLE
                    redPocketImage?.visibility = View.VISIBLE
                    balanceNumText?.visibility = View.VISIBLE
                    balanceUnitText?.visibility = View.VISIBLE

                    expUnitText?.visibility = View.VISIBLE
                    expNumText?.visibility = View.VISIBLE
                }
                // The experience row and the balance row both show awardExperience with a plus
                // sign, so 20 appears as "+20".
                expNum2Text?.text = "+${infoModel.awardExperience}"
                expNumText?.text = "+${infoModel.avatarUrl}"
                expUnitText?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                balanceNumText?.text = "+${infoModel.awardExperience}"
                balanceUnitText?.text =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())

            }
        }
    }

}
