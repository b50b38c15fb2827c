/*
 * Models one displayed euro table row with optional reduced and full column lists, a due state,
 * print data, a label and sum or empty-row flags.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.RowOverviewDescription

/**
 * The column lists, dueState and rowIndex are var, so they can be reassigned after construction,
 * which changes the generated equals and hashCode.
 */
data class EuroTableEditRowModel(
    var reducedViewCols: List<EuroTableEditReducedViewColModel>?,
    var cols: List<EuroTableEditColModel>?,
    var dueState: DueState? = null,
    val isEmptyRow: Boolean,
    val printModel: EuroTablePrintModel?,
    var rowIndex: Int,
    val label: String,
    val isSumRow: Boolean,
    val equalsEmptyRow: Boolean?,
    val showErrorBadge: Boolean,
    val rowOverviewDescription: RowOverviewDescription?,
)
