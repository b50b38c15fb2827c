/*
 * Describes one table row: its reduced-view columns, its controls, and flags marking empty, sum or
 * error-badge rows. The column list, control list, due state and row index are mutable, and both
 * lists start empty by default.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.RowOverviewDescription

/**
 * equalsEmptyRow is nullable, unlike the other flags, so callers must handle a missing value.
 */
data class TableViewRowModel(
    var cols: ArrayList<TableViewReducedViewColModel> = ArrayList(),
    val rowOverviewDescription: RowOverviewDescription?,
    var colControls: ArrayList<BaseControlModel> = ArrayList(),
    var dueState: DueState? = null,
    val isEmptyRow: Boolean,
    val isSumRow: Boolean,
    val showSumRowHeader: Boolean,
    val printModel: TableViewPrintModel,
    var rowIndex: Int,
    val label: String,
    val showErrorBadge: Boolean,
    val equalsEmptyRow: Boolean?,
)
