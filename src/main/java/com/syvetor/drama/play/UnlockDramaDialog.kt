/*
 * Shows a dialog for unlocking a drama episode in one of four layouts, with open, close and member
 * buttons and an optional auto-open countdown. Callers register Runnables through the setters,
 * then call show(dramaItem, episode, style). Each button stores its action in runnable and
 * dismisses, and callDismiss stops the countdown and then runs whatever action was stored. The
 * countdown length comes from DataCenter's fast ad config, ticks once a second on the main thread,
 * can be paused and resumed, and dismisses with the time-out action when it reaches zero.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.DramaItem
import unnamed.StringDecoder

class UnlockDramaDialog(var activity: Activity) : NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {
    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var episode: unnamed.DramaItem.Episode? = null
    private var dramaItem: unnamed.DramaItem? = null
    /**
     * Each view is looked up on first access and cached by lazy; a layout without that id yields
     * null, so every use goes through ?. and is skipped.
     */
    private val tvTitle: TextView? by lazy { findViewById(R.id.tv_title) }
    private val tvSubTitle: TextView? by lazy { findViewById(R.id.tv_sub_title) }
    private val tvUnlockTitle: TextView? by lazy { findViewById(R.id.tv_unlock_title) }
    private val tvTitleContent: TextView? by lazy { findViewById(R.id.tv_title_content) }
    private val ivLottieAnimationView: LottieAnimationView? by lazy {
        findViewById(R.id.iv_lottie_animation_view)
    }
    private val timberTv : TextView? by lazy { findViewById(R.id.timber_tv) }
    private val canGetMoneyTv : TextView? by lazy { findViewById(R.id.tv_can_get_money) }
    private val tvUnlockTitle1 : TextView ? by lazy { findViewById(R.id.tv_unlock_title1) }
    private val tvUnlockTitle2 : TextView ? by lazy { findViewById(R.id.tv_unlock_title2) }
    /**
     * Selects the layout and the texts: 2, 3 and 4 pick their own variants, and any other value
     * falls back to the default layout.
     */
    private var style = 1
    /**
     * The action callDismiss will run; every path that dismisses the dialog writes it first.
     */
    private var runnable : Runnable? = null
    private var openRunnable : Runnable? = null
    private var closeRunnable : Runnable? = null
    private var backPressedRunnable : Runnable? = null
    /**
     * Read only in init, so it must be set before the dialog is shown to affect whether it can be
     * cancelled.
     */
    private var enableBackPressedCancel = false
    private var gotoMemberRunnable : Runnable? = null
    private var addBalance: String? = null

    private var openTimeOutRunnable : Runnable? = null
    private var isEnableStartOpenTimber = false
    private var openTimberDisposable : io.reactivex.disposables.Disposable? = null
    /**
     * Counts the ticks already taken; it is never reset, so it keeps its count if the timer is
     * started again.
     */
    private var countDownSecond = 0.0
    private var countDownTotalSecond = 0.0

    /**
     * While true, ticks still arrive but neither update the label nor advance countDownSecond,
     * which stretches the countdown by the paused time.
     */
    private var pauseOpenCountDown = false

    /**
     * Has effect only if set before show(dramaItem, episode, style), because that method checks
     * the flag right after showing.
     */
    fun enableStartOpenTimber(enable : Boolean){
        isEnableStartOpenTimber = enable
    }
    private fun startOpenTimber(){
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val startMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
        // Ticks once per second; when the countdown runs out the dialog closes with the time-out action
        openTimberDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (!pauseOpenCountDown) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val tickMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownSecond
                // With countDownTotalSecond 5, ticks show 4, 3, 2, 1 as countDownSecond goes 0 to
                // 3; on the fifth tick 5-1-4 gives 0 and the dialog closes. A fractional total
                // such as 3.5 is truncated by toInt, so the first tick shows 2.
                val tempTime: Int = (countDownTotalSecond - 1 - countDownSecond).toInt()
                timberTv?.text = tempTime.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (tempTime <= 0) {
                    // Disposing first stops further ticks from running while the dialog closes.
                    openTimberDisposable?.dispose()
                    runnable = openTimeOutRunnable
                    dismiss()
                } else {
                    countDownSecond++
                }
            }
        }
    }

    override fun callDismiss() {
        // Disposing here stops the interval however the dialog was closed, so no tick can call
        // dismiss again or overwrite runnable afterwards.
        super.callDismiss()
        openTimberDisposable?.dispose()
        runnable?.run()
    }

    fun checkStartOpenTimber() {
        if (isEnableStartOpenTimber) {
            DataCenter.getInstance().fastAdConfig {
                if (it != null) {
                    // A null config keeps the previous total, which starts at 0 and so hides the
                    // label.
                    countDownTotalSecond = it.redPacketAutoOpenSec
                }
                if (countDownTotalSecond > 0) {
                    // The timer only starts when the layout has the label view; without it there
                    // is no countdown and no time-out action.
                    timberTv?.let { view ->
                        view.visibility = View.VISIBLE
                        view.text = countDownTotalSecond.toInt().toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        startOpenTimber()
                    }
                } else {
                    timberTv?.visibility = View.GONE
                }
            }

        } else {
            timberTv?.visibility = View.GONE
        }
    }

    fun getAddBalance(): String? {
        return addBalance
    }

    fun setAddBalance(addBalance: String?) {
        this.addBalance = addBalance
    }

    fun getOpenRunnable(): Runnable? {
        return openRunnable
    }

    fun setOpenRunnable(openRunnable: Runnable?) {
        this.openRunnable = openRunnable
    }

    fun getCloseRunnable(): Runnable? {
        return closeRunnable
    }

    fun setCloseRunnable(closeRunnable: Runnable?) {
        this.closeRunnable = closeRunnable
    }

    fun getBackPressedRunnable(): Runnable? {
        return backPressedRunnable
    }

    fun setBackPressedRunnable(backPressedRunnable: Runnable?) {
        this.backPressedRunnable = backPressedRunnable
    }

    fun getEnableBackPressedCancel(): Boolean {
        return enableBackPressedCancel
    }

    fun setEnableBackPressedCancel(enableBackPressedCancel: Boolean) {
        this.enableBackPressedCancel = enableBackPressedCancel
    }

    fun getGotoMemberRunnable(): Runnable? {
        return gotoMemberRunnable
    }

    fun setGotoMemberRunnable(gotoMemberRunnable: Runnable?) {
        this.gotoMemberRunnable = gotoMemberRunnable
    }

    fun getOpenTimeOutRunnable(): Runnable? {
        return openTimeOutRunnable
    }

    fun setOpenTimeOutRunnable(openTimeOutRunnable: Runnable?) {
        this.openTimeOutRunnable = openTimeOutRunnable
    }

    override fun getLayoutResource(): Int {
        // Reads style, which show(dramaItem, episode, style) sets before calling show(), so the
        // requested layout is used as long as that overload is called.
        if (style == 2) {
            return R.layout.gz_drama_un_lock_drama_dialog2
        } else if (style == 3) {
            return R.layout.gz_drama_un_lock_drama_dialog3
        } else if (style == 4) {
            return R.layout.gz_drama_un_lock_drama_dialog4
        }
        return R.layout.gz_drama_un_lock_drama_dialog
    }

    override fun init() {
        super.init()
        // With cancelling disabled, onBackPressed still records backPressedRunnable, but the base
        // class may not dismiss.
        if (enableBackPressedCancel) {
            setCancelable(true)
        } else {
            setCancelable(false)
        }
        setCanceledOnTouchOutside(false)
        if (style == 2) {
            tvUnlockTitle1?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tvUnlockTitle2?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tvSubTitle?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else if (style == 3) {
            tvUnlockTitle1?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tvUnlockTitle2?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else if (style == 4) {
            tvTitle?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tvSubTitle?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            tvUnlockTitle1?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tvUnlockTitle2?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tvSubTitle?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        // Each layout may lack any of these buttons; findViewById then returns null and no
        // listener is attached.
        findViewById<View>(R.id.iv_open)?.setOnClickListener {
            runnable = openRunnable
            dismiss()
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            runnable = closeRunnable
            dismiss()
        }
        findViewById<View>(R.id.iv_member)?.setOnClickListener {
            // Clearing runnable stops an earlier action from running on a later dismiss; the
            // member action runs at once and leaves the dialog open.
            runnable = null
            gotoMemberRunnable?.run()
        }
        DataCenter.getInstance().getGlobalAdAwardTicket {
            // The ticket value is written when DataCenter delivers it, which may be after the
            // dialog is already visible.
            tvUnlockTitle?.text = it.toString()
        }
    }

    override fun onBackPressed() {
        // Set before super so that, if the base handling dismisses the dialog, callDismiss runs
        // the back-pressed action.
        runnable = backPressedRunnable
        super.onBackPressed()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        var title = dramaItem?.dramaCode()
        // A code longer than 8 characters is cut to its first 7 plus a suffix, so a 10-character
        // code shows 7 characters; one of exactly 8 stays whole.
        if (title != null && title.length > 8) {
            title = title.substring(0, 7) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // Null leaves the balance line hidden; an empty string shows one fixed text, and any other
        // value is placed between two texts and parsed as HTML.
        addBalance?.let {
            var tempBalance = ""
            if (it == "") {
                tempBalance = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                tempBalance = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            canGetMoneyTv?.text = Html.fromHtml(tempBalance)
            canGetMoneyTv?.visibility = View.VISIBLE
        }
        tvTitleContent?.text = "$title ${episode?.episodeLabel}"
    }

    /**
     * Only sets the flag; the interval keeps running, and the time left is kept because
     * countDownSecond stops advancing.
     */
    fun pauseOpenTimber() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val beforeMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
        pauseOpenCountDown = true
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val afterMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
    }

    fun resumeOpenTimber() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val beforeMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
        pauseOpenCountDown = false
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val afterMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + countDownTotalSecond + ""
    }

    fun show(dramaItem: unnamed.DramaItem?, episode: unnamed.DramaItem.Episode?, style: Int) {
        this.dramaItem = dramaItem
        this.episode = episode
        // Stored before show() so that getLayoutResource, init and onStart all see this call's
        // values.
        this.style = style
        show()
        // Runs after show() so that the countdown label is looked up in the inflated layout.
        checkStartOpenTimber()
    }
}
