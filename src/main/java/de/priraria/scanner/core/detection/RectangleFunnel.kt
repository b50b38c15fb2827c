/*
 * Turns a stream of detected document quadrilaterals into a steadier outline and an auto-scan
 * signal. Each add call buffers the new rectangle and recounts which buffered rectangles lie
 * within the matching threshold of each other. It then picks the best-connected one and reports
 * the average of its matches through the completion callback. The buffer, a miss counter and a
 * pass counter persist between calls, so results depend on call order until
 * resetDetectedRectangles clears them.
 */
package de.priraria.scanner.core.detection

import android.graphics.Point
import de.priraria.scanner.core.AngleValidation
import de.priraria.scanner.core.Quadrilateral
import logging.AppLogger
import kotlin.math.min

class RectangleFunnel(var settings: FunnelSettings) {

    /**
     * Recent detections, oldest first; add trims from the front once the size exceeds
     * maxNumberOfRectangles.
     */
    private var rectangles = mutableListOf<RectangleMatch>()
    /**
     * Consecutive forgiven calls; zeroed whenever a stable match is found.
     */
    private var noRectangleCount = 0
    /**
     * Consecutive stable matches with a valid angle; add divides it by autoScanThreshold for the
     * progress value and auto-scans once it reaches the threshold.
     */
    private var currentAutoScanPassCount = 0.0


    /**
     * Find the rectangle that matches all others the most.
     */
    private fun bestRectangle(): RectangleMatch? {
        var matchingRect: RectangleMatch? = null
        for (rectangle in rectangles) {
            // Strict comparison keeps the earliest rectangle on equal scores; an empty buffer
            // yields null.
            if (matchingRect == null || rectangle.matchingScore > matchingRect.matchingScore) {
                matchingRect = rectangle
            }
        }
        return matchingRect
    }

    /**
     * Pick the rectangle that is closer to our current rectangle
     */
    private fun breakTie(
        rect1: RectangleMatch,
        rect2: RectangleMatch,
        currentRectangle: Quadrilateral
    ): RectangleMatch {
        val distance1Match =
            rect1.rectangle.isWithinDistance(currentRectangle, settings.matchingThreshold)

        val distance2Match =
            rect2.rectangle.isWithinDistance(currentRectangle, settings.matchingThreshold)

        // rect2 wins only when it alone lies within matchingThreshold of currentRectangle; if both
        // or neither do, rect1 is kept.
        if (!distance1Match && distance2Match) {
            return rect2
        }

        return rect1
    }

    /**
     * Reset all the matching scores of the rectangles
     */
    private fun resetMatchingScores() {
        try {
            for (rect in rectangles) {
                // Each rectangle counts itself, so scores restart at 1 before
                // updateRectangleMatches adds one per matching pair.
                rect.matchingScore = 1
                rect.matchingRectangles.clear()
            }
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Average the corners of the given quadrilaterals into a new quadrilateral.
     */
    private fun averageQuadliteral(
        rectangles: List<Quadrilateral>
    ): Quadrilateral {
        val mutableList: MutableList<Point> = ArrayList(4)
        for (i in 0..3) {
            mutableList.add(Point(0, 0))
        }
        val quadrilateral = Quadrilateral(mutableList)
        for (arg in rectangles) {
            var i = 0
            for (corner in quadrilateral.corners) {
                corner.x += arg.corners[i].x
                corner.y += arg.corners[i].y
                i++
            }
        }
        // Integer division truncates: x values 10, 11 and 13 sum to 34 and average to 11. An empty
        // list divides by zero, which add catches and reports as SHOW_NOTHING.
        for (corner in quadrilateral.corners) {
            corner.x /= rectangles.size
            corner.y /= rectangles.size
        }
        return quadrilateral
    }

    /**
     * Determine whether the rectangle should be forgiven for not finding a match or not. Up to four
     * consecutive misses are forgiven, after that the counters are reset.
     */

    private fun shouldForgiveNoRectangleMatch(): Boolean {
        // Counts 0 to 3 are forgiven; the fifth consecutive call resets both counters and returns
        // false, after which forgiveness starts over.
        return if (noRectangleCount > 3) {
            noRectangleCount = 0
            currentAutoScanPassCount = 0.0
            false
        } else {
            noRectangleCount++
            true
        }
    }

    /**
     * Check all the buffered rectangles against each other and update their matching score.
     */

    private fun updateRectangleMatches() {
        resetMatchingScores()
        try {
            // Each pair is compared once. Both gain a point, but only the earlier one records the
            // later rectangle: with A, B and C all matching, every score is 3, A lists B and C, B
            // lists C, C lists nothing, so bestRectangle picks A.
            rectangles.forEachIndexed { x_index, x ->
                rectangles.forEachIndexed { y_index, y ->
                    if (y_index > x_index &&
                        x.rectangleMatches(y.rectangle, settings.matchingThreshold)
                    ) {
                        x.matchingScore += 1
                        x.matchingRectangles.add(y.rectangle)
                        y.matchingScore += 1
                    }
                }
            }


        } catch (e: Exception) {

        }
    }

    fun add(
        rectangle: Quadrilateral?, imageRect: Quadrilateral?,
        completion: (AddResult, Quadrilateral?, Double) -> Unit
    ) {

        try {

            var isInvalidRectangle =
                rectangle?.rectAngleValid == AngleValidation.INVALID_RECTANGLE_ANGLE

            val autoShootProgress = if (isInvalidRectangle) {
                // we set it to 0 since the rect angle is invalid
                0.0
            } else {
                // Uses the pass count before this call's update, capped at 1: 15 passes at
                // threshold 30 give 0.5.
                min(currentAutoScanPassCount / settings.autoScanThreshold, 1.0)
            }

            if (rectangle == null) {
                if (shouldForgiveNoRectangleMatch() && imageRect != null) {
                    // The caller's imageRect is mutated to drop its angle validity before being
                    // shown as a fallback.
                    imageRect.rectAngleValid = null
                    completion(AddResult.SHOW_ONLY, imageRect, autoShootProgress)
                } else {
                    completion(
                        AddResult.SHOW_NOTHING,
                        null,
                        0.0
                    )
                }
                return
            }

            val match = RectangleMatch(rectangle)
            rectangles.add(match)

            // Checked before trimming, so nothing is shown until the buffer first holds
            // minNumberOfRectangles entries.
            if (rectangles.size < settings.minNumberOfRectangles) {
                completion(AddResult.SHOW_NOTHING, null, 0.0)
                return
            }

            // Clear out a rectangle from the buffer if it's full and we add a new one
            if (rectangles.size > settings.maxNumberOfRectangles) rectangles.removeAt(0)
            updateRectangleMatches()

            val matchingRect = bestRectangle()
            if (matchingRect != null) {

                // Counts only the later rectangles the best match recorded, not the match itself.
                if (matchingRect.matchingRectangles.size < settings.minNumberOfMatches) {
                    // bestRectangle has not enough match, so there is a low probability, that it is correct
                    completion(AddResult.SHOW_NOTHING, null, 0.0)
                } else if (imageRect == null || !matchingRect.rectangle.isWithinDistance(
                        imageRect,
                        settings.autoScanMatchingThreshold
                    )
                ) {
                    // The candidate disagrees with imageRect or there is none; it is still shown
                    // for up to four such calls.
                    if (shouldForgiveNoRectangleMatch()) {
                        val averagedRectangle = averageQuadliteral(matchingRect.matchingRectangles)
                        averagedRectangle.rectAngleValid = rectangle.rectAngleValid
                        completion(AddResult.SHOW_ONLY, averagedRectangle, autoShootProgress)
                    } else {
                        completion(
                            AddResult.SHOW_NOTHING,
                            null,
                            0.0
                        )
                    }
                } else {
                    noRectangleCount = 0
                    // An invalid angle restarts the count even though the outline still matches.
                    if (isInvalidRectangle) {
                        currentAutoScanPassCount = 0.0
                    } else {
                        currentAutoScanPassCount += 1.0
                    }

                    AppLogger
                        .tag("scanner_overlay")
                        .log("currentAutoScanPassCount $currentAutoScanPassCount")

                    // The pass count is not reset here, so later stable calls keep returning
                    // SHOW_AND_AUTO_SCAN until a reset, an invalid angle or a fifth miss clears
                    // it.
                    if (currentAutoScanPassCount >= settings.autoScanThreshold) {
                        completion(
                            AddResult.SHOW_AND_AUTO_SCAN,
                            averageQuadliteral(matchingRect.matchingRectangles),
                            autoShootProgress
                        )
                    } else {
                        val averagedRectangle =
                            averageQuadliteral(matchingRect.matchingRectangles)
                        averagedRectangle.rectAngleValid = rectangle.rectAngleValid

                        completion(AddResult.SHOW_ONLY, averagedRectangle, autoShootProgress)
                    }
                }
            } else {
                completion(AddResult.SHOW_NOTHING, null, 0.0)
            }
        } catch (e: Exception) {
            // Buffer and counters keep whatever state they reached before the exception.
            completion(
                AddResult.SHOW_NOTHING,
                null,
                0.0
            )
        }
    }

    fun resetDetectedRectangles() {
        rectangles.clear()
        noRectangleCount = 0
        currentAutoScanPassCount = 0.0
        // Restores the default threshold, replacing any value set from the frame rate.
        settings.autoScanThreshold = 30
    }

    fun updateAutoShotAccordingToFps(fps: Int) {
        // Threshold follows the frame rate with a floor of 10: 6 fps gives 10, 24 fps gives 24.
        settings.autoScanThreshold = if (fps <= 10) 10 else fps
    }

}
