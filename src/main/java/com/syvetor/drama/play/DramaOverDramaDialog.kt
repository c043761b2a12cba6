/*
 * Shows a dialog with an open button and a close button that the user can't close with back or an
 * outside tap. Each button stores its matching caller-set runnable, dismisses the dialog and
 * reports the click to Sensors analytics. callDismiss then runs the stored runnable after the base
 * dismissal.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import unnamed.StringDecoder

class DramaOverDramaDialog(activity: Activity) :
    NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {

    private var title: TextView? = null

    var openRunnable: Runnable? = null

    var closeRunnable: Runnable? = null

    /**
     * Set only by a button click and null until then, so callDismiss runs nothing if the dialog is
     * dismissed some other way.
     */
    private var runnable: Runnable? = null

    var activity: Activity = activity

    override fun callDismiss() {
        super.callDismiss()
        runnable?.run()
    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_over_drama_dialog
    }

    override fun init() {
        super.init()

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        title = findViewById(R.id.tv_title)
        title?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<View>(R.id.iv_open)?.setOnClickListener {
            // openRunnable is read when the button is clicked, so a runnable assigned after init
            // still takes effect.
            runnable = openRunnable
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            runnable = closeRunnable
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
