package de.priraria.scanner.core.utils

import android.graphics.Point
import android.graphics.Rect
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

fun calculateRatioScale(oldWidth: Int, oldHeight: Int, newWidth: Int, newHeight: Int): Pair<Float, Float> {
    val widthRatio = newWidth.toFloat().div(oldWidth)
    val heightRatio = newHeight.toFloat().div(oldHeight)

    return Pair(widthRatio, heightRatio)
}

/**
 * Crop with would crop the picture inside a view with the assumption
 * that x-axis should be from left to right (no overlapping)
 */
fun calculateRatioScaleCrop(oldWidth: Int, oldHeight: Int, newWidth: Int, newHeight: Int): Float {
    var widthRatio = newWidth.toFloat().div(oldWidth)
    val heightRatio = newHeight.toFloat()

    if (oldHeight * widthRatio < heightRatio) {
        widthRatio = heightRatio.div(oldHeight)
    }

    return widthRatio
}

/**
 * These four measures expect the TL, TR, BL, BR order produced by sortCorners.
 */
fun List<Point>.getMaxHeight(): Int {
    return max(this[2].y - this[0].y, this[3].y - this[1].y)
}

fun List<Point>.getMaxWidth(): Int {
    return max(this[1].x - this[0].x, this[3].x - this[2].x)
}

fun List<Point>.getMinHeight(): Int {
    return min(this[2].y - this[0].y, this[3].y - this[1].y)
}

fun List<Point>.getMinWidth(): Int {
    return min(this[1].x - this[0].x, this[3].x - this[2].x)
}

/**
 * Returns a list of scaled corners.
 *
 * It will create a new array, and won't touch the original one.
 *
 * @receiver        a list of [Point] of TL,TR,BL,BR corners of an image
 * @param ratio     IT is CALCULATED AS NEW / OLD
 *
 */
fun List<Point>.getScaledCorners(ratio: Pair<Float, Float>): List<Point> {
    // ratio.first scales x and ratio.second scales y; results are truncated toward zero.
    val output = mutableListOf<Point>()

    for (point in this) {
        output.add(Point(point.x.times(ratio.first).toInt(), point.y.times(ratio.second).toInt()))
    }

    return output
}

/**
 * Moves the points in place; a negative x is clamped to 0, with no upper bound.
 */
fun List<Point>.moveOnXAxis(move: Float) {
    for (point in this) {
        point.x = (point.x + move).let {
            if (it >= 0) {
                it
            } else {
                0f
            }
        }.toInt()
    }
}

fun List<Point>.moveOnYAxis(move: Float) {
    for (point in this) {
        point.y = (point.y + move).let {
            if (it >= 0) {
                it
            } else {
                0f
            }
        }.toInt()
    }
}

/**
 * Needs at least four points; with more, only the four with the smallest y are kept. The result is
 * ordered TL, TR, BL, BR.
 */
fun List<Point>.sortCorners(): List<Point> {
    val result = mutableListOf<Point>()
    val sortedByY = this.sortedWith(kotlin.Comparator { left, right ->
        compareValues(left.y, right.y)
    })
    // Top two sorted by x
    val topSorted = sortedByY.subList(0, 2).sortedWith(kotlin.Comparator { left, right ->
        compareValues(left.x, right.x)
    })
    result.apply {
        add(0, topSorted[0])
        add(1, topSorted[1])
    }
    // Bottom two sorted by x
    val bottomSorted = sortedByY.subList(2, 4).sortedWith(kotlin.Comparator { left, right ->
        compareValues(left.x, right.x)
    })

    result.apply {
        add(2, bottomSorted[0])
        add(3, bottomSorted[1])
    }

    return result
}

/**
 * Represents a surrounding square rect for a circle in the middle
 *
 * @param size is the diameter of the circle
 */
fun Point.surroundingSquare(size: Double): Rect {
    // For an odd diameter the radius is rounded, e.g. 5.0 gives 3 and a 6×6 rect.
    val r = (size.div(2)).roundToInt()
    val x = this.x
    val y = this.y

    return Rect(x - r, y - r, x + r, y + r)
}

/**
 * Returns a list of scaled corners. It will create a new array, and won't touch the original one.
 *
 * The both image should in the same ratio
 *
 * @receiver        a list of [Point] of TL,TR,BL,BR corners of an image
 * @param ratio     If NEW > OLD than SCALE UP, IT SHOULD BE CALCULATED.
 */
fun List<Point>.getScaledCorners(ratio: Float): List<Point> {
    val output = mutableListOf<Point>()

    for (point in this) {
        output.add(Point(point.x.times(ratio).toInt(), point.y.times(ratio).toInt()))
    }

    return output
}
