/*
 * Models a table control as a ControlModel whose value is an optional list of row models, adding
 * only the isStaticTable flag.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * Passes each argument straight to ControlModel, renaming appearanceModel to appearance, and
 * always sets isFocusable to true. The value list may hold an empty row and a sum row;
 * hasSingleEmptyValueRow filters both out before it checks for exactly one remaining row that
 * equals an empty row.
 */
class TableViewModel(
    type: ControlTypeResult,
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
    hasOnlyIgnoredPlausis: Boolean
) : ControlModel(
    type = type,
    value = value,
    name = name,
    controlState = controlState,
    label = label,
    controlContext = controlContext,
    dialogPath = dialogPath,
    updateState = updateState,
    dueState = dueState,
    isEnabled = isEnabled,
    appearance = appearanceModel,
    isFocusable = true,
    indexModel = indexModel,
    plausis = plausis,
    state = state,
    hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis
)
