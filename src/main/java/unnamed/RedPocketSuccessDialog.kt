/*
 * Shows a non-cancellable award dialog with a balance amount and an optional experience amount,
 * both taken from the inherited listener. initViews binds the views, sets default texts and wires
 * the two buttons. onStart then fills in the amounts and applies any desc and btnText overrides,
 * so those fields and showExp must be set before the dialog starts. Once the show finishes, the
 * window rectangles of the red pocket and experience images are passed to balanceView.showInGroup.
 * On dismissal, callDismiss measures them again and hands them to whichever callback the clicked
 * button stored in onDismiss.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.play.DramaBalanceView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class RedPocketSuccessDialog(activity: Activity) : PermissionRequestDialog(activity) {

    var showExp = false
    var btnText = ""
    var desc = ""

    private var container: ViewGroup? = null
    private var titleImage: ImageView? = null
    private var redPocketImage: ImageView? = null
    private var balanceNumView: TextView? = null
    private var balanceUnitView: TextView? = null
    private var expImage: ImageView? = null
    private var expNumView: TextView? = null
    private var expUnitView: TextView? = null
    private var balanceDescView: TextView? = null
    private var goView: TextView? = null
    private var balanceView: DramaBalanceView? = null
    private var animContainer: ViewGroup? = null

    /**
     * Each rectangle is [x, y, width, height] in window coordinates, or null if the view had zero
     * size when measured. expRect is only measured while showExp is true.
     */
    private var packetRect: IntArray? = null
    private var expRect: IntArray? = null
    /**
     * This is null until a button click assigns it, so a dismissal without a click invokes no
     * callback.
     */
    private var onDismiss: ((IntArray?, IntArray?) -> Unit)? = null


    override fun onShowFinished() {
        super.onShowFinished()
        if (showExp) {
            expImage?.let {
                // Measured here rather than in initViews because a view that is not yet laid out
                // has zero size, and the helper would return null.
                expRect = it.getRectInWindow()
            }
        }
        redPocketImage?.let {
            packetRect = it.getRectInWindow()
        }
        // The balance animation runs only when both listener and animContainer are non-null.
        // Either rectangle may still be passed as null.
        listener?.let { info ->
            animContainer?.let { container ->
                balanceView?.showInGroup(
                    container,
                    expRect,
                    packetRect,
                    info
                )
            }
        }
    }


    private fun dismissWithResult() {
        // The close button selects resultCallback and the go button selects rationaleCallback.
        // Each assigns its callback before calling dismiss().
        onDismiss = resultCallback
        dismiss()
    }

    // Returns [x, y, width, height] in window coordinates, or null if the view is not laid out yet
    private fun View.getRectInWindow(): IntArray? {
        val loc = IntArray(2)
        // The size check comes before getLocationInWindow, so an unmeasured view returns null
        // without querying its location. A view at (40, 300) sized 200 by 120 yields [40, 300,
        // 200, 120].
        if (width <= 0 || height <= 0) {
            return null
        }
        getLocationInWindow(loc)
        return intArrayOf(loc[0], loc[1], width, height)
    }

    override fun getLayoutId(): Int {
        return R.layout.gz_drama_new_user_red_pocket_success_dialog
    }

    override fun initViews() {
        super.initViews()
        // Back presses and outside touches do not close the dialog, leaving the two buttons as the
        // visible ways out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        container = findViewById(R.id.container)
        titleImage = findViewById(R.id.iv_title)
        redPocketImage = findViewById(R.id.iv_red_pocket)
        balanceNumView = findViewById(R.id.tv_balance_num)
        balanceUnitView = findViewById(R.id.tv_balance_unit)
        expImage = findViewById(R.id.iv_exp)
        expNumView = findViewById(R.id.tv_exp_num)
        expUnitView = findViewById(R.id.tv_exp_unit)
        balanceDescView = findViewById(R.id.tv_balance_desc)
        goView = findViewById(R.id.iv_go)

        // These are defaults; onStart may replace the goView and balanceDescView texts, and it
        // also sets balanceUnitView again.
        goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceDescView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // The dialog is dismissed before the click is reported to the Sensors Data auto-track
        // helper.
        goView?.setOnClickListener {
            onDismiss = rationaleCallback
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissWithResult()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        balanceView = findViewById(R.id.drama_balance_view)
        balanceView?.apply {
            setAnimEnabled(false)
        }
        animContainer = findViewById(R.id.fl_ani)
    }


    override fun callDismiss() {
        // Measuring again at dismissal gives the callback current positions. If the view no longer
        // has a size, the earlier rectangle is overwritten with null.
        redPocketImage?.let {
            packetRect = it.getRectInWindow()
        }
        if (showExp) {
            expImage?.let {
                expRect = it.getRectInWindow()
            }
        }
        // The packet rectangle comes first and the experience rectangle second, which is the
        // reverse of the order passed to showInGroup.
        onDismiss?.invoke(packetRect, expRect)
        super.callDismiss()
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        // When listener is null, the amount texts and the experience views' visibility are left as
        // the layout defines them.
        listener?.let {
            // The amount shows with a leading plus sign, so a value of "0.30" displays as "+0.30".
            balanceNumView?.text = "+" + it.avatarUrl
            balanceUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (showExp) {
                expImage?.visibility = View.VISIBLE
                expNumView?.visibility = View.VISIBLE
                expUnitView?.visibility = View.VISIBLE
                expNumView?.text = "+" + it.awardExperience
                expUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                expImage?.visibility = View.GONE
                expNumView?.visibility = View.GONE
                expUnitView?.visibility = View.GONE
            }
        }
        // An empty desc or btnText falls back to a decoded default, so setting either back to ""
        // restores the default on the next start.
        if (desc.isNotEmpty()) {
            balanceDescView?.text = desc
        } else {
            balanceDescView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if (btnText.isNotEmpty()) {
            goView?.text = btnText
        } else {
            goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
