/*
 * Pairs the print-value flag with whether the print-table checkbox is shown.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class EuroTablePrintModel(
    val printValue: Boolean,
    val showPrintTableCheckbox: Boolean,
)
