/*
 * Two flags for printing a table: whether its value is printed and whether the print-table
 * checkbox is shown.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class TableViewPrintModel(
    val printValue: Boolean,
    val showPrintTableCheckbox: Boolean
)
