/*
 * Adapts the generic control model to checkboxes by narrowing the value to a nullable Boolean.
 * Every other property passes unchanged to the base constructor.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.UpdateStatus

/**
 * The type comes from the caller and is not fixed to a checkbox type here, so the base model keeps
 * whatever type is passed.
 */
class CheckBoxModel(type: ControlTypeResult, value: Boolean?, name: String, controlState: ControlState, label: LabelFieldModel?, controlContext: ControlContext, dialogPath: String, updateState: UpdateStatus?, dueState: DueState?, isEnabled: Boolean, appearance: AppearanceModel?, indexModel: IndexModel, plausis: List<PlausiModel>, state: StateModel?, hasOnlyIgnoredPlausis: Boolean) : ControlModel(
    type, value, name, controlState, label, controlContext, dialogPath, updateState, dueState, isEnabled, appearance, indexModel = indexModel, plausis = plausis, state = state, hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis
)
