/*
 * Declares a button control model that carries only the shared control state of BaseControlModel.
 * Every constructor argument is forwarded unchanged and by position, and no fields or behaviour of
 * its own are added. The value is untyped (Any?), unlike the text-based autocomplete control.
 * Focus is off unless the caller asks for it.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * Arguments are passed to BaseControlModel by position, so their order here must match the
 * superclass's parameter order. The three Booleans would silently swap if reordered.
 */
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
    hasOnlyIgnoredPlausis: Boolean,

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
    isFocusable,
    indexModel,
    plausis,
    state,
    hasOnlyIgnoredPlausis
) {

}
