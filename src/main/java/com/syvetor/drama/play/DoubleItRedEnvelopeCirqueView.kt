/*
 * Draws a filled circle with a round-capped stroked arc over it, and the arc grows clockwise from
 * twelve o'clock while a ValueAnimator runs. playEnvelopeAnimation builds and starts the animator.
 * Each update stores sweepAngle and invalidates, and onDraw paints the arc with that angle.
 * onLayout sets the center, radius and arc bounds, and onDraw skips the arc until those bounds
 * exist. Pause, resume, restart and the repeat-count adjusters act on the animator from the latest
 * playEnvelopeAnimation call and do nothing before one exists.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.syvetor.drama.R
import unnamed.DimenUtils
import unnamed.StringDecoder

open class DoubleItRedEnvelopeCirqueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val strokeWidth = DimenUtils.getDimension(R.dimen.gz_dp_3)
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private val gradientColors = intArrayOf(
    )
    private var sweepAngle = 0F
    private var arcBounds: RectF? = null
    /**
     * Lazy, so the Paint is built on the first onDraw rather than at construction.
     */
    private val circlePaintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * The gradient's center and its -90 degree rotation use centerX and centerY as they are on
     * first access, and the paint is not rebuilt on later layouts.
     */
    private val arcPaintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = this@DoubleItRedEnvelopeCirqueView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            // 创建扫描渐变 (SweepGradient)
            val sweep = SweepGradient(centerX, centerY, gradientColors, null)
            val matrix = Matrix()
            // 将起始点旋转 -90 度 (让渐变从12点钟方向开始)
            matrix.setRotate(-90F, centerX, centerY)

            sweep.setLocalMatrix(matrix)
            shader = sweep
        }
    }
    /**
     * Reading these delegates triggers the lazy builders above.
     */
    private val circlePaint by circlePaintLazy
    private val arcPaint by arcPaintLazy;

    private var animator: ValueAnimator? = null;
    private var isCanceled = false

    fun playEnvelopeAnimation(
        timeSeconds: Int,
        loopCount: Int,
        startListener: (() -> Unit),
        endListener: (() -> Unit)
    ) {
        this.animator = ValueAnimator.ofFloat(0f, 360f).apply {
            addUpdateListener {
                // animatedFraction runs from 0 to 1 in each cycle, so 0.25 gives a 90 degree
                // sweep, a quarter ring.
                val fraction = it.animatedFraction
                sweepAngle = fraction * 360
                invalidate();
            }
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Once cancelAnimation has set isCanceled, later callbacks return without
                    // calling the caller's listeners.
                    if (isCanceled) return
                    endListener.invoke()
                }

                // Fires at each cycle boundary, not at the first start, so loopCount 2 calls
                // startListener twice and then endListener once.
                override fun onAnimationRepeat(animation: Animator?) {
                    super.onAnimationRepeat(animation)
                    if (isCanceled) return
                    startListener.invoke()
                }
            })

        }
        // A negative loopCount keeps the default repeatCount of 0 and ignores timeSeconds.
        if (loopCount < 0) {
            // 负数时不设置重复次数，只播放一圈，时长 300 毫秒
            this.animator?.setDuration(300);

        } else {
            // repeatCount counts extra passes, so timeSeconds 5 with loopCount 2 gives three 5000
            // ms sweeps, 15 s in total.
            this.animator?.repeatCount = loopCount
            this.animator?.setDuration((timeSeconds * 1000L));
        }
        this.animator?.start();
    }

    fun pauseAnimation() {
        this.animator?.pause();
    }

    /**
     * Raising repeatCount on a running animator adds one more sweep before onAnimationEnd.
     */
    fun addOneRepeat() {
        this.animator?.let {
            it.repeatCount++;
        }
    }

    fun beginAnimation() {
        this.animator?.start();
    }

    fun resumeAnimation() {
        this.animator?.resume();
    }

    /**
     * Clamped so that repeatCount is never set below 0.
     */
    fun removeOneRepeat() {
        this.animator?.let {
            val newValue = it.repeatCount - 1;
            it.repeatCount = if (newValue < 0) 0 else newValue;
        }
    }

    // 停止动画
    fun cancelAnimation() {
        this.animator?.cancel();
        isCanceled = true
    }

    /**
     * The arc starts at -90 degrees, which is twelve o'clock, and runs clockwise by sweepAngle.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(centerX, centerY, radius, circlePaint)
        arcBounds?.let {
            canvas?.drawArc(it, -90f, sweepAngle, false, arcPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        centerX = this.width / 2f
        centerY = this.height / 2f
        // The radius comes from the width alone, so the circle fills the view only when it is
        // square.
        this.radius = this.width / 2f;
        // Inset by half the stroke so the stroke stays inside the view, for example width 100 with
        // stroke 6 gives bounds 3 to 97.
        arcBounds = RectF(
            0f + strokeWidth / 2f,
            0f + strokeWidth / 2f,
            this.width - strokeWidth / 2f,
            this.height - strokeWidth / 2f
        )
    }
}
