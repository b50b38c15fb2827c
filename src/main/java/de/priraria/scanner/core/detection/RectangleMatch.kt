/*
 * Pairs one detected quadrilateral with the score and later matches that RectangleFunnel recounts
 * during add.
 */
package de.priraria.scanner.core.detection

import de.priraria.scanner.core.Quadrilateral

class RectangleMatch(var rectangle: Quadrilateral) {
    var matchingScore = 0
    val matchingRectangles: MutableList<Quadrilateral> = mutableListOf()
    fun rectangleMatches(comparableRectangle: Quadrilateral, matchingThreshold: Double): Boolean {
        return rectangle.isWithinDistance(comparableRectangle, matchingThreshold)
    }
}
