package de.priraria.scanner.camera

/**
 * Always reports OK_REVIEW; the quad handler posts it on the main thread.
 */
internal fun processedPageReview(completion: (BscAddPageResult) -> Unit) {
    completion.invoke(BscAddPageResult.OK_REVIEW)
}
