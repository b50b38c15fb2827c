/*
 * Groups optional settings for a table view, such as tooltips, string flag lists, a row count and
 * a DataType, all nullable.
 */
package de.priraria.steuerphone.feature.dialogInput.model

import de.priraria.core.network.api.modules.dialog.entities.DataType
import de.priraria.core.network.api.modules.dialog.entities.Tooltip

/**
 * Every property defaults to null, so callers pass only the values they have, and copy() can
 * replace single values while keeping the rest.
 */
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
