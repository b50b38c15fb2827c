/*
 * Control model for an autocomplete edit field that narrows the value to a String and adds column
 * settings for the whisper list it offers.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ColumnHeader
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DataTableRow
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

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
    val whisperListColumnCaptions: List<ColumnHeader>?,
    val whisperListColumnLayoutParams: List<Float>,
    hasOnlyIgnoredPlausis: Boolean
) : ControlModel(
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
