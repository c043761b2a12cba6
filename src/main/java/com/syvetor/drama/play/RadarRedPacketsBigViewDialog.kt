/*
 * Shows a non-cancelable reward dialog that grows its root panel from a scale of zero and keeps
 * pulsing the go button until the dialog stops. Callers set addBalance, the pivot bounds through
 * xy, and the two callbacks before the dialog starts, because onStart reads them there. Both
 * buttons store the red-packet view's window bounds in ivRedPocketPosition, dismiss the dialog and
 * pass those bounds to closeRunnable or goRunnable. The close path first shrinks the root to zero
 * over 300 ms.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.math.abs
import unnamed.StringDecoder
import unnamed.ViewBoundsHelper

class RadarRedPacketsBigViewDialog(context: Context): NavBarColor000000Dialog(
    context, R.style.drama_common_animation_dialog
) {
    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_radar_red_packets_big_success_dialog
    }

    /**
     * Each view is looked up lazily and may be null, so every use goes through a safe call and a
     * missing id is skipped.
     */
    private val clRoot: View? by lazy { findViewById<View?>(R.id.cl_root) }
    private val ivGo: View? by lazy { findViewById<View?>(R.id.iv_go) }
    private val ivRedPocket: View? by lazy { findViewById<View?>(R.id.iv_red_pocket) }
    private val tvBalanceNum: TextView? by lazy { findViewById<TextView?>(R.id.tv_balance_num) }
    private val tvTotalBalanceNum: TextView? by lazy { findViewById<TextView?>(R.id.tv_total_balance_num) }
    private val tvTotalBalanceDesc: TextView? by lazy { findViewById<TextView?>(R.id.tv_total_balance_desc) }
    private val tvBalanceNumUnitRight: TextView? by lazy { findViewById<TextView?>(R.id.tv_balance_num_unit_right) }
    private val tvBalanceNumDesc: TextView? by lazy { findViewById<TextView?>(R.id.tv_balance_num_desc) }
    private val tvBalanceBottomDesc: TextView? by lazy { findViewById<TextView?>(R.id.tv_balance_bottom_desc) }

    override fun init() {
        super.init()
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        tvBalanceNumUnitRight?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        tvBalanceNumDesc?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        tvBalanceBottomDesc?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        findViewById<View?>(R.id.iv_close)?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Held in a local so the end listener can clear the listener on the same
                    // view's animator.
                    val clRootTemp = clRoot
                    // The bounds are read before the shrink starts. If ivRedPocket is missing, the
                    // value stored earlier, or null, is passed on.
                    ivRedPocket?.run {
                        ivRedPocketPosition = ViewBoundsHelper.getWindowBounds(this)
                    }
                    clRootTemp?.animate()
                        ?.setDuration(300)
                        ?.scaleX(0f)
                        ?.scaleY(0f)
                        ?.setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                dismissNoAnimation()

                                // A view keeps one ViewPropertyAnimator, so without clearing it
                                // this listener would fire again on any later animate() call on
                                // clRoot.
                                clRootTemp.animate().setListener(null)
                                closeRunnable?.invoke(ivRedPocketPosition)
                            }
                        })
                        ?.start()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }

        findViewById<View?>(R.id.iv_go)?.run {
            setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    ivRedPocket?.run {
                        ivRedPocketPosition = ViewBoundsHelper.getWindowBounds(this)
                    }
                    // Unlike close, the go path dismisses at once with no shrink.
                    dismissNoAnimation()
                    goRunnable?.invoke(ivRedPocketPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            })
        }
    }


    /**
     * Shared by both click handlers. It is written just before each callback so the callback
     * receives the latest bounds.
     */
    private var ivRedPocketPosition: IntArray? = null
    var addBalance: String? = null
    var closeRunnable: ((IntArray?) -> Unit)? = null
    var goRunnable: ((IntArray?) -> Unit)? = null

    private var clRootAni: AnimatorSet? = null
    private var ivGoAni: AnimatorSet? = null

    override fun onStart() {
        super.onStart()

        addBalance?.run {
            tvBalanceNum?.setText(this)
        }
        clRoot?.run {
            scaleX = 0f
            scaleY = 0f

            // Scale from the center of the given bounds
            xy?.run {
                // The array is read as left, top, width and height. For example, [100, 200, -60,
                // 40] gives pivotX 130 and pivotY 220, and abs keeps negative sizes from shifting
                // the pivot.
                pivotX = this[0] + abs(this[2].toFloat()) / 2
                pivotY = this[1] + abs(this[3].toFloat()) / 2
            }

            // Any earlier set is cancelled first, so a restarted dialog does not run two scale
            // animations on the same view.
            clRootAni?.cancel()
            clRootAni = AnimatorSet().apply {
                playTogether(
                    ValueAnimator.ofFloat(0f, 1.2f, 1f).apply {
                        interpolator = LinearInterpolator()
                        duration = 300
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            clRoot?.scaleX = value
                            clRoot?.scaleY = value
                        }
                    },
                )

            }.also { it.start() }
        }

        ivGoAni?.cancel()
        ivGoAni = AnimatorSet().apply {
            playTogether(
                ValueAnimator.ofFloat(0f, 1.2f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 300
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        ivGo?.scaleX = value
                        ivGo?.scaleY = value
                    }
                },
                ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                    interpolator = LinearInterpolator()
                    duration = 880
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        ivGo?.scaleX = value
                        ivGo?.scaleY = value
                    }
                },
            )

        }.also { it.start() }
    }

    /**
     * Both hooks return null, so appearance and dismissal rely on the scale animations here
     * instead.
     */
    override fun getInAnimation(): AnimationSet? {
        return null
    }

    override fun getOutAnimation(): AnimationSet? {
        return null
    }

    override fun onStop() {
        super.onStop()

        // Cancelling is required because the go pulse repeats forever and would otherwise keep
        // updating after the dialog is hidden.
        clRootAni?.cancel()
        ivGoAni?.cancel()
    }

    private var xy: IntArray? = null
    /**
     * This must be called before onStart to affect the pivot. The array is expected to hold at
     * least four values.
     */
    fun xy(xy: IntArray) {
        this.xy = xy
    }
}
