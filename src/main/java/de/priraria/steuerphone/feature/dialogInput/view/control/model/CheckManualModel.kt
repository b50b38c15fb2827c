/*
 * Holds a checkbox-style control whose value is a Boolean, passing every field unchanged to
 * ControlModel.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * The Boolean value is stored in the base class's untyped value, so readers must cast it back.
 * isFocusable keeps its default of true, and rightLabel stays null because it is never forwarded.
 */
class CheckManualModel(
    type: ControlTypeResult,
    value: Boolean,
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
