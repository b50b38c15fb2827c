/*
 * Control model for an action button that adds no fields or behaviour and passes every constructor
 * argument, in the same order, to ControlModel.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

class ActionButtonModel(
    type: ControlTypeResult,
    value: Any?,
    name: String,
    controlState: ControlState,
    label: LabelFieldModel?,
    controlContext: ControlContext,
    dialogPath: String,
    updateState: UpdateStatus?,
    dueState: DueState?,
    isEnabled: Boolean,
    appearance: AppearanceModel?,
    isFocusable: Boolean = false,
    indexModel: IndexModel,
    plausis: List<PlausiModel>,
    state: StateModel?,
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
    isFocusable,
    indexModel,
    plausis,
    state,
    hasOnlyIgnoredPlausis
)
