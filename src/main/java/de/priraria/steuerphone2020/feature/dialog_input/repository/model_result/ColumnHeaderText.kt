package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Pairs header text with a visibility flag; both default to null.
 */
data class ColumnHeaderText(
    val text: String? = null,
    val visible: Boolean? = null
)
