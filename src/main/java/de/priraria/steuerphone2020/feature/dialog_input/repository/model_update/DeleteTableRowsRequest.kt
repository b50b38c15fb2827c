/*
 * Names a table control by dialogPath and controlName, plus the indices of the rows to delete;
 * calculateTaxAmount defaults to true.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

data class DeleteTableRowsRequest(
    val checkPostEdit: Boolean? = null,
    val responseOnlyChanges: Boolean,
    val calculateTaxAmount: Boolean = true,
    val controlName: String,
    val dialogPath: String,
    val rows: List<Int>,
)
