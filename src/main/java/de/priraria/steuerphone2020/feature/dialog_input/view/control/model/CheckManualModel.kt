/*
 * Models a manually checked control whose Boolean value is non-null, so it always holds true or
 * false once built.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * Forwards all fifteen arguments unchanged to BaseControlModel: eleven by position, then the last
 * four by name. It has no body, so callers can tell it apart from CheckBoxModel only by its type
 * and by the non-null value.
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
