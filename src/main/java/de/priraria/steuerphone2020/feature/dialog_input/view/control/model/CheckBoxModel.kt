/*
 * Models a checkbox control whose Boolean value is nullable, unlike the one in CheckManualModel,
 * so a third, empty state can be held beside true and false.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * Adds no fields or behaviour of its own and passes every argument straight to BaseControlModel.
 * The first eleven go by position; indexModel, plausis, state and hasOnlyIgnoredPlausis go by
 * name. The positional order must stay in step with the base constructor.
 */
class CheckBoxModel(
        type: ControlTypeResult,
        value: Boolean?,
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
)
