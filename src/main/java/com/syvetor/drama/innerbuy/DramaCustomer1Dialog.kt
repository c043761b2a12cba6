/*
 * A full-screen overlay that slides up a first panel and, when its button is tapped, swaps to a
 * second panel whose confirm button only responds after a three-second countdown. show() must come
 * first: it stores the activity and the dismiss callback, and routes a fragment into the first
 * panel's container. bind() then stores the tracking data, routes a second fragment built from the
 * goods' commodityId into the second panel, resets both panels and starts the slide-in.
 * dismissAnimated() slides out whichever panel is showing, while a confirmed countdown hides the
 * overlay at once and runs the callback. Entry, action and exit are each sent to SensorsTracker.
 */
package com.syvetor.drama.innerbuy

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath

import unnamed.DimenUtils
import unnamed.SensorsTracker
import unnamed.StringDecoder
import unnamed.UserData

/**
 * 底部两段式弹窗：第二段的确认按钮需倒计时结束后才可点击
 */
@SuppressLint("")
class DramaCustomer1Dialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Set by show(). Run only from a confirmed tap on the second panel's button, never by
     * dismissAnimated().
     */
    private var onDismiss: Runnable? = null
    /**
     * Goods from bind(). It may be null and is passed unchanged to every tracking call.
     */
    private var routeInfo: UserData.MemberInfo.MemberGoods? = null
    /**
     * Set only in show(). While it is null, bind() places no second fragment and no navigation bar
     * color is changed.
     */
    private var activity: FragmentActivity? = null
    private var trackId : String? = null

    private val viewOne by lazy { findViewById<View>(R.id.view_one) }
    private val viewOneTitle by lazy { findViewById<TextView>(R.id.view_one_title) }
    private val viewTwoTitle by lazy { findViewById<TextView>(R.id.view_two_title) }
    private val viewOneButton by lazy { findViewById<TextView>(R.id.view_one_button) }
    private val oneVClose by lazy { findViewById<View>(R.id.one_v_close) }

    private val viewTwo by lazy { findViewById<View>(R.id.view_two) }
    private val viewTwoButton by lazy { findViewById<TextView>(R.id.view_two_button) }
    private val twoVClose by lazy { findViewById<View>(R.id.two_v_close) }

    /**
     * Seconds left before the second panel's button accepts a tap. It is reset to 3 on each
     * first-button tap and counted down to 0 by countdownHandler.
     */
    private var countdown = 3
    /**
     * Bound to the main looper so the delayed decrement and the text updates run on the UI thread.
     */
    private val countdownHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    init {
        inflate(context, R.layout.gz_dialog_drama_customer_1, this)
        // Makes the overlay consume touches, so taps do not fall through to views beneath it.
        isClickable = true

        oneVClose.setOnClickListener {
            dismissAnimated()
        }

        viewOneButton.text = StringDecoder.decode(
                byteArrayOf(31, -53, 13, 110, 30, -47, 27, 85, 6),
                byteArrayOf(113, -104, 98, 63, 97, -82, 99, 48)
        )

        // Swaps panels, then restarts the countdown with the button dimmed to half alpha. Example:
        // the tap shows 3, one second later 2, then 1, and at 0 the final label appears at full
        // alpha.
        viewOneButton.setOnClickListener {
            viewOne.visibility = INVISIBLE
            viewTwo.visibility = VISIBLE
            SensorsTracker.trackPageAction(routeInfo, trackId)

            countdown = 3
            viewTwoButton.alpha = 0.5f
            updateCountdown()
        }

        // Taps made while countdown is above 0 are ignored. On confirm, the overlay hides without
        // animation and the navigation bar color is not restored here.
        viewTwoButton.setOnClickListener {
            if (countdown == 0) {
                visibility = INVISIBLE
                onDismiss?.run()

                SensorsTracker.trackPageExit(routeInfo, trackId)
            }
        }

        twoVClose.setOnClickListener {
            dismissAnimated()
        }

        // The title is built as app name, decoded text, app name again, then decoded text.
        val name = AppUtils.getAppName()
        viewOneTitle.text = "$name" + StringDecoder.decode(
                byteArrayOf(-95, -108, 87, -65, -49, 10, 36, 78),
                byteArrayOf(-87, -26, -74, -75, -99, 72, 96, -83)
        ) + "$name" + StringDecoder.decode(
                byteArrayOf(86, 13, 103, 17, -64, -41, -79, -53, 19, -93),
                byteArrayOf(-97, -116, -64, -14, -91, -71, -31, -90, -3, -114)
        )
        viewTwoTitle.text = StringDecoder.decode(
                byteArrayOf(-54, -64, -3, 120, 96, 12, 59, -61, 42),
                byteArrayOf(41, 41, 80, -7, -114, -50, -10, 120)
        )
        viewTwoButton.text = StringDecoder.decode(
                byteArrayOf(63, -33, -18, -25, -118, 98, -37, -105, 81, 36, 122),
                byteArrayOf(73, -56, -120, -127, -2, 19, -112, 61, -21, 103, -124)
        )


        // Starts hidden; bind() makes the overlay visible.
        visibility = View.INVISIBLE
    }

    /**
     * Drives the countdown by re-calling itself through the handler. Each nonzero call shows the
     * remaining count between two decoded pieces and schedules a call 1000 ms later that
     * decrements first. At 0 nothing is posted, so the chain stops.
     */
    private fun updateCountdown() {
        if (countdown == 0) {
            viewTwoButton.text = StringDecoder.decode(
                    byteArrayOf(70, 33, -7, 58, 55, 31, 31, -127, -83),
                    byteArrayOf(32, 118, -120, 81, 118, 72, 124, -24)
            )
            viewTwoButton.alpha = 1f
        } else {
            viewTwoButton.text = StringDecoder.decode(
                    byteArrayOf(46, -17, 92, 38, 116, 83, 55, 103, 86, 38),
                    byteArrayOf(115, -124, 48, 67, 16, 56, 66, 15)
            ) + "$countdown" + StringDecoder.decode(
                    byteArrayOf(56, -110, 120, 1, 119, 24),
                    byteArrayOf(93, -24, 16, 117, 18, 82)
            )

            // Clears any pending tick before posting a new one, so repeated first-button taps
            // never leave two ticks running at double speed.
            countdownHandler.removeCallbacksAndMessages(null)
            countdownHandler.postDelayed({
                countdown--
                updateCountdown()
            }, 1000L)
        }
    }

    /**
     * Both casts to Fragment throw if the route does not resolve to a Fragment. The container id
     * must be findable in the activity's view hierarchy, so this view must already be attached.
     */
    fun show(activity: FragmentActivity, onDismiss: Runnable) {
        this.onDismiss = onDismiss
        this.activity = activity

        val fragment = ARouter.getInstance()
                .build(StringDecoder.decode(
                        byteArrayOf(40, -55, 37, 114, 44, -47, 25, 73, 26, -49, 100, 123, -41, 66, -63, -39, -43, -111, 17, -112, -11, 117, 112, 23, 43, -125, 112, 70, 36, 118, 2, 5),
                        byteArrayOf(112, -90, 87, 28, 68, -78, 112, 63, 109, -86, 8, 20, -70, 39, -79, -70, -92, -9, 71, -57, -64, 47, 65, 106, 73, -25, 3, 55, 94, 1, -126, -112)
                ))
                .withString(StringDecoder.decode(
                        byteArrayOf(1, -9, -27, -55, 107, -12, 111, -20, 70),
                        byteArrayOf(96, -112, -110, -71, 2, -99, 53, -75)
                ), DramaRouterPath.buildUserPath())

                .withBoolean(StringDecoder.decode(
                        byteArrayOf(90, 34, -55, 55, -109, -87, -44, -121, -73, -81, -90, 4, -42, -9),
                        byteArrayOf(52, 66, -74, 68, -2, -38, -72, -80, -45, -49, -48, 112, -68, -80)
                ), false)
                .navigation() as Fragment
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, but the change can be lost if that state is later restored.
        activity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.view_one_webView, fragment)
                .commitAllowingStateLoss()
    }

    /**
     * Expects show() to have run first, because the fragment transaction and the navigation bar
     * color both depend on the stored activity. Calling it again replaces the second fragment and
     * replays the slide-in.
     */
    fun bind(memberGoods: UserData.MemberInfo.MemberGoods?, trackId : String) {

        this.trackId = trackId
        this.routeInfo = memberGoods
        // With null goods, no second fragment is placed, yet the overlay still opens and tracks
        // entry.
        memberGoods?.let {
            val fragment = ARouter.getInstance()
                    .build(StringDecoder.decode(
                            byteArrayOf(-46, 29, -97, 43, -47, 104, -61, -115, -87, -6, 41, -113, 29, 81, 18, 44, -9, 60, -113, 118, 32, 64, 51, 106, -111, -92, 87, -78, -64, 103, 75, 113),
                            byteArrayOf(37, 74, -18, 71, -92, 29, -90, -28, -53, -110, 90, -28, 106, 54, 114, 72, -107, 73, -11, 2, 103, 37, 71, 6, -5, -55, 51, -34, -89, 9, 46, 51)
                    ))
                    .withString(StringDecoder.decode(
                            byteArrayOf(88, 121, 43, 120, 65, 50, -92, -50, 78),
                            byteArrayOf(41, 28, 88, 22, 40, 67, -60, -90)
                    ), DramaRouterPath.buildDramaPath(it.commodityId))
                    .withBoolean(StringDecoder.decode(
                            byteArrayOf(47, 114, -64, 77, 79, 14, -17, -25, 18, 38, 89, 59, -99, -108),
                            byteArrayOf(108, 7, -81, 103, -48, 60, -93, -109, 112, 64, 117, 84, -24, -19)
                    ), false)
                    .navigation() as Fragment

            activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(R.id.view_two_webView, fragment)
                    ?.commitAllowingStateLoss()
        }

        visibility = View.VISIBLE

        // Places the first panel one gz_dp_400 dimension below its rest position, so the 300 ms
        // animation to 0 reads as a slide-up.
        viewOne.translationY = DimenUtils.getDimension(R.dimen.gz_dp_400)
        viewOne.visibility = View.VISIBLE

        // Resets the second panel because a previous dismiss may have left it translated down by
        // its own height.
        viewTwo.translationY = 0f
        viewTwo.visibility = View.INVISIBLE

        // The navigation bar turns white while the overlay shows; both dismiss paths set it back
        // to black.
        activity?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(context, R.color.color_ffffff))
        }

        // Cancelling and clearing the listener keeps an earlier dismiss listener from being reused
        // on this slide-up.
        viewOne.animate().cancel()
        viewOne.animate().setListener(null)
        viewOne.animate()
                .translationY(0f)
                .setDuration(300)
                .start()

        SensorsTracker.trackPageEntry(routeInfo, trackId)
    }

    /**
     * Returns true only when a slide-out starts. It returns false if the overlay is already hidden
     * or neither panel is visible. The second panel is checked first because after the swap the
     * first panel is INVISIBLE.
     */
    fun dismissAnimated(): Boolean {
        if (visibility == VISIBLE) {
            if (viewTwo.visibility == VISIBLE) {
                viewTwo.animate().cancel()
                viewTwo.animate().setListener(null)
                // Slides the second panel down by its measured height, taken as it is when dismiss
                // starts.
                viewTwo.animate()
                        .translationY(viewTwo.height.toFloat())
                        .setDuration(300)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                // The overlay hides only after the slide finishes; onDismiss is
                                // not run on this path.
                                visibility = INVISIBLE
                                activity?.let {
                                    BarUtils.setNavBarColor(
                                            it, ContextCompat.getColor(context, R.color.color_000000)
                                    )
                                }
                            }
                        })
                        .start()

                return true
            } else if (viewOne.visibility == VISIBLE) {
                viewOne.animate().cancel()
                viewOne.animate().setListener(null)
                // Returns the first panel to the same offset bind() starts it from, so a later
                // bind() slides it up the same distance.
                viewOne.animate()
                        .translationY(DimenUtils.getDimension(R.dimen.gz_dp_400))
                        .setDuration(300)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                visibility = INVISIBLE
                                activity?.let {
                                    BarUtils.setNavBarColor(
                                            it, ContextCompat.getColor(context, R.color.color_000000)
                                    )
                                }
                            }
                        })
                        .start()

                return true
            }
        }

        return false
    }
}
