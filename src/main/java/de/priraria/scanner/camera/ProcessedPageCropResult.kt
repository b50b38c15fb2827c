/*
 * Picks the result after cropping: only a non-imported page without a detected document asks for
 * cropping; all others go to review.
 */
package de.priraria.scanner.camera

internal fun processedPageCropResult(fromImport: Boolean, documentWasDetected: Boolean, completion: (BscAddPageResult) -> Unit) {
    if (!fromImport && !documentWasDetected) {
        completion.invoke(BscAddPageResult.OK_CROPPING)
    } else {
        completion.invoke(BscAddPageResult.OK_REVIEW)
    }
}
