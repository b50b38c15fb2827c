/*
 * Builds a callback that stores a text-analysis result on textDetected and always reports
 * OK_REVIEW.
 */
package de.priraria.scanner.camera

import de.priraria.scanner.camera.ocr.TextAnalyserResult
import de.priraria.scanner.core.BuhlPage

internal fun textAnalyserResultHandler(newPage: BuhlPage, completion: (BscAddPageResult) -> Unit): (TextAnalyserResult) -> Unit =
        { textAnalyserResult ->
    if (textAnalyserResult == TextAnalyserResult.ERROR) {
        newPage.textDetected = null
    } else if (textAnalyserResult == TextAnalyserResult.NO_TEXT) {
        newPage.textDetected = false
    } else if (textAnalyserResult == TextAnalyserResult.TEXT) {
        newPage.textDetected = true
    }

    completion(BscAddPageResult.OK_REVIEW)
}
