/*
 * Describes an edit control whose value is a Period, as a BaseControlModel subclass. Besides the
 * values it forwards to the base class, it stores the tax year as its own read-only property,
 * which no other shown control model has.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Period
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.UpdateStatus

/**
 * taxYear is declared with val and is not passed to BaseControlModel, so code can only read it
 * through a PeriodEditModel reference. All other arguments are forwarded, the first eleven by
 * position in the base constructor's order.
 */
class PeriodEditModel(
        type: ControlTypeResult,
        value: Period?,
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
        val taxYear: Int,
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
