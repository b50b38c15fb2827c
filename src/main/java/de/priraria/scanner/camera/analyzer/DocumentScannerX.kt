/*
 * Adapts the shared scanning pipeline to CameraX image analysis. analyze receives each ImageProxy,
 * and analysePicture runs rectangle detection on the proxy's underlying image using the frame's
 * rotation before the result reaches the funnel. closeFrame closes the proxy once the pipeline has
 * reported the frame.
 */
package de.priraria.scanner.camera.analyzer

import android.annotation.SuppressLint
import android.util.Size

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import de.priraria.scanner.camera.ocr.TextAnalyserQuadResult
import de.priraria.scanner.core.Quadrilateral
import de.priraria.scanner.core.detection.CameraPicture

/***
 * The AnalyzerUseCase needs an "Analyzer" with an analyze function that includes the image and a close function.
 */
class DocumentScannerX(
    listener: ((CameraPicture?,
                Quadrilateral?,
                sourceImageSize: Size?,
                trigger: Boolean,
                progress: Double,
                framesPerSecond: Double) -> Unit)? = null,
    ocrActive: Boolean = false,
) : AbstractDocumentScanner(listener,
    ocrActive), ImageAnalysis.Analyzer {

    /**
     * The suppression covers ImageProxy.image, which CameraX marks as an experimental API.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun <A> analysePicture(analysePicture: A) {

        if (analysePicture !is ImageProxy) return

        analysePicture.image?.also { image ->
            val rectangleResult = rectangleDetection?.detectRectangle(image, analysePicture.imageInfo.rotationDegrees)
            // When there is no detector or no quadrilateral, the elvis branch still sends the
            // result to the funnel so it can decide what to show.
            rectangleResult?.quadrilateral?.let { quad ->
                if (documentContoursToDisplay == null && ocrActive && textAnalyser != null) {
                    textAnalyser.checkImageForTextWithQuad(image,
                        analysePicture.imageInfo.rotationDegrees,
                        quad) { textAnalyserResult ->
                        when (textAnalyserResult) {
                            TextAnalyserQuadResult.TEXT_IN_RECT -> {
                                checkRectangleResultWithFunnel(rectangleResult, analysePicture)
                            }

                            TextAnalyserQuadResult.ERROR -> checkRectangleResultWithFunnel(rectangleResult, analysePicture)
                            else -> returnEmpty(analysePicture)
                        }
                    }
                } else {
                    // When contours are already displayed or OCR is off, the detection goes
                    // straight to the funnel.
                    checkRectangleResultWithFunnel(rectangleResult, analysePicture)
                }
            } ?: checkRectangleResultWithFunnel(rectangleResult, analysePicture)
        }
    }

    /**
     * Only ImageProxy frames are closed here; CameraX gives the analyzer no new frame until the
     * current proxy is closed.
     */
    override fun <A> closeFrame(analysePicture: A?) {
        if (analysePicture is ImageProxy) analysePicture.close()
    }

    /**
     * CameraX calls this for each frame. It enters the shared pipeline, which closes the proxy
     * itself when no listener is registered.
     */
    override fun analyze(imageProxy: ImageProxy) {
        startAnalyze(imageProxy)
    }
}
