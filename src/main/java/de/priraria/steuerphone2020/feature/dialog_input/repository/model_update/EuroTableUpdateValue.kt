/*
 * Describes one edited table cell by column and row, with an untyped cell value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

data class EuroTableUpdateValue(
    val cellModel: Any?,
    val editedCol: Int,
    val editedRow: Int,
    val wholeTableResponse: Boolean,
)
