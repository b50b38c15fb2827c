/*
 * One table cell: nullable row and column indexes, its control and its column title.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class EuroTableEditColModel(
    val rowIndex: Int?,
    val colIndex: Int?,
    val control: ControlModel?,
    val colTitle: String?
)
