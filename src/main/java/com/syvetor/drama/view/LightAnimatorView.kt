/*
 * Shows a light effect: a FrameLayout that inflates its own layout, slides an image diagonally
 * across itself and plays a looping Lottie animation. Callers use playLightAnimation and
 * stopLightAnimation; both animations are made on the first play and reused after that.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvetor.drama.R
import com.syvetor.drama.util.UserUtil

import kotlin.jvm.JvmOverloads

import unnamed.StringDecoder

/***
 * 光效view
 */
class LightAnimatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var inflatedRoot: View? = null

    init {
        inflatedRoot =
            LayoutInflater.from(context).inflate(R.layout.gz_drama_light_animator_view, this)
    }

    /**
     * Looked up once on first use; it is null if the layout has no view with that id.
     */
    private val lightImageLazy = lazy { inflatedRoot?.findViewById<ImageView>(R.id.light_iv) }

    private val lightImageView: ImageView?
        get() = lightImageLazy.value

    private var slideAnimation: Animation? = null

    private var lottieView: LottieAnimationView? = null

    fun stopLightAnimation() {
        lightImageView?.clearAnimation()
        lottieView?.cancelAnimation()
    }

    fun playLightAnimation() {
        if (slideAnimation == null) {
            // Moves the image from one full width and height up-left to one down-right, sweeping
            // it diagonally across every 3 seconds.
            slideAnimation = TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 1f
            ).apply {
                duration = 3000
                repeatCount = TranslateAnimation.INFINITE
                repeatMode = TranslateAnimation.RESTART
            }
        }
        lightImageView?.startAnimation(slideAnimation)
        // Found on the first play only, so a stop before any play clears just the image.
        if (lottieView == null) {
            lottieView = inflatedRoot?.findViewById(R.id.lottie_animation_view)
            lottieView?.let {
                // The asset depends on UserUtil.guideType: one for 1, the other for any other
                // value.
                if (UserUtil.guideType == 1){
                    it.setAnimation(StringDecoder.decode("".toByteArray(), "".toByteArray()))
                }else{
                    it.setAnimation(StringDecoder.decode("".toByteArray(), "".toByteArray()))
                }
                it.repeatCount = LottieDrawable.INFINITE
                it.repeatMode = LottieDrawable.RESTART
            }
        }
        lottieView?.playAnimation()
    }
}
