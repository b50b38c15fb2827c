/*
 * Holds one table row for display: its column view models, the control models per column, due
 * state, print data, position, label, and flags for empty, sum-row and error-badge display.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.RowOverviewDescription

/**
 * Only cols, colControls, dueState and rowIndex are var, so a row can be refilled or renumbered in
 * place while the other fields stay fixed; equalsEmptyRow may be null.
 */
data class TableViewRowModel(
    var cols: ArrayList<TableViewReducedViewColModel> = arrayListOf(),
    val rowOverviewDescription: RowOverviewDescription?,
    var colControls: ArrayList<ControlModel> = arrayListOf(),
    var dueState: DueState? = null,
    val isEmptyRow: Boolean,
    val isSumRow: Boolean,
    val showSumRowHeader: Boolean,
    val printModel: TableViewPrintModel,
    var rowIndex: Int,
    val label: String,
    val showErrorBadge: Boolean,
    val equalsEmptyRow: Boolean?
)
