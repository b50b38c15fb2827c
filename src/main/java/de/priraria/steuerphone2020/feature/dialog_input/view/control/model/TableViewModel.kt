/*
 * Describes a table control whose value is its list of row models, and tests whether that list
 * holds only one empty value row.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * Create a table view model
 */
class TableViewModel(type: ControlTypeResult,
                     value: List<TableViewRowModel>?,
                     name: String,
                     controlState: ControlState,
                     label: LabelFieldModel?,
                     controlContext: ControlContext,
                     dialogPath: String,
                     updateState: UpdateStatus?,
                     dueState: DueState?,
                     isEnabled: Boolean,
                     appearanceModel: AppearanceModel?,
                     indexModel: IndexModel,
                     plausis: List<PlausiModel>,
                     state: StateModel?,
                     val isStaticTable: Boolean,
                     hasOnlyIgnoredPlausis: Boolean) : BaseControlModel(type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearanceModel, false, indexModel, plausis, state, hasOnlyIgnoredPlausis)

/**
 * Negative sentinels; neither matches a zero-based list position.
 */
const val TABLE_VIEW_EMPTY_ROW_INDEX = -1
const val TABLE_VIEW_SUM_ROW_INDEX = -2

/**
 * The cast checks only that value is a List, not its elements; a non-list or null value yields
 * false.
 */
@Suppress("UNCHECKED_CAST")
fun TableViewModel.hasOnlyEmptyValueRow() = (value as? List<TableViewRowModel>)?.filter {
    !it.isEmptyRow && !it.isSumRow
}?.let {
    // Empty and sum rows are dropped first; e.g. [empty, sum, R] with R.equalsEmptyRow true gives
    // true, while zero or two remaining rows, or a null flag, give false.
    it.size == 1 && it[0].equalsEmptyRow == true
} ?: false
