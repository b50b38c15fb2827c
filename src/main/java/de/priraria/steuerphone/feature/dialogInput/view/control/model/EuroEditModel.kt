/*
 * Control model for a euro edit field. It passes all shared arguments straight to ControlModel and
 * adds only totalDisplayValue, a nullable text kept next to the value.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

class EuroEditModel(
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
    val totalDisplayValue: String?
) : ControlModel(
    type, value, name, controlState, label, controlContext, dialogPath,
    updateState, dueState, isEnabled, appearance, indexModel = indexModel,
    plausis = plausis, state = state, hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis
)
