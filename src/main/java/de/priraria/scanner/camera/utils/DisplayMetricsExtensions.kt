/*
 * Derives camera sizing from the screen. getDisplayMetrics measures the usable window area, and
 * getClosestFittingCameraAspectRatio picks the CameraX ratio nearest a size's long-to-short ratio.
 * getScreenFittingResolution cuts the largest 4:3 or 16:9 size out of a given size; the Int
 * overload accepts the AspectRatio constant chosen by the former.
 */
package de.priraria.scanner.camera.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import androidx.camera.core.AspectRatio
import logging.AppLogger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

const val RATIO_4_3_VALUE = 4.0 / 3.0
const val RATIO_16_9_VALUE = 16.0 / 9.0

fun android.util.Size.getClosestFittingCameraAspectRatio(): Int {
    // The long side is divided by the short side, so orientation doesn't matter: 1080x2400 gives
    // 2.22, which is 0.44 from 16:9 and 0.89 from 4:3, so RATIO_16_9 wins; exact ties go to 4:3.
    val previewRatio = max(width, height).toDouble() / min(width, height)
    return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
        AspectRatio.RATIO_4_3
    } else {
        AspectRatio.RATIO_16_9
    }
}

fun getDisplayMetrics(activity: Activity?): android.util.Size {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val wm = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val wmm = wm?.currentWindowMetrics
        if (wmm != null) {
            val insets = wmm
                .windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            // System bar insets are subtracted even while the bars are hidden; a null activity or
            // window manager yields 0x0.
            val width = wmm.bounds.width() - insets.left - insets.right
            val height = wmm.bounds.height() - insets.top - insets.bottom
            android.util.Size(width, height)
        } else {
            android.util.Size(0, 0)
        }
    } else {
        @Suppress("DEPRECATION")
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        android.util.Size(metrics.widthPixels, metrics.heightPixels)
    }
}

/**
 * Any value other than AspectRatio.RATIO_16_9 is treated as 4:3.
 */
fun android.util.Size.getScreenFittingResolution(ratio: Int): android.util.Size {
    return getScreenFittingResolution(
        if (ratio == AspectRatio.RATIO_16_9) {
            Ratio.RATIO_16_9
        } else {
            Ratio.RATIO_4_3
        }
    )
}

fun android.util.Size.getScreenFittingResolution(ratio: Ratio): android.util.Size {
    // Height is width times the ratio, so the long side is taken as the height: Size(1080, 1800)
    // at 16:9 wants 1920, which exceeds 1800, so it falls back to 1800 high by 1012 wide after
    // truncation.
    var width = this.width
    var height = when (ratio) {
        Ratio.RATIO_4_3 -> {
            width * RATIO_4_3_VALUE
        }

        Ratio.RATIO_16_9 -> {
            width * RATIO_16_9_VALUE
        }
    }.toInt()
    // If the height for the full width does not fit, use the full height and shrink the width
    if (height > this.height) {
        height = this.height
        width = when (ratio) {
            Ratio.RATIO_4_3 -> {
                height / RATIO_4_3_VALUE
            }

            Ratio.RATIO_16_9 -> {
                height / RATIO_16_9_VALUE
            }
        }.toInt()
    }
    AppLogger.withTag("scanner_camera_x").log("getScreenFittingResolution: $width x $height")
    return android.util.Size(width, height)
}
