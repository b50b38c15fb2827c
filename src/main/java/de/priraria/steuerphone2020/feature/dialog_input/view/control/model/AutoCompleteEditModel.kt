/*
 * Describes a text control whose value can be picked from a table of suggestion rows. Shared
 * control data goes to BaseControlModel, while the table shape, selection column, rows, captions
 * and column layout weights stay on this class. The value is narrowed to String?.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ColumnHeaderText
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableRow
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * isFocusable is never passed, so the superclass default applies. That is why every argument after
 * appearance must be named.
 */
class AutoCompleteEditModel(
    type: ControlTypeResult,
    value: String?,
    name: String,
    controlState: ControlState,
    label: LabelFieldModel?,
    controlContext: ControlContext,
    dialogPath: String,
    updateState: UpdateStatus?,
    dueState: DueState?,
    isEnabled: Boolean,
    appearance: AppearanceModel?,
    indexModel: IndexModel,
    plausis: List<PlausiModel>,
    state: StateModel?,

    val dataTableColCount: Int,
    val fromSelectCol: Int,
    val whisperList: List<DataTableRow>?,
    val whisperListColumnCaptions: List<ColumnHeaderText>?,
    val whisperListColumnLayoutParams: Array<Float>,
    hasOnlyIgnoredPlausis: Boolean
) : BaseControlModel(
    type,
    value,
    name,
    controlState,
    label,
    controlContext,
    dialogPath,
    updateState,
    dueState,
    isEnabled,
    appearance,
    indexModel = indexModel,
    plausis = plausis,
    state = state,
    hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis
)
