/*
 * Describes a numeric edit control as a BaseControlModel whose value is kept as a String rather
 * than a parsed number, so any conversion or formatting of the number happens outside this class.
 * Apart from keyBoardType, every constructor argument is handed to the base class unchanged, in
 * the same order as in the other edit models.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.KeyBoardType
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * keyBoardType is a plain constructor parameter without val, so Kotlin does not keep it as a
 * property of this class. The other fifteen arguments go to BaseControlModel, the first eleven by
 * position, which must match the base constructor's order.
 */
class NumberEditModel(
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
        hasOnlyIgnoredPlausis: Boolean,
        keyBoardType: KeyBoardType?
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
