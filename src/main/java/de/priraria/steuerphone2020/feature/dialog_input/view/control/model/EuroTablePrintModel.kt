package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

/**
 * Die Daten, die für die Druck-Checkbox der Euro-Tabelle relevant sind.
 */
data class EuroTablePrintModel(
    val printValue: Boolean,
    val showPrintTableCheckbox: Boolean,
)
