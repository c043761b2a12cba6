/*
 * A new-user tip overlay that inflates its layout into itself, blocks taps on the tip area and
 * darkens the host activity's navigation bar when an Activity can be found. Tapping close sends a
 * tracking event and then calls dismissListener with this view; the view never removes itself, so
 * the owner must do that in the listener. Each attach to a window sends a separate display event.
 * setTopMargin positions the animator view against a margin the caller supplies.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.drama.R

import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.StringDecoder

class NewUserTipUnlockSuccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private lateinit var rootView: View
    private val tipRootLayout by lazy { rootView.findViewById<ViewGroup>(R.id.tip_root_cl) }
    private val closeView by lazy { rootView.findViewById<View>(R.id.close_v) }
    /**
     * Typed explicitly because setTopMargin reads its layoutParams and strokeWidth.
     */
    private val animatorView: KSNewUserTipAnimatorView by lazy { rootView.findViewById<KSNewUserTipAnimatorView>(R.id.animator_view) }

    /**
     * 设置顶部间隙
     */
    fun setTopMargin(marginPx: Int) {
        // Casts to ConstraintLayout.LayoutParams, so this throws if animator_view's parent is not
        // a ConstraintLayout.
        val layoutParams = animatorView.layoutParams
        val marginLayoutParms =
            layoutParams as ConstraintLayout.LayoutParams
        // The stroke width is subtracted so the stroke sits inside the requested gap, and toInt
        // truncates: marginPx 100 with strokeWidth 4.5 gives 95.5, stored as 95.
        marginLayoutParms.topMargin = (marginPx - animatorView.strokeWidth).toInt()
        animatorView.layoutParams = marginLayoutParms
    }

    /**
     * Uses the context directly when it is an Activity, otherwise asks ActivityUtils to resolve
     * one; a null result skips the navigation bar step in init.
     */
    private val activity: Activity?
        get() {
            val activity = if (context is Activity) {
                context as Activity
            } else {
                null
            }
            return activity ?: ActivityUtils.getActivityByContext(context)
        }

    fun interface DismissListener {
        fun onDismiss(selfView: View)
    }

    var dismissListener: DismissListener? = null

    /**
     * Without a listener a close tap only records the tracking event and the overlay stays
     * visible.
     */
    fun dismiss() {
        dismissListener?.onDismiss(this)
    }
    

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_new_user_tip_kuaishou, this, true)

        // Consume clicks so they do not reach the views underneath
        tipRootLayout?.setOnClickListener {

        }

        closeView?.setOnClickListener {
            // Tracking runs before dismiss, so the event is sent even if the listener detaches
            // this view.
            DramaEventTracker.trackDramaPopupPrice(
                DramaItem().apply { gzType = 2 },
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, "",
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            dismiss()
        }

        // Runs once at construction, before the view is attached.
        activity?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(context, R.color.color_000000))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Fires on every attach, so removing and re-adding the same view reports it again.
        DramaEventTracker.trackDramaPopupName(
            DramaItem().apply { gzType = 2 },
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, "",
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }
}
