/*
 * Suspending wrapper that leaves image-file deletion to the page itself.
 */
package de.priraria.scanner.camera

import de.priraria.scanner.core.BuhlPage

suspend fun deletePageImages(page: BuhlPage) {
    page.deleteAllImageFiles()
}
