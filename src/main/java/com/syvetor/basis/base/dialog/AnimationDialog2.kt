package com.syvetor.basis.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.annotation.LayoutRes

/**
 * A dialog whose content is the layout that [getLayoutId] names and pops in when it shows.
 * [initWindow] sets up the window before the content goes in, [initViews] the views after.
 */
abstract class AnimationDialog2(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * For the owner's "closed" outcome: a subclass calls it when the user closes the dialog, with the
     * on-screen bounds ([x, y, width, height]) of the views it hands over, or null.
     */
    var closeCallback: ((IntArray?, IntArray?) -> Unit)? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /** Sets up the window (size, bars) before the content goes in. */
    open fun initWindow() {
    }

    /** Sets up the views once the layout is in place. */
    open fun initViews() {
    }

    /** Called once the dialog has popped in. */
    open fun onShowFinished() {
    }

    /** Called after the dialog has gone. */
    open fun callDismiss() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        setContentView(getLayoutId())
        setOnDismissListener { callDismiss() }
        initViews()
    }

    override fun onStart() {
        super.onStart()
        val popIn = AnimationSet(true).apply {
            addAnimation(ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f))
            addAnimation(AlphaAnimation(0f, 1f))
            duration = 200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    onShowFinished()
                }
            })
        }
        findViewById<View>(android.R.id.content)?.startAnimation(popIn)
    }
}
