package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet

/**
 * A dialog whose content is the layout that [getLayoutResource] names. Its content plays
 * [getInAnimation] when it shows and [getOutAnimation] before it goes; [callDismiss] follows
 * each dismissal.
 */
abstract class AnimationDialog : Dialog {

    private var leaving = false

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    abstract fun getLayoutResource(): Int

    /** Sets up the views once the layout is in place. */
    abstract fun init()

    open fun getInAnimation(): AnimationSet? = null

    open fun getOutAnimation(): AnimationSet? = null

    /** Called after the dialog has gone. */
    open fun callDismiss() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResource())
        setOnDismissListener { callDismiss() }
        init()
    }

    override fun onStart() {
        super.onStart()
        leaving = false
        getInAnimation()?.let { content()?.startAnimation(it) }
    }

    override fun dismiss() {
        val out = getOutAnimation()
        val content = content()
        if (out == null || content == null || !isShowing) {
            super.dismiss()
            return
        }
        if (leaving) return
        leaving = true
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                content.post { super@AnimationDialog.dismiss() }
            }
        })
        content.startAnimation(out)
    }

    /** Goes at once, without the out animation. */
    fun dismissNoAnimation() {
        super.dismiss()
    }

    private fun content(): View? = findViewById<View>(android.R.id.content)
}
