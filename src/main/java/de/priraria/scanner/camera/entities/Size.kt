package de.priraria.scanner.camera.entities

/**
 * Pixel size of a page image, as the review page reads it.
 */
data class Size(val width: Int, val height: Int)
