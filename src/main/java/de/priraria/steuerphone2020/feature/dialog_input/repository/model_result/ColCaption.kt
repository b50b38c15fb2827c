package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Pairs a caption value with a visibility flag; both default to null.
 */
internal data class ColCaption (
    val value: String? = null,
    val visible: Boolean? = null
)
