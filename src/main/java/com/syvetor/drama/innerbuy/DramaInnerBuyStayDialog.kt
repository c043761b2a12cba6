/*
 * Shows a cancellable dialog with pay, close and leave actions, each reported through an optional
 * Runnable callback. Callers may set the price and expire time before or after the dialog is
 * built. The setters store the value and update any view already found. init later copies the
 * stored values into its views.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import unnamed.StringDecoder

class DramaInnerBuyStayDialog(var activity: Activity) : AnimationDialog(activity, R.style.drama_common_animation_dialog2) {

    /**
     * Runs when the sure button is tapped; the dialog stays open, so dismissing it is up to this
     * callback.
     */
    var onPayCallback: Runnable? = null
    var onCloseCallback: Runnable? = null
    var onLeaveCallback: Runnable? = null
    var onShowCallback: Runnable? = null

    /**
     * Found in init and null until then, so setters called earlier only store their value.
     */
    private var titleDescTv: TextView? = null
    private var expireTimeTv: TextView? = null
    private var freeDramaNumTv: TextView? = null
    private var openNowPriceTv: TextView? = null

    /**
     * Kept so init can apply values that were set before the views existed.
     */
    private var openNowPrice: String = ""
    private var expireTime: String = ""

    fun setOpenNowPrice(price: String) {
        openNowPrice = price
        openNowPriceTv?.text = price
    }

    fun setExpireTime(expireTime: String) {
        this.expireTime = expireTime
        // The description is blanked when expireTime equals a decoded constant and set to another
        // decoded text otherwise. init repeats this check, so the result is the same whichever of
        // the two runs last.
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == expireTime) {
            titleDescTv?.text = ""
        } else {
            titleDescTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        expireTimeTv?.text = expireTime
    }

    override fun callDismiss() {
        super.callDismiss()
    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_inner_buy_stay_dialog
    }

    override fun init() {
        //点击外部是否消失
        setCancelable(true)
        setCanceledOnTouchOutside(true)


        val titleTv = findViewById<TextView>(R.id.title_tv)
        titleTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val sureTv = findViewById<TextView>(R.id.sure_tv)
        sureTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val openNowTextTv = findViewById<TextView>(R.id.open_now_text_tv)
        openNowTextTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val freeDramaNumDesc = findViewById<TextView>(R.id.free_drama_num_desc)
        freeDramaNumDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val openNowPriceTvUnit = findViewById<TextView>(R.id.open_now_price_tv_unit)
        openNowPriceTvUnit?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        expireTimeTv = findViewById<TextView>(R.id.expire_time_tv)
        // This decoded placeholder stays unless an expire time was stored before init.
        expireTimeTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        freeDramaNumTv = findViewById<TextView>(R.id.free_drama_num_tv)
        freeDramaNumTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        titleDescTv = findViewById<TextView>(R.id.title_desc_tv)
        openNowPriceTv = findViewById<TextView>(R.id.open_now_price_tv)

        // Skipped when no expire time was set, leaving the placeholder and the description's
        // layout default.
        if (!TextUtils.isEmpty(expireTime)) {
            expireTimeTv?.text = expireTime
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == expireTime) {
                titleDescTv?.text = ""
            } else {
                titleDescTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
        // Applied unconditionally, unlike the expire time.
        openNowPriceTv?.text = openNowPrice

        val closeIv = findViewById<View>(R.id.close_iv)
        closeIv?.setOnClickListener {
            // Dismiss runs before the callback, so the callback always sees a dismissed dialog.
            dismiss()
            onCloseCallback?.run()
        }
        sureTv?.setOnClickListener {
            onPayCallback?.run()
        }

        val cancelTv = findViewById<TextView>(R.id.cancel_tv)
        cancelTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        cancelTv?.setOnClickListener {
            dismiss()
            onLeaveCallback?.run()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun show() {
        // The show callback runs only after the base show returns.
        super.show()
        onShowCallback?.run()
    }
}
