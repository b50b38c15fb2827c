/*
 * Outcomes of adding a scanned page: two success kinds and three error kinds.
 */
package de.priraria.scanner.camera

enum class BscAddPageResult {
    OK_REVIEW,
    OK_CROPPING,
    ERROR_GENERIC,
    ERROR_OOM,
    ERROR_OOM_ADD
}
