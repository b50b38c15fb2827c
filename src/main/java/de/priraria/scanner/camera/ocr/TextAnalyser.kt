/*
 * Runs ML Kit Latin text recognition on an image, taken from a file URI or a camera frame, and
 * reports the outcome through a completion callback rather than a return value. The plain check
 * only says whether any text was found. The quad checks also judge where the recognized blocks lie
 * relative to a Quadrilateral. When fromImport is set, a quad check first tests whether the quad
 * looks like a piece of a larger document, and only then looks for text inside it. Failures while
 * loading the image or during recognition are logged and reported as ERROR.
 */
package de.priraria.scanner.camera.ocr

import android.content.Context
import android.graphics.Point
import android.media.Image
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import de.priraria.scanner.core.Quadrilateral
import de.priraria.scanner.core.utils.hasValidWord
import logging.AppLogger
import java.io.IOException

class TextAnalyser {

    /**
     * A single recognizer client on this instance serves every check, for URIs and camera frames
     * alike.
     */
    val recognizer: TextRecognizer =
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    private fun onFailureQuad(
        exception: java.lang.Exception,
        completion: (TextAnalyserQuadResult) -> Unit
    ) {
        AppLogger.tag("scanner_text").log("onFailure $exception")
        completion(TextAnalyserQuadResult.ERROR)
    }

    private fun onFailure(exception: java.lang.Exception, completion: (TextAnalyserResult) -> Unit) {
        AppLogger.tag("scanner_text").log("onFailure $exception")
        completion(TextAnalyserResult.ERROR)
    }


    /**
     * Reports TEXT_IN_RECT for the first block whose inside test matches insideOfRect, and
     * NO_TEXT_IN_RECT otherwise. Blocks without a bounding box are skipped.
     */
    private fun textInRectangle(
        visionText: Text,
        quad: Quadrilateral,
        insideOfRect: Boolean = true,
        completion: (TextAnalyserQuadResult) -> Unit,
    ) {
        visionText.textBlocks.forEach { block ->
            block.boundingBox?.let { boundingBox ->
                if (quad.isRectInside(boundingBox) == insideOfRect) {
                    completion(TextAnalyserQuadResult.TEXT_IN_RECT)
                    // This is a non-local return out of the inline forEach, so completion runs
                    // exactly once and the NO_TEXT_IN_RECT call below is never reached after a
                    // match.
                    return
                }
            }
        }
        completion(TextAnalyserQuadResult.NO_TEXT_IN_RECT)
    }

    private fun isTextParallelToBorder(visionText: Text, quad: Quadrilateral, insideOfRect: Boolean): Boolean{

        // Only blocks on the requested side that pass hasValidWord are counted. A block without
        // corner points raises numAllBlocks but can never count as parallel. With 5 qualifying
        // blocks, 5 / 2 = 2, so two parallel blocks are enough. With a single qualifying block,
        // that block itself must be parallel because of the > 0 test.
        var numParallelBlocks = 0
        var numAllBlocks = 0
        visionText.textBlocks.forEach { block ->
            block.boundingBox?.let { boundingBox ->
                if (quad.isRectInside(boundingBox) == insideOfRect) {
                    if (block.text.hasValidWord()) {
                        numAllBlocks++
                        block.cornerPoints?.let { cornerPoints ->
                            if (isTextParallelToBorder(cornerPoints)) numParallelBlocks++
                        }
                    }
                }
            }
        }
        //at least one block and at least half of the blocks (rounded down) are parallel to the border
        return numParallelBlocks > 0 && numParallelBlocks >= (numAllBlocks / 2)
    }

    private fun moreTextOutsideThanInside(visionText: Text, quad: Quadrilateral): Boolean {
        var insideText = 0
        var outsideText = 0
        // Weighs text by character count rather than by number of blocks. Blocks that fail
        // hasValidWord or have no bounding box are ignored.
        visionText.textBlocks.forEach { block ->
            block.boundingBox?.let { boundingBox ->
                if (block.text.hasValidWord()) {
                    if (quad.isRectInside(boundingBox)) {
                        insideText += block.text.length
                    } else {
                        outsideText += block.text.length
                    }
                }
            }
        }
        // A tie returns false. For example, 40 characters inside and 40 outside does not count as
        // more outside.
        return outsideText > insideText
    }

    // A block counts as parallel when either its vertical or its horizontal edges are axis-aligned
    private fun isTextParallelToBorder(cornerPoints: Array<Point>): Boolean {
        // Any count of points other than four is rejected. The check then compares the x values of
        // points 0 and 3 and of points 1 and 2, or the y values of points 0 and 1 and of points 2
        // and 3. Equality is exact, so a tilt of a single pixel fails both tests.
        if (cornerPoints.size != 4) return false
        return cornerPoints[0].let { top0 ->
            cornerPoints[3].let { bottom0 ->
                top0.x == bottom0.x && cornerPoints[1].x == cornerPoints[2].x
            }
        } || cornerPoints[0].let { leftp0 ->
            cornerPoints[1].let { rightp0 ->
                leftp0.y == rightp0.y && cornerPoints[2].y == cornerPoints[3].y
            }
        }
    }

    private fun foundRectPartOfBiggerDocument(
        visionText: Text,
        quad: Quadrilateral
    ): Boolean {
        // Passes false to the parallel check so that it looks only at blocks outside the quad.
        return isTextParallelToBorder(visionText, quad, false) || moreTextOutsideThanInside(visionText, quad)
    }

    private fun recognizeText(
        inputImage: InputImage,
        completion: (TextAnalyserResult) -> Unit
    ): Task<Text> =
        recognizer.process(inputImage)
            .addOnSuccessListener { visionText ->
                if (visionText.text.isNotEmpty()) {
                    completion(TextAnalyserResult.TEXT)
                } else {
                    completion(TextAnalyserResult.NO_TEXT)
                }
            }
            .addOnFailureListener { exception ->
                onFailure(exception, completion)
            }


    fun checkUriForText(
        context: Context,
        uri: Uri,
        completion: (TextAnalyserResult) -> Unit
    ) {
        try {
            // fromFilePath can throw IOException when the URI cannot be read. That error goes to
            // the same callback as ERROR, so the caller gets one result on either path.
            val image: InputImage = InputImage.fromFilePath(context, uri)
            recognizeText(image, completion)

        } catch (e: IOException) {
            onFailure(e, completion)
        }
    }

    private fun recognizeText(
        inputImage: InputImage,
        quad: Quadrilateral,
        fromImport: Boolean,
        completion: (TextAnalyserQuadResult) -> Unit
    ) =
        recognizer.process(inputImage)
            .addOnSuccessListener { visionText ->
                if (visionText.text.isNotEmpty()) {
                    // The larger-document test runs only for imports. When it matches, it takes
                    // precedence and returns early, so textInRectangle cannot also call
                    // completion.
                    if (fromImport){
                        if (foundRectPartOfBiggerDocument(visionText, quad)){
                            AppLogger.tag("scanner_text").log("PART_OF_BIGGER_RECT")
                            completion(TextAnalyserQuadResult.PART_OF_BIGGER_RECT)
                            return@addOnSuccessListener
                        }
                    }
                    // Relies on the default insideOfRect = true, which looks for a block whose
                    // bounding box lies inside the quad.
                    textInRectangle(visionText, quad = quad, completion = completion)
                } else {
                    completion(TextAnalyserQuadResult.NO_TEXT)
                }
            }
            .addOnFailureListener { exception ->
                onFailureQuad(exception, completion)
            }


    fun checkUriForTextWithQuad(
        context: Context,
        uri: Uri,
        quadrilateral: Quadrilateral,
        fromImport: Boolean = false,
        completion: (TextAnalyserQuadResult) -> Unit
    ) {
        try {
            val image: InputImage = InputImage.fromFilePath(context, uri)
            recognizeText(image, quadrilateral, fromImport, completion)

        } catch (e: IOException) {
            onFailureQuad(e, completion)
        }
    }

    fun checkImageForTextWithQuad(
        image: Image,
        rotationDegrees: Int,
        quadrilateral: Quadrilateral,
        fromImport: Boolean = false,
        completion: (TextAnalyserQuadResult) -> Unit
    ) : Task<Text> {
        // The frame is wrapped together with its rotation. This path has no IOException branch,
        // and the recognition Task is returned so the caller can wait on it or chain to it.
        val visionImage = InputImage.fromMediaImage(image, rotationDegrees)
        return recognizeText(visionImage, quadrilateral, fromImport, completion)
    }

}
