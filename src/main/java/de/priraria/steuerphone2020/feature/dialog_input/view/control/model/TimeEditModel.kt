/*
 * Models a time-edit control that passes every constructor argument unchanged to BaseControlModel
 * and adds no state or behavior of its own.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * The first eleven arguments go to BaseControlModel by position and the last four by name, so the
 * order of those eleven must match the base constructor's parameters.
 */
class TimeEditModel(
        type: ControlTypeResult, value: String?, name: String, controlState: ControlState, label: LabelFieldModel?, controlContext: ControlContext,
        dialogPath: String, updateState: UpdateStatus?, dueState: DueState?, isEnabled: Boolean, appearance: AppearanceModel?, indexModel: IndexModel,
    plausis: List<PlausiModel>, state: StateModel?, hasOnlyIgnoredPlausis: Boolean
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
    indexModel = indexModel, plausis = plausis, state = state, hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis
)
