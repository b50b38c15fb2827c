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
