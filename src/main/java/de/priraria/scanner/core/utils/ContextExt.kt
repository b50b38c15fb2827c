/*
 * Converts between dp and pixels using densityDpi over the 160 dpi baseline, truncating; at 480
 * dpi, 16 dp gives 48 px.
 */
package de.priraria.scanner.core.utils

import android.content.Context
import android.util.DisplayMetrics

fun Context.convertDpToPixel(dp: Int): Int {
    val dpiDensity = resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT

    return (dp * dpiDensity).toInt()
}

fun Context.convertPixelToDp(px: Int): Int {
    val dpiDensity = resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT

    return (px / dpiDensity).toInt()
}
