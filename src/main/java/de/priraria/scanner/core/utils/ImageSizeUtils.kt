/*
 * Fits an image size inside the analysis bounds, keeping its aspect ratio, and estimates JPEG size
 * from the fitted pixel count.
 */
package de.priraria.scanner.core.utils

import android.util.Size
import logging.AppLogger
import kotlin.math.ceil

const val ANALYSE_HEIGHT = 3508
const val ANALYSE_WIDTH = 2480
const val JPG_SIZE_PER_PIXEL_80 = 0.49

fun estimatedJpgSize(sizeInPixel: Size): Long {
    val maxOptimalAnalyzeSize = getMaxOptimalAnalyzeSize(sizeInPixel)

    // For 2480x1860 this is ceil(4,612,800 × 0.49) = 2,260,272.
    return ceil((maxOptimalAnalyzeSize.height * maxOptimalAnalyzeSize.width * JPG_SIZE_PER_PIXEL_80)).toLong()
}

fun getMaxOptimalAnalyzeSize(originalSize: Size): Size {
    var size = originalSize

    // A size within both bounds is returned unchanged.
    if (size.height > ANALYSE_HEIGHT || size.width > ANALYSE_WIDTH) {
        AppLogger.tag("Cropping").debug("Scaling is needed - h: ${size.height} w: ${size.width}")

        val ratio = size.width.toFloat()
            .div(size.height)

        // A ratio below the bounds' ratio makes height the limit, so 3000x6000 becomes 1754x3508,
        // while 4000x3000 becomes 2480x1860.
        if (ratio < ANALYSE_WIDTH.toFloat() / ANALYSE_HEIGHT) {
            val newWidth = (ANALYSE_HEIGHT * ratio).toInt()

            size = Size(newWidth, ANALYSE_HEIGHT)
        } else {
            val newHeight = (ANALYSE_WIDTH / ratio).toInt()

            size = Size(ANALYSE_WIDTH, newHeight)
        }
    }

    return size
}

/**
 * Megabytes to bytes, e.g. 20 gives 20,971,520.
 */
fun Long.sizeInBytes(): Long = this * 1024 * 1024
