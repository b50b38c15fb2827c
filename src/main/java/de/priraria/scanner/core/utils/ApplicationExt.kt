/*
 * Measures screen and system-bar sizes for the app, mixing dp and pixel results. Bar heights come
 * from platform dimen resources converted to dp. hasSoftKeys compares the real display size with
 * the usable one to decide whether a navigation bar is counted. On API 30 and later, window
 * metrics and system-bar insets are used; older releases read deprecated Display metrics.
 */
package de.priraria.scanner.core.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager

/**
 * Looks up a platform dimen by name and returns it in dp, truncated, so 63 px at density 2.625
 * gives 24. A null receiver or an unknown name gives 0.
 */
fun Application?.getHeightFromResource(identifierName: String): Int {
    this ?: return 0

    val resourceId = resources.getIdentifier(identifierName, "dimen", "android")

    if (resourceId > 0) {
        val sizeInPx = resources.getDimensionPixelSize(resourceId).toFloat()
        val density = resources.displayMetrics.density

        return (sizeInPx / density).toInt()
    }
    return 0
}

fun Application.getNavigationBarHeight(): Int {
    return if (hasSoftKeys()) getHeightFromResource("navigation_bar_height") else 0
}

/**
 * Returns pixels. On older releases, the bar height from getSystemBarsHeight is in dp, so it is
 * multiplied back by density before subtracting. If barsAreTransparent is true, nothing is
 * subtracted on that path.
 */
fun Application.getScreenHeightInPixel(barsAreTransparent: Boolean): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
        val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

        windowMetrics.bounds.height() - insets.top - insets.bottom
    } else {
        val displayMetrics = DisplayMetrics()

        @Suppress("DEPRECATION")
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)

        val navigationHeight = (getSystemBarsHeight(barsAreTransparent) * displayMetrics.density).toInt()

        displayMetrics.heightPixels - navigationHeight
    }
}

fun Application.getStatusBarHeight(): Int {
    return getHeightFromResource("status_bar_height")
}

/**
 * Gives the dp height of bars that take screen space. It is 0 for a null receiver or transparent
 * bars, otherwise the status bar plus, with soft keys, the navigation bar.
 */
fun Application?.getSystemBarsHeight(barsAreTransparent: Boolean): Int = this?.let {
    val navigationHeight = if (barsAreTransparent) 0 else
        if (it.hasSoftKeys()) it.getStatusBarHeight() + it.getNavigationBarHeight() else it.getStatusBarHeight()

    navigationHeight
} ?: 0


fun Application.getUsableScreenWidth(): Int {
    val widthPixel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
        val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

        windowMetrics.bounds.width() - insets.left - insets.right
    } else {
        val displayMetrics = DisplayMetrics()

        @Suppress("DEPRECATION")
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)

        displayMetrics.widthPixels
    }
    // The pixel width, with left and right insets removed on API 30 and later, is converted to dp
    // here.
    val density = resources.displayMetrics.density

    return (widthPixel / density).toInt()
}

fun Application.hasSoftKeys(): Boolean {
    @Suppress("DEPRECATION")
    val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val realMetrics = DisplayMetrics()

    @Suppress("DEPRECATION")
    display.getRealMetrics(realMetrics)

    val realWidth: Int = realMetrics.widthPixels
    val realHeight: Int = realMetrics.heightPixels

    val displayMetrics = DisplayMetrics()

    @Suppress("DEPRECATION")
    display.getMetrics(displayMetrics)

    val displayWidth = displayMetrics.widthPixels
    val displayHeight = displayMetrics.heightPixels

    // Soft keys are assumed whenever the usable area is smaller than the real display in either
    // dimension.
    return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0
}
