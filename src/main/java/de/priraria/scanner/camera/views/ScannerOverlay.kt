/*
 * Draws a detected document outline as a closed four-sided stroke on a newly allocated bitmap and
 * shows that bitmap as the view's image. The stroke colour moves from the key colour toward white
 * as progress rises. removeContours clears the image until the next draw.
 */
package de.priraria.scanner.camera.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.util.Size

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import de.priraria.scanner.camera.R

class ScannerOverlay @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var previewSize: Size? = null

    private val paintStrokeWidth = 6f

    private val paintWhite = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = paintStrokeWidth
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.bsc_white)
    }

    private val paintKeyColor = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = paintStrokeWidth
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.bsc_key_color)
    }

    private var oldPath: Path? = null

    private val debugPointSize = 30f
    private val debugPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.bsc_design_default_color_error)
    }

    // Only for debug!!!
    @Suppress("unused")
    private fun drawCanvasCorners(canvas: Canvas) {
        canvas.drawCircle(0f, 0f, debugPointSize, debugPaint)
        canvas.drawCircle(0f, height.toFloat(), debugPointSize, debugPaint)
        canvas.drawCircle(width.toFloat(), 0f, debugPointSize, debugPaint)
        canvas.drawCircle(width.toFloat(), height.toFloat(), debugPointSize, debugPaint)
    }

    /**
     * Blends the key colour with white by the progress ratio: 0.0 keeps the key colour, 1.0 gives
     * white, and 0.5 gives the halfway mix. The result is stored on the shared stroke paint, so
     * this must run before the path is drawn.
     */
    private fun setProgressColor(progress: Double) {
        this.context?.let {
            val base = ContextCompat.getColor(it, R.color.bsc_key_color)
            val add = Color.WHITE
            paintKeyColor.color = ColorUtils.blendARGB(base, add, progress.toFloat())
        }
    }

    /**
     * Corners are joined in list order, so the first four points must exist and be in outline
     * order. A shorter list throws, and extra points are ignored. The width and height parameters,
     * not the view's own size, set the bitmap and so the coordinate space of the points.
     */
    fun drawContours(
        documentCorners: List<Point>, width: Int, height: Int, progress: Double,
    ) {
        // A zero or negative size skips drawing and leaves the previous image on screen, because
        // Bitmap.createBitmap rejects non-positive dimensions.
        if (width > 0 && height > 0) {
            val tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(tempBitmap)
            val path = Path().apply {
                reset()
                moveTo(documentCorners[0].x.toFloat(), documentCorners[0].y.toFloat())
                lineTo(documentCorners[1].x.toFloat(), documentCorners[1].y.toFloat())
                lineTo(documentCorners[2].x.toFloat(), documentCorners[2].y.toFloat())
                lineTo(documentCorners[3].x.toFloat(), documentCorners[3].y.toFloat())
                close()
            }

            setProgressColor(progress)
            canvas.drawPath(path, paintKeyColor)
            oldPath = path

            setImageBitmap(tempBitmap)
        }
    }

    fun removeContours() {
        setImageDrawable(null)
    }

}
