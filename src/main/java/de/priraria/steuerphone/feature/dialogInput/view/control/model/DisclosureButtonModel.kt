/*
 * Control model for a disclosure button. It passes every shared control argument unchanged to
 * ControlModel and adds an editing state, a label for the value and the disclosure details. The
 * arguments from indexModel onward are passed by name, so any ControlModel parameters between
 * appearance and indexModel keep their defaults.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus
import de.priraria.core.network.api.modules.shared.entities.EditingState

class DisclosureButtonModel(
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
    hasOnlyIgnoredPlausis: Boolean,
    val editingState: EditingState?,
    var valueLabel: String? = null,
    val disclosureInfo: DisclosureInfo? = null
) : ControlModel(
    type, value, name, controlState, label, controlContext, dialogPath,
    updateState, dueState, isEnabled, appearance,
    indexModel = indexModel, plausis = plausis, state = state,
    hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis
)
