/*
 * Passes an imported page to the view model's page processing with the completion callback and a
 * true flag.
 */
package de.priraria.scanner.camera

import de.priraria.scanner.core.BuhlPage

internal fun importedPageProcessing(model: ScannerViewModel, page: BuhlPage, completion: (BscAddPageResult) -> Unit) {
    model.processPage(page, completion, true)
}
