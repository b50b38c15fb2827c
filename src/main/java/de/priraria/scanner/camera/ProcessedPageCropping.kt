/*
 * Builds the page's cropped, enhanced image from the given quadrilateral and then reports the crop
 * result. Because the function suspends, the result is queued only after image creation returns.
 */
package de.priraria.scanner.camera

import androidx.lifecycle.viewModelScope

import de.priraria.scanner.core.BuhlPage
import de.priraria.scanner.core.Quadrilateral

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun processedPageCropping(newPage: BuhlPage, model: ScannerViewModel, quadNonNull: Quadrilateral,
                                  quadContainsText: Boolean, completion: (BscAddPageResult) -> Unit,
                                  fromImport: Boolean, documentWasDetected: Boolean) {

    // Page image enhancement and cropping
    newPage.createCroppedEnhancedImage(
        model.app,
        quadNonNull, false, quadContainsText
    )

    // This posts to Main, so the callback lands on the UI thread even though the text handler
    // calls this on Dispatchers.Default.
    model.viewModelScope.launch(Dispatchers.Main) {
        processedPageCropResult(fromImport, documentWasDetected, completion)
    }
}
