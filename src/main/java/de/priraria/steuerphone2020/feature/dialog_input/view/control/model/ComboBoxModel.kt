/*
 * Models a combo box control. The selected value is held as a nullable String, and the options on
 * offer are kept in choices, a read-only list of ComboBoxChoiceModel entries.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * Only choices is stored on this class; the other fourteen arguments go to BaseControlModel,
 * eleven by position and the rest by name. The value here is typed String, while a choice's value
 * is Any?.
 */
class ComboBoxModel(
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
        val choices: List<ComboBoxChoiceModel>,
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
