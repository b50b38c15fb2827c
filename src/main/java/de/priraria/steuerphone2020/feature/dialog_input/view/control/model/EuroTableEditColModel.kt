/*
 * Places one optional control, with optional title, at a table row and column.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class EuroTableEditColModel(val rowIndex: Int?, val colIndex: Int?, val control: BaseControlModel?, val colTitle: String?)
