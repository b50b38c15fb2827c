/*
 * Builds the callback that applies a text-analysis verdict for a quadrilateral to a new page.
 * PART_OF_BIGGER_RECT drops the quad, marks text found, makes a thumbnail and reports review. Any
 * other verdict sets textDetected and decides whether cropping treats the quad as containing text.
 */
package de.priraria.scanner.camera

import androidx.lifecycle.viewModelScope

import de.priraria.scanner.camera.ocr.TextAnalyserQuadResult
import de.priraria.scanner.core.BuhlPage
import de.priraria.scanner.core.Quadrilateral

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun textAnalyserQuadHandler(newPage: BuhlPage, model: ScannerViewModel, completion: (BscAddPageResult) -> Unit,
                            quadNonNull: Quadrilateral, fromImport: Boolean, documentWasDetected: Boolean):
        (TextAnalyserQuadResult) -> Unit =
    { textAnalyserResult ->
        if (textAnalyserResult == TextAnalyserQuadResult.PART_OF_BIGGER_RECT) {
            // With the quadrilateral cleared, no crop is made and only a thumbnail is built before
            // review.
            newPage.quadrilateral = null
            newPage.textDetected = true
            newPage.createThumbnail(model.app)
            model.viewModelScope.launch(Dispatchers.Main) {
                processedPageReview(completion)
            }
        } else {
            // Stays true for ERROR too, so a failed analysis still crops as if text were present;
            // every unlisted result sets it false.
            var quadContainsText = true
            if (textAnalyserResult == TextAnalyserQuadResult.ERROR) {
                newPage.textDetected = null
            } else if (textAnalyserResult == TextAnalyserQuadResult.TEXT_IN_RECT) {
                newPage.textDetected = true
            } else {
                newPage.textDetected = false
                quadContainsText = false
            }

            // Asynchronous page cropping
            model.viewModelScope.launch(Dispatchers.Default) {
                processedPageCropping(
                    newPage,
                    model,
                    quadNonNull,
                    quadContainsText, completion, fromImport, documentWasDetected
                )
            }
        }
    }
