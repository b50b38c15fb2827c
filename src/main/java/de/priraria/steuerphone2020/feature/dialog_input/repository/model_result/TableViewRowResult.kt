/*
 * Mutable table row whose nullable state, column values and overview description each default to
 * null.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class TableViewRowResult(
    var state: DueState? = null,
    var cols: List<TableViewColValueResult>? = null,
    var rowOverviewDescription: RowOverviewDescription? = null
)
