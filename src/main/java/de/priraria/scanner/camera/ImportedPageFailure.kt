/*
 * Reports ERROR_GENERIC when an imported URI could not become a page.
 */
package de.priraria.scanner.camera

internal fun importedPageFailure(completion: (BscAddPageResult) -> Unit) {
    completion(BscAddPageResult.ERROR_GENERIC)
}
