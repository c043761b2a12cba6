/*
 * Draws a rounded-rectangle outline whose stroke takes its color from a bitmap and is split into
 * dashes that circle the border forever. On the first layout, onLayout builds the path, works out
 * the lap length and dash pattern, and starts a repeating ValueAnimator. On each frame,
 * updateDashPhase puts a DashPathEffect with a new phase on the shared paint and invalidates, and
 * onDraw then strokes the path. Detaching from the window cancels the animator.
 */
package com.syvetor.drama.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.blankj.utilcode.util.SizeUtils
import com.syvetor.drama.R

import kotlin.jvm.JvmOverloads

import unnamed.DimenUtils
import unnamed.StringDecoder

class KSNewUserTipAnimatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : View(context, attrs, defStyleRes) {
    /**
     * One lap of the border and the animator's end value; it stays 0 until the first layout, which
     * is how onLayout sets up the dashes only once.
     */
    private var dashPhaseLength: Float = 0f
    private var paint: Paint = Paint()
    private var path: Path? = null
    private var cornerRadius = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_20)
    /**
     * Each path coordinate is inset by half of this width, so the whole stroke lands inside the
     * view bounds.
     */
    val strokeWidth = SizeUtils.dp2px(6f).toFloat()
    /**
     * Alternating dash and gap lengths, set in onLayout; their sum equals dashPhaseLength.
     */
    private var dashIntervals: FloatArray? = null
    private var animator: ValueAnimator? = null
    val label = StringDecoder.decode("".toByteArray(), "".toByteArray());

    init {
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@KSNewUserTipAnimatorView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.new_user_tip_color_bg)
            // CLAMP stretches the image's edge pixels past its size, so each point of the stroke
            // takes the drawable's color at that spot.
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
    }

    /**
     * Traces the border counterclockwise from the top of the left edge: down, along the bottom, up
     * the right side and back along the top. It joins the straight runs with quarter arcs of
     * radius cornerRadius, and the last arc ends on the start point. It takes height before width,
     * and adds nothing while path is null.
     */
    private fun buildPath(height: Int, width: Int) {

        val des =
            StringDecoder.decode("".toByteArray(), "".toByteArray()) + left + StringDecoder.decode("".toByteArray(), "".toByteArray()) + top + StringDecoder.decode("".toByteArray(), "".toByteArray()) + right + StringDecoder.decode("".toByteArray(), "".toByteArray()) + bottom

        path?.apply {
            // 起始点（左上角）
            moveTo(
                strokeWidth / 2, strokeWidth / 2 + cornerRadius
            )
            // 左边垂直向下
            lineTo(
                strokeWidth / 2, height - cornerRadius - strokeWidth / 2
            )
            arcTo(
                RectF(
                    strokeWidth / 2,
                    height - strokeWidth / 2 - cornerRadius * 2,
                    strokeWidth / 2 + cornerRadius * 2,
                    height - strokeWidth / 2
                ), 180f, -90f
            )
            // 底边水平向右
            lineTo(
                width - strokeWidth / 2 - cornerRadius, (height - strokeWidth / 2)
            )
            arcTo(
                RectF(
                    width - strokeWidth / 2 - cornerRadius * 2,
                    height - strokeWidth / 2 - cornerRadius * 2,
                    width - strokeWidth / 2,
                    height - strokeWidth / 2
                ), 90f, -90f
            )
            // 右边垂直向上
            lineTo(
                width - strokeWidth / 2, strokeWidth / 2 + cornerRadius
            )
            arcTo(
                RectF(
                    width - strokeWidth / 2 - cornerRadius * 2,
                    strokeWidth / 2,
                    width - strokeWidth / 2,
                    strokeWidth / 2 + cornerRadius * 2
                ), 0f, -90f
            )
            // 顶边水平向左
            lineTo(
                strokeWidth / 2 + cornerRadius, strokeWidth / 2
            )
            arcTo(
                RectF(
                    strokeWidth / 2,
                    strokeWidth / 2,
                    strokeWidth / 2 + cornerRadius * 2,
                    strokeWidth / 2 + cornerRadius * 2
                ), 270f, -90f
            )
        }
    }


    /**
     * Creates the animator once, running the phase from 0 to dashPhaseLength, so it must run after
     * that length is set; later calls restart the same animator.
     */
    private fun startDashAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(
                0f, dashPhaseLength
            ).apply {
                duration = 3000 // 动画周期3秒
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener { updateDashPhase(this@KSNewUserTipAnimatorView, it) }
            }
        }
        animator?.start() // 每次调用重新开始
    }

    private fun stopDashAnimation() {
        animator?.cancel()
    }

    companion object {
        /**
         * Runs each frame. Because the intervals add up to one lap, the pattern at the full lap
         * matches phase 0, so the restart shows no jump. Does nothing while dashIntervals is null.
         */
        private fun updateDashPhase(
            ksNewUserTipAnimatorView: KSNewUserTipAnimatorView, animation: ValueAnimator
        ) {
            ksNewUserTipAnimatorView.dashIntervals?.run {
                val paint = ksNewUserTipAnimatorView.paint
                val pathEffect = DashPathEffect(
                    this, (animation.animatedValue ?: throw NullPointerException(
                        StringDecoder.decode("".toByteArray(), "".toByteArray())
                    )) as Float
                )

                paint.pathEffect = pathEffect
                ksNewUserTipAnimatorView.invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopDashAnimation() // 关键：停止动画
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val label = StringDecoder.decode("".toByteArray(), "".toByteArray())
        // With a null canvas it returns without drawing.
        path?.run { canvas?.drawPath(this, paint) ?: return }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (path == null) {
            path = Path()
            buildPath(bottom - top, right - left)
        }

        if (dashPhaseLength == 0f) {
            // Straight-run lengths, e.g. height 200, width 300, cornerRadius 40 and stroke 18 give
            // h = 102 and w = 202.
            val h = (bottom - top) - strokeWidth - cornerRadius * 2
            val w = (right - left) - strokeWidth - cornerRadius * 2

            val curveArcLength = Math.PI * 2 * cornerRadius

            // Straight runs plus the four corners (one full circle, about 251.3): 404 + 204 +
            // 251.3 ≈ 859.3 in the example.
            dashPhaseLength = (2 * w + 2 * h + curveArcLength).toFloat()

            val curveArcLengthFourth = curveArcLength / 4
            // Dash, gap, dash, gap; the h terms add to 2h, the w terms to 2w and the quarters to a
            // full circle, so the pattern spans exactly one lap.
            dashIntervals = floatArrayOf(
                (3 * h / 4 + 3 * w / 4 + curveArcLengthFourth).toFloat(),
                (h / 2 + w / 4 + curveArcLengthFourth).toFloat(),
                (h / 2 + w / 3 + curveArcLengthFourth).toFloat(),
                (2 * w / 3 + h / 4 + curveArcLengthFourth).toFloat()
            )

            startDashAnimation()
        }
    }
}
