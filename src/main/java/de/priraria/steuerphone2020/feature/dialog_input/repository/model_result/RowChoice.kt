/*
 * Links a row index to a DataTableLink; neither has a default, so callers must pass both, possibly
 * null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class RowChoice(
    val rowIndex: Int?,
    val dataTableLink: DataTableLink?
)
