/*
 * Runs document detection on a page, then sends the page's original image to the text analyser. If
 * the page ends up with a quadrilateral, the quad-aware check runs with a handler from
 * textAnalyserQuadHandler. Otherwise the plain check runs with a handler from
 * textAnalyserResultHandler. Either handler receives the caller's completion.
 */
package de.priraria.scanner.camera

import androidx.lifecycle.viewModelScope
import de.priraria.scanner.core.BuhlPage
import de.priraria.scanner.core.Quadrilateral
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun ScannerViewModel.processPage(
    newPage: BuhlPage,
    lastAutoDetectedQuadrilateral: Quadrilateral?,
    fromImport: Boolean,
    completion: (BscAddPageResult) -> Unit
) {
    // This return value is only forwarded as documentWasDetected. The branch below is chosen by
    // newPage.quadrilateral instead.
    val quadFoundInPage = newPage.detectDocument(app, lastAutoDetectedQuadrilateral)

    // if a quadrilateral was found, call checkUriForTextWithQuad with uriOriginal and quadrilateral
    newPage.quadrilateral?.let { quad ->
        textAnalyser.checkUriForTextWithQuad(
            context = app,
            uri = newPage.uriOriginal,
            quadrilateral = quad,
            fromImport = fromImport,
            completion = textAnalyserQuadHandler(
                newPage = newPage,
                model = this,
                completion = completion,
                quadNonNull = quad,
                fromImport = fromImport,
                documentWasDetected = quadFoundInPage
            )
        )
    } ?: run {
        // no quadrilateral found in page
        // call checkUriForText with uriOriginal on the main thread
        viewModelScope.launch(Dispatchers.Main) {
            // Launched in viewModelScope, so processPage returns without waiting for this check.
            // The quad branch, by contrast, is called directly in the current coroutine.
            textAnalyser.checkUriForText(
                context = app,
                uri = newPage.uriOriginal,
                completion = textAnalyserResultHandler(
                    newPage = newPage,
                    completion = completion
                )
            )
        }
    }

}
