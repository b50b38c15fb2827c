/*
 * Prepares scanned bitmaps for analysis by lowering their density to at most 300 and shrinking any
 * bitmap larger than ANALYSE_WIDTH by ANALYSE_HEIGHT. Any failure during this is rethrown as
 * OutOfMemoryError. The postscript helpers turn pixel sizes into points using the bitmap density.
 */
package de.priraria.scanner.camera

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import de.priraria.scanner.core.utils.ANALYSE_HEIGHT
import de.priraria.scanner.core.utils.ANALYSE_WIDTH
import logging.AppLogger

private const val ANALYSE_DPI = 300

const val PIXEL_TO_POSTSCRIPT = 72
fun Bitmap.getScaledDownBitmapToOptimalAnalyzeValues(): Bitmap {
    return try {
        if (this.density > ANALYSE_DPI) {
            AppLogger.tag("BuhlScaling").debug("Density is too high - density: $density")
            this.density = ANALYSE_DPI
        }

        //DIN A4
        val destinationHeight = ANALYSE_HEIGHT
        val destinationWidth = ANALYSE_WIDTH

        // Scaling happens if either side is too large. CENTER scales both axes by the smaller of
        // the two ratios, so the aspect ratio is kept.
        if (this.height > destinationHeight || this.width > destinationWidth) {
            AppLogger.tag("BuhlScaling").debug("Scaling is needed - h: $height w: $width")

            val matrix = android.graphics.Matrix()
            matrix.setRectToRect(
                android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat()),
                android.graphics.RectF(
                    0f,
                    0f,
                    destinationWidth.toFloat(),
                    destinationHeight.toFloat()
                ),
                android.graphics.Matrix.ScaleToFit.CENTER
            )
            Bitmap.createBitmap(this, 0, 0, this.width, height, matrix, true)
        } else {
            AppLogger.tag("BuhlScaling").debug("Scaling was not needed - h: $height w: $width")
            // Returns the same instance, not a copy.
            this
        }
    } catch (e: Exception) {
        // The original exception is dropped, so callers only ever see OutOfMemoryError.
        throw OutOfMemoryError()
    } catch (e: Error) {
        throw OutOfMemoryError()
    }
}

fun Bitmap.postscriptHeight(): Int {
    // This is integer division that truncates: 2480 pixels at 300 dpi gives 8, times 72 is 576.
    return (height / density) * PIXEL_TO_POSTSCRIPT
}

fun Bitmap.postscriptWidth(): Int {
    return (width / density) * PIXEL_TO_POSTSCRIPT
}
