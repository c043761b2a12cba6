/*
 * Shows a dialog that cannot be cancelled. Its title, body and two button labels come from
 * i1ilill.li1llI1ll, and the body has two clickable ranges that route to the VIP and purchase
 * screens. Each button requests dismiss() and then records which caller-supplied Runnable should
 * follow. callDismiss runs whatever Runnable is stored when it is invoked. Callers set
 * cancelRunnable or agreeRunnable before the user taps, because the click listener reads the
 * property at tap time.
 */
package com.syvetor.drama.innerbuy

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.util.DramaStringUtil
import unnamed.i1ilill

class DramaPlayTipDialog(context: Context) : AnimationDialog(context) {
    var cancelRunnable: Runnable? = null
    var agreeRunnable: Runnable? = null
    /**
     * Holds the Runnable picked by the most recent button tap, and callDismiss reads it. It is not
     * cleared after running.
     */
    private var runnable: Runnable? = null

    override fun getLayoutResource(): Int =
        R.layout.hh_drama_play_tip_dialog

    override fun init() {
        // With cancelable off, neither the back key nor an outside tap can close the dialog, so
        // the user has to choose one of the two buttons.
        setCancelable(false)
        val contentTV = findViewById<TextView>(R.id.tv_content)
        val cancelTV = findViewById<TextView>(R.id.tv_cancel)
        val agreeTV = findViewById<TextView>(R.id.tv_agree)
        val titleTV = findViewById<TextView>(R.id.tv_title)
        // Each view is null-checked because findViewById returns null when the inflated layout has
        // no view with that id.
        if (titleTV != null) {
            titleTV.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        }
        if (contentTV != null) {
            contentTV.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        }
        if (cancelTV != null) {
            cancelTV.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        }
        if (agreeTV != null) {
            agreeTV.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        }
        // Replaces the plain content text set just above with the styled string.
        // LinkMovementMethod is required so that taps on the ClickableSpan ranges reach their
        // onClick handlers.
        contentTV?.text = vipAndSubscribeProtocolSpanB
        contentTV?.movementMethod = LinkMovementMethod.getInstance()
        //取消点阅时的背景色
        contentTV?.highlightColor = Color.TRANSPARENT

        // Requests dismissal first and only then stores cancelRunnable in runnable, which is what
        // callDismiss will run.
        cancelTV?.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()
                runnable = cancelRunnable
            }
        })
        agreeTV?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()
                runnable = agreeRunnable
            }
        })
    }

    /**
     * Runs the stored Runnable after the base dismissal logic has finished. If no button has been
     * tapped, it does nothing.
     */
    override fun callDismiss() {
        super.callDismiss()
        if (runnable != null) {
            runnable!!.run()
        }
    }

    /**
     * Rebuilds the body text on every access. It takes a base string and marks two link ranges,
     * each with a click span, an underline-removing span and a colour span. Each start and end
     * index is the length of another string from i1ilill.li1llI1ll. For example, a prefix of
     * length 5 and a prefix-plus-link of length 9 give a span over characters 5 to 8. setSpan
     * throws if an end comes before its start or runs past the text length.
     */
    private val vipAndSubscribeProtocolSpanB: SpannableString
        get() {
            val string = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            val spannableString = SpannableString(string)
            //字符串中【项链1】的开始位置
            var startIndex = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()).length
            //字符串中【项链1】的结尾位置
            var endIndex = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()).length
            spannableString.setSpan(
                UserAgreementSpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                DramaStringUtil.NoUnderlineSpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Color.parseColor throws IllegalArgumentException unless the string is a colour
            // format it accepts, such as #RRGGBB.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //字符串中【项链2】的开始位置
            startIndex = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()).length
            //字符串中【项链2】的结尾位置
            endIndex = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()).length
            spannableString.setSpan(
                PrivacyPolicySpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                DramaStringUtil.NoUnderlineSpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // 设置字体颜色
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }

    /**
     * Tapping the first range calls DramaRouterPath.navigateToVip.
     */
    private class UserAgreementSpan : ClickableSpan() {
        override fun onClick(view: View) {
            DramaRouterPath.navigateToVip()
        }
    }

    /**
     * Tapping the second range calls DramaRouterPath.navigateToPurchase.
     */
    private class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(view: View) {
            DramaRouterPath.navigateToPurchase()
        }
    }
}
