/*
 * Describes a toggle control by passing every shared control argument to BaseControlModel and
 * keeping only leftValue and rightValue as its own public properties. Its value is typed as a
 * nullable IToggleValue. The empty body adds no behaviour beyond the base class.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * leftValue and rightValue are nullable and never reach the base class. indexModel, plausis, state
 * and hasOnlyIgnoredPlausis are passed by name, so their order here does not have to match the
 * base constructor.
 */
class ToggleModel(
    type: ControlTypeResult,
    value: IToggleValue?,
    name: String,
    controlState: ControlState,
    label : LabelFieldModel?,
    controlContext: ControlContext,
    dialogPath: String,
    updateState: UpdateStatus?,
    dueState: DueState?,
    isEnabled: Boolean,
    appearance: AppearanceModel?,
    indexModel: IndexModel,
    plausis: List<PlausiModel>,
    state: StateModel?,
    val leftValue: LeftValue?,
    val rightValue: RightValue?,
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
) {

}
