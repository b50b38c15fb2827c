package de.priraria.scanner.camera.entities

import android.graphics.Point

data class Quad(
    val topLeft: Point,
    val topRight: Point,
    val bottomLeft: Point,
    val bottomRight: Point
) {
    /**
     * Corners are listed row by row, not clockwise: the bottom-left corner comes before
     * bottom-right.
     */
    val corners: List<Point>
        get() = listOf(
            topLeft, topRight, bottomLeft, bottomRight
        )
}

/**
 * The page's quad for the review page; a page without one gets the whole image.
 */
fun getQuadFromQuadrilateral(quadrilateral: de.priraria.scanner.core.Quadrilateral?, width: Int, height: Int): Quad =
    quadrilateral?.let { Quad(it.topLeft, it.topRight, it.bottomLeft, it.bottomRight) }
        ?: Quad(Point(0, 0), Point(width, 0), Point(0, height), Point(width, height))
