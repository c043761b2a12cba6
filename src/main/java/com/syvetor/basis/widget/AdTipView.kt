package com.syvetor.basis.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

/** A line of tip text put over the top of the page when the ad of a position starts showing. */
class AdTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var positionId: String? = null

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(Color.parseColor("#99000000"))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    /** Holds the tip of the position; a click on the tip goes to [onClick] when one is given. */
    fun bind(positionId: String?, tip: String?, onClick: OnClickListener?) {
        this.positionId = positionId
        text = tip
        if (onClick != null) {
            setOnClickListener(onClick)
        }
    }

    /** Puts the tip over the page of its activity if it was bound for this position. */
    fun show(positionId: String?) {
        if (positionId != this.positionId) {
            return
        }
        val content = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content) ?: return
        (parent as? ViewGroup)?.removeView(this)
        content.addView(
            this,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
            )
        )
    }
}
