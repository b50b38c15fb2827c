/*
 * Holds one sum-row cell: any model object plus an optional visibility flag.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class TableViewSumRowColValueResult(
    val cellModel: Any? = null,
    val visible: Boolean? = null
)
