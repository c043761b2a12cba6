/*
 * Shows a dialog that cannot be cancelled, reporting a movie-ticket drama success. When the dialog
 * starts, it fills the title, button text, balance description and reward amount from the
 * inherited listener data and from DataCenter callbacks. After the dialog has finished showing, it
 * measures the ticket image's window rect as an end point, and for VIP users it shows the balance
 * view toward that point. Each exit path stores one of the inherited callbacks in
 * onDismissCallback and then dismisses. callDismiss stops the countdown, measures the ticket image
 * again and passes both rects to that stored callback.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import unnamed.DimenUtils
import unnamed.PermissionRequestDialog
import unnamed.StringDecoder

class SuccessMovieTicketDramaDialog3(activity: Activity) : PermissionRequestDialog(activity) {
    companion object {
        private const val AUTO_CLOSE_SECONDS = 3
    }

    private var container: ViewGroup? = null
    private var successOverTitle: ImageView? = null
    private var titleImage: ImageView? = null
    private var moveTicketImage: ImageView? = null
    private var expUnitText: TextView? = null
    private var expNumText: TextView? = null
    private var balanceDescText: TextView? = null
    private var autoCloseTimeText: TextView? = null
    private var goButton: TextView? = null
    /**
     * Holds the running countdown subscription, so both a restart and a dismissal can stop it
     * before anything else happens.
     */
    private var countdownDisposable: Disposable? = null
    private var startLocation: IntArray? = null
    /**
     * Window rect of the ticket image as [x, y, width, height]. It is taken after the dialog is
     * shown and again on dismiss, and it is null if the image had no size at that moment.
     */
    private var endLocation: IntArray? = null
    /**
     * Each exit path sets this just before dismissing, and callDismiss invokes it with the two
     * rects. Whichever exit ran last therefore decides which callback receives them.
     */
    private var onDismissCallback: ((startLocation: IntArray?, endLocation: IntArray?) -> Unit)? = null
    private var balanceView: DramaBalanceView? = null
    /**
     * Overlay group that the balance view is shown in for VIP users in onShowFinished.
     */
    private var animContainer: ViewGroup? = null

    // Returns [x, y, width, height] of the view in its window, or null if it has not been laid out yet
    private fun getViewRect(view: View): IntArray? {
        val localLocation = IntArray(2)
        if (view.width > 0 && view.height > 0) {
            view.getLocationInWindow(localLocation)
            return intArrayOf(localLocation[0], localLocation[1], view.width, view.height)
        }
        return null
    }

    @SuppressLint("")
    private fun startCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { seconds ->
                onCountdownTick(seconds)
            }
    }

    private fun onCountdownTick(seconds: Long) {
        autoCloseTimeText?.text = "${AUTO_CLOSE_SECONDS - seconds}" + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (seconds >= AUTO_CLOSE_SECONDS) {
            countdownDisposable?.dispose()
            finishAndCallback()
        }
    }

    /**
     * Shared exit used by the close button and the countdown. It pairs the dismissal with
     * resultCallback, while onGoClick uses rationaleCallback instead.
     */
    private fun finishAndCallback() {
        onDismissCallback = resultCallback
        dismiss()
    }


    /**
     * Runs once showing has finished, when the ticket image can have a size, so getViewRect
     * returns a rect rather than null. Users who are not VIP get no balance view here, and the
     * null start point means only the end rect is supplied.
     */
    override fun onShowFinished() {
        super.onShowFinished()
        moveTicketImage?.let { view ->
            endLocation = getViewRect(view)
        }
        listener?.let { info ->
            if (info.isVip) {
                animContainer?.let { anim ->
                    balanceView?.showInGroup(anim, null, endLocation, info)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.gz_drama_success_movie_ticket_drama_dialog3

    override fun initViews() {
        super.initViews()
        // With both flags off, back presses and outside touches do nothing. The dialog closes only
        // through the close button, the go button or finishAndCallback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        container = findViewById(R.id.container)
        successOverTitle = findViewById(R.id.iv_success_over_title)
        titleImage = findViewById(R.id.iv_title)
        moveTicketImage = findViewById(R.id.iv_move_tickect2)
        expUnitText = findViewById(R.id.tv_exp_unit2)
        expUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        expNumText = findViewById(R.id.tv_exp_num2)
        balanceDescText = findViewById(R.id.tv_balance_desc)
        autoCloseTimeText = findViewById(R.id.auto_close_time_tv)
        autoCloseTimeText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.setCanWithdraw(false)
        animContainer = findViewById(R.id.fl_ani)
        goButton = findViewById(R.id.iv_go)
        goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        goButton?.setOnClickListener { v ->
            onGoClick(v)
        }
        findViewById<View?>(R.id.iv_close)?.setOnClickListener { v ->
            onCloseClick(v)
        }
        moveTicketImage?.setImageResource(R.drawable.hh_drama_detail_red_pocket)
    }

    @SensorsDataInstrumented
    private fun onCloseClick(v: View) {
        // The balance view is hidden before finishAndCallback runs the dismissal and its callback.
        balanceView?.visibility = View.INVISIBLE
        finishAndCallback()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onGoClick(v: View) {
        // Unlike the close path, this path hands the rects to rationaleCallback.
        onDismissCallback = rationaleCallback
        balanceView?.visibility = View.INVISIBLE
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Disposing first stops any further countdown tick from calling finishAndCallback after
     * dismissal. The rect is measured again so the callback gets the image's current position, or
     * null if the image has no size.
     */
    override fun callDismiss() {
        countdownDisposable?.dispose()
        moveTicketImage?.let { view ->
            endLocation = getViewRect(view)
        }
        onDismissCallback?.invoke(startLocation, endLocation)
        super.callDismiss()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // Nothing below runs without the inherited listener. In the balance description, toInt
        // drops any fractional part of total times ratio, so a product of 2.5 is shown as 2.
        listener?.let { it ->
            DataCenter.instance.getEpisodeBalanceAward { ratio ->
                balanceDescText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (it.userSettings.gzdpDrama.total * ratio).toInt() + ""
            }

            // When hasFlag is set, the title is 175x40 dp and the overlay title is shown.
            // Otherwise the title is 205x40 dp, the overlay title is hidden, and the button text
            // depends on isVip.
            if (it.hasFlag) {
                titleImage?.apply {
                    layoutParams.apply {
                        width = DimenUtils.dimenPx(R.dimen.gz_dp_175)
                        height = DimenUtils.dimenPx(R.dimen.gz_dp_40)
                    }
                    setImageResource(R.drawable.drama_over_movie_ticket_drama_dialog_title)
                    // The layoutParams were changed in place, so requestLayout is needed for the
                    // new size to take effect.
                    requestLayout()
                }
                goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                successOverTitle?.visibility = View.VISIBLE
            } else {
                titleImage?.apply {
                    layoutParams.apply {
                        width = DimenUtils.dimenPx(R.dimen.gz_dp_205)
                        height = DimenUtils.dimenPx(R.dimen.gz_dp_40)
                    }
                    setImageResource(R.drawable.drama_success_movie_ticket_drama_dialog_title2)
                    requestLayout()
                }
                if (it.isVip) {
                    goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    goButton?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                successOverTitle?.visibility = View.INVISIBLE
            }
            // The callback's own info argument is not read, and the amount after "+" comes from
            // the listener object. The ticket image, number and unit become visible only once this
            // callback arrives.
            DataCenter.instance.getBalanceInfo { info ->
                moveTicketImage?.visibility = View.VISIBLE
                expNumText?.visibility = View.VISIBLE
                expUnitText?.visibility = View.VISIBLE
                expNumText?.text = "+" + it.avatarUrl
                expUnitText?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }

    }
}
