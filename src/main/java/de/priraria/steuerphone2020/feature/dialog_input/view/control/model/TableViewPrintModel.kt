/*
 * Holds two immutable flags for a table: whether the value is printed and whether the print-table
 * checkbox is shown.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class TableViewPrintModel(val printValue: Boolean, val showPrintTableCheckbox: Boolean) {

}
