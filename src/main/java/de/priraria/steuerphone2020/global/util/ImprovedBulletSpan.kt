package de.priraria.steuerphone2020.global.util

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * A bullet span with a bullet of the given radius and gap that, unlike BulletSpan, is centred on
 * the first line of the item whatever the line height.
 */
class ImprovedBulletSpan(
    private val bulletRadius: Int,
    private val gapWidth: Int,
    private val color: Int = 0
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        if ((text as Spanned).getSpanStart(this) != start) return
        val style = paint.style
        val oldColor = paint.color
        paint.style = Paint.Style.FILL
        if (color != 0) paint.color = color
        val lineTop = layout?.getLineTop(layout.getLineForOffset(start))?.toFloat() ?: top.toFloat()
        val lineBottom = layout?.getLineBaseline(layout.getLineForOffset(start))?.toFloat() ?: baseline.toFloat()
        val yPosition = lineBottom - (lineBottom - lineTop) / 3
        val xPosition = (x + dir * bulletRadius).toFloat()
        canvas.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), paint)
        paint.style = style
        paint.color = oldColor
    }
}
