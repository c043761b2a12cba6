/*
 * Loading overlay that inflates a layout holding a Lottie animation and a description line. It
 * sets the description text once during construction and starts the animation only when
 * playAnimation is called.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import unnamed.StringDecoder

class NewUserRedPocketLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0,
): FrameLayout(context, attrs, defStyleRes) {

    companion object {

        @JvmField
        val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private lateinit var rootView: View

    var callback: ((Boolean) -> Unit)? = null

    /**
     * Both lookups run on first use, which must come after rootView is assigned in init; reading
     * either earlier would fail on the uninitialized lateinit.
     */
    private val lottieAnimationView by lazy {
        rootView.findViewById<LottieAnimationView>(com.syvetor.drama.R.id.lottie_animation_view)
    }
    private val tvDesc by lazy {
        rootView.findViewById<TextView>(com.syvetor.drama.R.id.tv_desc)
    }

    init {
        // With attachToRoot true, inflate returns this view itself with the layout's children
        // added, so findViewById searches those children.
        var layout = LayoutInflater.from(context).inflate(com.syvetor.drama.R.layout.gz_drama_new_user_red_pocket_loading, this,true)
        rootView = layout
        tvDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // An empty listener still makes the view clickable, so taps stop here instead of reaching
        // views underneath.
        rootView.setOnClickListener {
        }
    }


    /**
     * Casts the context directly when it is an Activity; otherwise asks ActivityUtils to resolve
     * it, and returns null if neither finds one.
     */
    private fun getActivity(): Activity? {
        var activity: Activity?
        activity = if (context is Activity) {
            context as Activity
        } else {
            null
        }
        return activity
            ?: ActivityUtils.getActivityByContext(context)
    }
    fun playAnimation() {
        lottieAnimationView?.playAnimation()
    }
}
