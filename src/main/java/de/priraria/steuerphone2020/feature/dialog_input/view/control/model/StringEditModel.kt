/*
 * Describes a text-edit control. It hands its String value, appearance, plausis, state and the
 * shared control data to BaseControlModel in the same positional order the sibling models use,
 * then names the remaining arguments.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.KeyBoardType
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * No twelfth positional argument is given, so BaseControlModel's default for it applies here,
 * unlike StaticTextModel, which passes false. The value is typed String? but travels to the base
 * class unchanged.
 */
class StringEditModel(
        type: ControlTypeResult,
        value: String?,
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
        plausis : List<PlausiModel>,
        stateModel: StateModel?,
        hasOnlyIgnoredPlausis : Boolean,
        keyboardType: KeyBoardType?)
    : BaseControlModel(type,
        value, // pass-through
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
        state = stateModel,
        hasOnlyIgnoredPlausis = hasOnlyIgnoredPlausis)
