/*
 * Holds one euro table row for display, with reduced-view and full column lists, optional print
 * data, a label, and flags for empty, sum and error-badge rows.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.RowOverviewDescription

/**
 * The column lists, dueState, rowIndex and index are var, so they can be reassigned after
 * construction; dueState and index are null when not passed.
 */
data class EuroTableEditRowModel (
    var reducedViewCols: List<EuroTableEditReducedViewColModel>?,
    var cols: List<EuroTableEditColModel>?,
    var dueState: DueState? = null,
    val isEmptyRow: Boolean,
    val printModel: EuroTablePrintModel?,
    var rowIndex : Int,
    val label: String,
    val isSumRow: Boolean,
    val equalsEmptyRow: Boolean?,
    val showErrorBadge: Boolean,
    val rowOverviewDescription: RowOverviewDescription?,
    var index : Int? = null

)
