/*
 * Mutable sum row pairing a nullable state with its nullable column values.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class TableViewSumRowResult(
    var state: DueState? = null,
    var cols: List<TableViewSumRowColValueResult>? = null
)
