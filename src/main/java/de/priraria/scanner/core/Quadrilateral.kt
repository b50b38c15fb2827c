/*
 * Holds the four corner points of a detected outline, checks that there are exactly four, sorts
 * them on construction and caches the extreme x and y values of that sorted order. The accessors
 * read indices 0 to 3 as top-left, top-right, bottom-left and bottom-right. The rotation and
 * clockwise orderings depend on that order. Scaling, rotation and display mapping turn the corners
 * into other coordinate spaces through helper extensions, and scaleCorners and rotateCorners write
 * their result back into corners.
 */
package de.priraria.scanner.core

import android.graphics.Point
import android.graphics.Rect

import de.priraria.scanner.core.utils.calculateRatioScale
import de.priraria.scanner.core.utils.calculateRatioScaleCrop
import de.priraria.scanner.core.utils.getMaxHeight
import de.priraria.scanner.core.utils.getMaxWidth
import de.priraria.scanner.core.utils.getMinHeight
import de.priraria.scanner.core.utils.getMinWidth
import de.priraria.scanner.core.utils.getScaledCorners
import de.priraria.scanner.core.utils.moveOnXAxis
import de.priraria.scanner.core.utils.moveOnYAxis
import de.priraria.scanner.core.utils.sortCorners
import de.priraria.scanner.core.utils.surroundingSquare

import java.security.InvalidParameterException

import kotlin.math.abs

/**
 * An object with four corner points representing a Rectangle.
 *
 * @property corners the sorted points: top left, top right, bottom left, bottom right
 */
class Quadrilateral(corners: List<Point>) {
    /**
     * Replaced as a whole by scaleCorners and rotateCorners; the extreme-point fields below keep
     * the values computed in init when that happens.
     */
    var corners: List<Point>
        private set
    var mostRightPoint: Int
        private set
    var mostLeftPoint: Int
        private set
    var mostTopPoint: Int
        private set
    /**
     * Set from outside after construction, as RectangleDetection does from the native result;
     * stays null otherwise.
     */
    var rectAngleValid: AngleValidation? = null
    var mostBottomPoint: Int
        private set

    /**
     * Inclusive bounds test against the cached extremes, so it checks an axis-aligned box around
     * the corners, not the exact four-sided shape.
     */
    fun isRectInside(rect: Rect): Boolean {
        return rect.left >= mostLeftPoint && rect.right <= mostRightPoint &&
                rect.top >= mostTopPoint && rect.bottom <= mostBottomPoint
    }

    /**
     * Matches the target to the source orientation, so the shorter new side goes to the shorter
     * old side. Example: old 1080×1920 (portrait) and new 1920×1080 give newContent 1080 and
     * newLayout 1920, so the ratio is computed toward 1080×1920.
     */
    fun getScaledCorners(oldWidth: Int, oldHeight: Int, newWidth: Int, newHeight: Int): List<Point>  {
        val newContent = if (newHeight < newWidth) newHeight else newWidth
        val newLayout = if (newHeight < newWidth) newWidth else newHeight

        val ratio = calculateRatioScale(
            oldWidth, oldHeight,
            if (oldWidth < oldHeight) newContent else newLayout,
            if (oldWidth < oldHeight) newLayout else newContent
        )
        return corners.getScaledCorners(ratio)
    }

    /**
     * Does nothing when any dimension is null, and corners stay as they were.
     */
    fun scaleCorners(oldWidth: Int?, oldHeight: Int?, newWidth: Int?, newHeight: Int?) {
        if (oldWidth != null && oldHeight != null && newWidth != null && newHeight != null) {
            corners = getScaledCorners(oldWidth, oldHeight, newWidth, newHeight)
        }
    }

    fun getScaledCorners(ratio: Pair<Float, Float>): List<Point> {
        return corners.getScaledCorners(ratio)
    }

    fun getScaledCorners(ratio: Float): List<Point>  {
        return corners.getScaledCorners(ratio)
    }

    /**
     * Parameters are height first. It maps each corner into the rotated frame and picks the source
     * corners in an order that keeps index 0 as the new top-left. Example at 90 with oldHeight
     * 1080: a corner at (100, 900) becomes (1079 − 900, 100) = (179, 100), and the old bottom-left
     * becomes the new top-left.
     */
    fun rotateCorners(oldHeight: Int, oldWidth: Int, rotation: Int) {
        // convert all old coordinates to their new position
        val lastRow = oldHeight - 1
        val lastColumn = oldWidth - 1
        val corners = ArrayList<Point>()
        when (rotation) {
            90 -> {
                corners.add(Point(lastRow - this.corners[2].y, this.corners[2].x))
                corners.add(Point(lastRow - this.corners[0].y, this.corners[0].x))
                corners.add(Point(lastRow - this.corners[3].y, this.corners[3].x))
                corners.add(Point(lastRow - this.corners[1].y, this.corners[1].x))
            }
            // A half turn mirrors both axes, so each slot takes the diagonally opposite corner and
            // the old bottom-right becomes the top-left.
            180 -> {
                corners.add(Point(lastColumn - this.corners[3].x, lastRow - this.corners[3].y))
                corners.add(Point(lastColumn - this.corners[2].x, lastRow - this.corners[2].y))
                corners.add(Point(lastColumn - this.corners[1].x, lastRow - this.corners[1].y))
                corners.add(Point(lastColumn - this.corners[0].x, lastRow - this.corners[0].y))
            }
            // Three quarter turns use (y, lastColumn − x), which sends the old top-right to the
            // new top-left.
            270 -> {
                corners.add(Point(this.corners[1].y, lastColumn - this.corners[1].x))
                corners.add(Point(this.corners[3].y, lastColumn - this.corners[3].x))
                corners.add(Point(this.corners[0].y, lastColumn - this.corners[0].x))
                corners.add(Point(this.corners[2].y, lastColumn - this.corners[2].x))
            }
        }
        this.corners = corners
    }

    /**
     * Pairs corners by index, so both quadrilaterals must use the same sorted order. It returns
     * false at the first corner whose counterpart lies outside the square built around it, and
     * true only if all four pass.
     */
    fun isWithinDistance(otherQuadrilateral: Quadrilateral, distance: Double): Boolean {
        corners.withIndex().forEach {
            if (!it.value.surroundingSquare(distance)
                    .contains(
                        otherQuadrilateral.corners[it.index].x,
                        otherQuadrilateral.corners[it.index].y
                    )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Scales the clockwise corners by the crop ratio, then centres them by shifting half the
     * leftover along the axis with the larger leftover. Example: at ratio 1.08 a 1000×2000 picture
     * becomes 1080×2160 on a 1080×1920 display, so moveX is 0, moveY is −240, and the corners
     * shift by −120 on y.
     */
    fun getScaleCornersForDisplay(
        cornerPictureWidth: Int,
        cornerPictureHeight: Int,
        displayWidth: Int,
        displayHeight: Int
    ): List<Point> {

        //TODO VERIFY THE CONDITION IN THAT IF STATEMENT
        val ratio = calculateRatioScaleCrop(
            cornerPictureWidth,
            cornerPictureHeight,
            displayWidth,
            displayHeight
        )

        // The result is in clockwise order (top-left, top-right, bottom-right, bottom-left), not
        // in the sorted order of corners.
        val scaledCorners = clockwiseCorners.getScaledCorners(ratio)

        //Move corners accordingly
        val moveX = displayWidth - (cornerPictureWidth * ratio)
        val moveY = displayHeight - (cornerPictureHeight * ratio)
        // Only one axis is shifted; the leftover on the other axis is not applied.
        if (abs(moveX) > abs(moveY)) {
            scaledCorners.moveOnXAxis((moveX / 2))
        } else {
            scaledCorners.moveOnYAxis((moveY / 2))
        }

        return scaledCorners
    }

    /**
     * Swaps the last two sorted corners, so the points run around the outline instead of row by
     * row.
     */
    val clockwiseCorners: List<Point>
        get() = listOf(corners[0], corners[1], corners[3], corners[2])

    /**
     * Same clockwise order as clockwiseCorners, given as two-element x,y arrays.
     */
    val clockwiseCornersJni: Array<IntArray>
        get() = arrayOf(
            intArrayOf(corners[0].x, corners[0].y),
            intArrayOf(corners[1].x, corners[1].y),
            intArrayOf(corners[3].x, corners[3].y),
            intArrayOf(corners[2].x, corners[2].y)
        )

    val topLeft: Point
        get() = corners[0]
    val topRight: Point
        get() = corners[1]
    val bottomLeft: Point
        get() = corners[2]
    val bottomRight: Point
        get() = corners[3]

    /**
     * Midpoint of the helpers' maximum and minimum, truncated by integer division.
     */
    val width: Int
        get() {
            return (corners.getMaxWidth() + corners.getMinWidth()) / 2
        }
    val height: Int
        get() {
            return (corners.getMaxHeight() + corners.getMinHeight()) / 2
        }

    /**
     * Rejects anything but exactly four points before sorting; every index-based accessor relies
     * on that count.
     */
    init {
        if (corners.size != 4) {
            throw InvalidParameterException("A Quadrilateral must have exactly four corner Points")
        }
        this.corners = corners.sortCorners()
        // Each extreme compares only the two corners on that side of the sorted order, e.g. the
        // left edge uses indices 0 and 2.
        mostLeftPoint = if (this.corners[0].x < this.corners[2].x) this.corners[0].x else this.corners[2].x
        mostRightPoint = if (this.corners[1].x > this.corners[3].x) this.corners[1].x else this.corners[3].x
        mostTopPoint = if (this.corners[0].y < this.corners[1].y) this.corners[0].y else this.corners[1].y
        mostBottomPoint = if (this.corners[2].y > this.corners[3].y) this.corners[2].y else this.corners[3].y
    }
}
