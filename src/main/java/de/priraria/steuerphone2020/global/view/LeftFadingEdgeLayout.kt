/*
 * Fades the left edge of its children by masking them with a horizontal gradient. On each
 * dispatchDraw, the children are drawn into an offscreen layer. A rectangle over the fade area is
 * then drawn with DST_IN and a transparent-to-black gradient, so the children keep their alpha
 * only where the gradient is opaque. The fade area is recomputed from size, padding and fade size
 * before every draw.
 */
package de.priraria.steuerphone2020.global.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

import de.priraria.steuerphone2020.R

/**
 * This container draws fading edge on the left.
 *
 * The fading edge length is set with the `setLeftFadeSize` method; it is `0` by default.
 */
class LeftFadingEdgeLayout : FrameLayout {

    /**
     * Under DST_IN only alpha counts: transparent erases the children at the fade start, and black
     * keeps them fully at the fade end.
     */
    private val fadeColors = intArrayOf(Color.TRANSPARENT, Color.BLACK)

    private var gradientSizeLeft: Int = 0

    private val gradientPaintLeft: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val gradientRectLeft: Rect = Rect()

    constructor(context: Context) : super(context) {
        gradientPaintLeft.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gradientPaintLeft.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gradientPaintLeft.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        gradientPaintLeft.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        initLeftGradient()

        // Offscreen buffer needs only when drawing gradients
        val layerId = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // Children land in the layer first, so the mask drawn next applies only to them and not to
        // what lies below this layout.
        super.dispatchDraw(canvas)

        canvas?.drawRect(gradientRectLeft, gradientPaintLeft)

        canvas?.restoreToCount(layerId ?: 1)
    }

    /**
     * Sets left fading edge size in pixel.
     */
    fun setLeftFadeSize(leftFadeSize: Int) {
        gradientSizeLeft = leftFadeSize
        invalidate()
    }

    private fun initLeftGradient() {

        val horizontalSize = width - paddingLeft - paddingRight
        val horizontalTop = paddingTop
        val horizontalLeft = paddingLeft
        // The fade never reaches past the content width. With width 300, padding 10 on each side
        // and a fade size of 400, it runs from x 10 to 290. With the default 0 the rectangle is
        // empty and nothing fades.
        val actualLeftFadeEnd = horizontalLeft + gradientSizeLeft.coerceAtMost(horizontalSize)
        val horizontalBottom = height - paddingBottom

        gradientRectLeft.set(horizontalLeft, horizontalTop, actualLeftFadeEnd, horizontalBottom)
        val leftRightGradient = LinearGradient(
            horizontalLeft.toFloat(), horizontalTop.toFloat(), actualLeftFadeEnd.toFloat(), horizontalTop.toFloat(), fadeColors, null, Shader.TileMode.CLAMP
        )

        gradientPaintLeft.shader = leftRightGradient
    }
}
