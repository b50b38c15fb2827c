package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

/**
 * Same shape as ColCaption, with both fields defaulting to null.
 */
internal data class ColumnText (
    val value: String? = null,
    val visible: Boolean? = null
)
