/*
 * Draws a spinner of nine dots on a circle, each index a little larger than the one before, plus
 * one enlarged dot that moves one place per animation repeat. An endlessly repeating 75 ms
 * animation starts when the view is attached and invalidates the view on each step. Each repeat
 * advances dotPosition, wrapping to 0. onDraw centers the canvas and places the dots at 40-degree
 * steps. The view always measures itself at a fixed 130 by 130 pixels.
 */
package de.priraria.steuerphone2020.global.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation

import de.priraria.steuerphone2020.R

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

class CustomDottedProgressBar : View {

    private val dotRadius = 10f
    private val bounceDotRadius = 15f
    /**
     * Distance in pixels from the center to each dot's center; 50 plus the 15-pixel highlighted
     * dot gives 65, exactly half of the measured 130.
     */
    private val circleRadius = 50
    /**
     * Set in init from the list's size, so adding or removing a radius changes both the dot count
     * and the angle between dots.
     */
    private val dotAmount: Int
    private var dotPosition: Int = 0
    private val progressPaint = Paint()
    /**
     * Radius of the dot at each index while it is not highlighted; index 0 is smallest, so the
     * dots grow around the circle.
     */
    private val dotRadiusList = arrayListOf(
        2f,
        3f,
        4f,
        5f,
        6f,
        7f,
        8f,
        9f,
        10f
    )

    init {
        dotAmount = dotRadiusList.size
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate((width / 2).toFloat(), (height / 2).toFloat())
        progressPaint.color = context.getColor(R.color.buhl_blue)
        createDotInCircle(canvas, progressPaint)
    }

    private fun createDotInCircle(canvas: Canvas, progressPaint: Paint) {
        // Integer division: with 9 dots this is 40, so dot i sits at 40*i degrees; with 7 dots it
        // would be 51, spreading them over 357 degrees.
        val angelInDegree = 360 / dotAmount
        for (i in 0 until dotAmount) {
            // Angle 0 lies right of center, and since canvas y grows downward higher indices go
            // clockwise; for example i = 2 sits at 80 degrees, near (8.7, 49.2).
            if (i == dotPosition) {
                canvas.drawCircle(
                    (circleRadius * cos(angelInDegree.toDouble() * i * (Math.PI / 180))).toFloat(),
                    (circleRadius * sin(angelInDegree.toDouble() * i * (Math.PI / 180))).toFloat(),
                    bounceDotRadius,
                    progressPaint
                )
            } else {
                canvas.drawCircle(
                    (circleRadius * cos(angelInDegree.toDouble() * i * (Math.PI / 180))).toFloat(),
                    (circleRadius * sin(angelInDegree.toDouble() * i * (Math.PI / 180))).toFloat(),
                    dotRadiusList[i],
                    progressPaint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's measure specs are ignored: 100 + 10*3 gives 130 pixels in both directions.
        val measuredWidth = 100 + dotRadius * 3
        val measuredHeight = 100 + dotRadius * 3
        setMeasuredDimension(measuredWidth.roundToInt(), measuredHeight.roundToInt())
    }

    private fun startAnimation() {
        val animation: BounceAnimation = BounceAnimation()
        animation.apply {
            // Each 75 ms cycle moves the highlight one dot, so one full round of 9 dots takes 675
            // ms.
            duration = 75
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                    dotPosition += 1
                    // dotPosition resets to 0 once it reaches dotAmount.
                    if (dotPosition >= dotAmount) {
                        dotPosition = 0
                    }
                }

                override fun onAnimationEnd(animation: Animation) {
                }
            })
        }
        // This is View.startAnimation, which attaches the animation to this view; it runs again on
        // every attach to a window.
        startAnimation(animation)
    }

    /**
     * Transforms nothing; invalidating on each step makes onDraw repaint with the current
     * dotPosition.
     */
    private inner class BounceAnimation : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)

            invalidate()
        }
    }
}
