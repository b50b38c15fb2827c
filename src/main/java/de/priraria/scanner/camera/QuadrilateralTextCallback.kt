/*
 * Maps a quadrilateral text-check result onto the page's textDetected flag and a hasText choice.
 * It then builds the cropped, enhanced image off the main thread and reports completion on Main.
 */
package de.priraria.scanner.camera

import androidx.lifecycle.viewModelScope
import de.priraria.scanner.camera.ocr.TextAnalyserQuadResult
import de.priraria.scanner.core.BuhlPage
import de.priraria.scanner.core.Quadrilateral
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuadrilateralTextCallback(

    private val page: BuhlPage,
    private val model:ScannerViewModel,
    private val newQuad: Quadrilateral,
    private val completion: (Boolean) -> Unit
) : (TextAnalyserQuadResult) -> Unit {

    override fun invoke(textAnalyserResult: TextAnalyserQuadResult) {
        // An analyser error leaves textDetected null, meaning unknown, but the page is still
        // enhanced as if it had text.
        val pageHasText = when (textAnalyserResult) {
            TextAnalyserQuadResult.NO_TEXT,
            TextAnalyserQuadResult.NO_TEXT_IN_RECT -> {
                page.textDetected = false
                false
            }

            TextAnalyserQuadResult.ERROR -> {
                page.textDetected = null
                true
            }

            else  -> {
                page.textDetected = true
                true
            }

        }
        // Cropping runs on Default. Completion is posted to Main only after cropping returns, and
        // always with true.
        model.viewModelScope.launch(Dispatchers.Default) {
            Timber.tag("scanner_text").d("has text: $pageHasText")
            page.createCroppedEnhancedImage(
                model.app,
                newQuad,
                true,
                pageHasText
            )

            model.viewModelScope.launch(Dispatchers.Main) {
                completion(true)
            }
        }

    }

}
