/*
 * Collects display settings for a table. Every field is nullable and defaults to null, so a
 * setting that was not supplied stays distinct from false, zero or an empty list.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class TableViewAppearance(
    val tooltips: List<Tooltip>? = null,
    val necessarySymbol: Boolean? = null,
    val disable: Boolean? = null,
    val tflags: List<String>? = null,
    val sumflags: List<String>? = null,
    val showPrintTableCheckbox: Boolean? = null,
    val hideDeleteAllEntriesButton: Boolean? = null,
    val fixSize: Boolean? = null,
    val numRows: Int? = null,
    val dataType: DataType? = null
)
