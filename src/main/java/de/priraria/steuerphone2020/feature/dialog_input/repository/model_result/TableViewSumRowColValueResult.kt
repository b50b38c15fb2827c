/*
 * Sum-row cell holding an untyped cell model and a visibility flag, both nullable.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class TableViewSumRowColValueResult(
    val cellModel: Any? = null,
    val visible: Boolean? = null
)
