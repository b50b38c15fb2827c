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
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R

/**
 * Erstellt einen View der nach unten hin transparent wird
 */
class BottomFadingEdgeLayout : FrameLayout {


    /** Color list to apply to vertical faded edge.  */
    private val fadeColors = intArrayOf(
        ContextCompat.getColor(context, R.color.buhl_blue),
        Color.TRANSPARENT  )

    /** Paint that draws the gradient of the bottom edge.  */
    private val gradientPaintBottom = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The height of the bottom fading edge at the bottom of the layout.  */
    private var gradientSizeBottom = 0


    /** The rectangle that will be used for the bottom gradient.  */
    private val gradientRecBottom = Rect()


    /** Creates a new instance for use in code.  */
    constructor(context: Context) : super(context) {
        // DST_IN keeps the destination pixels and scales them by the paint's alpha. Only the alpha
        // of fadeColors matters, not the RGB.
        gradientPaintBottom.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /** Creates a new instance for use in XML, with style attributes.  */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        gradientPaintBottom.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /** Creates a new instance for use in XML, with style attributes.  */
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        gradientPaintBottom.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /**
     * Creates a new instance for use in XML, with style attributes.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        gradientPaintBottom.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }


    override fun dispatchDraw(canvas: Canvas?) {

        // The rect and shader are rebuilt on every draw, so they follow size and padding changes
        // without needing a layout callback.
        initBottomGradient()

        val count = canvas?.saveLayer(
            0f, 0f, width.toFloat(), height.toFloat(),
            null
        )
        // Children are drawn into the layer saved above, so the DST_IN rect only changes the alpha
        // of this layout's content and not what lies behind the view.
        super.dispatchDraw(canvas)

        // Draw the edge(s) at the bottom of the layout.
        // Using Xfermode.DST_IN, the transparent colors in the gradient
        //  will replace the alpha and RGB colors in corresponding pixels.
        canvas?.drawRect(gradientRecBottom, gradientPaintBottom)
        // When canvas is null, count is null and neither call runs. The fallback of 1 is then
        // never used.
        canvas?.restoreToCount(count ?: 1)
    }

    fun setBottomFadeSize(leftFadeSize: Int) {
        gradientSizeBottom = leftFadeSize
        // The new size takes effect on the next dispatchDraw.
        invalidate()
    }


    /** Creates the shader for the bottom edge gradient.  */
    private fun initBottomGradient() {
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        // The fade is never taller than the padded content height. For example, with height 400,
        // no padding and a fade of 60, the rect spans y 340 to 400.
        var tempGradientSize = gradientSizeBottom.coerceAtMost(height)

        val xStart = paddingLeft
        val yStart = paddingTop + height - tempGradientSize
        val xEnd = xStart + width
        val yEnd = yStart + tempGradientSize
        gradientRecBottom[xStart, yStart, xEnd] = yEnd

        // The vertical gradient runs from opaque buhl_blue at yStart to transparent at yEnd. With
        // DST_IN, content keeps full alpha at the top of the rect and fades out toward the bottom.
        val shader = LinearGradient(
            xStart.toFloat(), yStart.toFloat(), xStart.toFloat(),
            yEnd.toFloat(), fadeColors, null, Shader.TileMode.CLAMP
        )
        gradientPaintBottom.shader = shader

    }
}
