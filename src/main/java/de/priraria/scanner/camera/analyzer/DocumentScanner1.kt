/*
 * Feeds CameraPicture frames from analyze into the shared pipeline, detecting a rectangle on each
 * one and passing the result to the funnel.
 */
package de.priraria.scanner.camera.analyzer

import android.util.Size

import de.priraria.scanner.core.Quadrilateral
import de.priraria.scanner.core.detection.CameraPicture

/***
 * Document scanner that analyses [CameraPicture] frames.
 */
class DocumentScanner1(
    listener: ((CameraPicture?,
                Quadrilateral?,
                sourceImageSize: Size?,
                trigger: Boolean,
                progress: Double,
                framesPerSecond: Double) -> Unit)? = null) : AbstractDocumentScanner(listener, false) {

    var frameIsAnalyzed = false
        private set

    override fun <A> closeFrame(analysePicture: A?) {
        frameIsAnalyzed = false
    }

    override fun <A> analysePicture(analysePicture: A) {
        // Frames of any other type are dropped here without reaching closeFrame.
        if (analysePicture !is CameraPicture) return

        // Without a detector the result is null, and the funnel still receives it and decides what
        // to report.
        val result = rectangleDetection?.detectRectangle(analysePicture)

        checkRectangleResultWithFunnel(result, analysePicture)

    }

    fun analyze(
        cameraPicture: CameraPicture,
    ) {
        startAnalyze(cameraPicture)
    }
}
