package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Data class equality compares the array by reference, not element by element.
 */
internal data class Colmap(val cmap: Array<Cmap>? = null)
