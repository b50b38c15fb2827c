/*
 * Builds CheckManualModel instances for manual-check button controls from ControlResult data,
 * either fresh through map or by refreshing an existing model through update. Plausis, state and
 * appearance come from the shared extension functions and mapAppearance on each build, and
 * validation always succeeds. Unlike the checkbox parser, the value is a non-null Boolean:
 * anything other than a Boolean in the result, including no value at all, is shown as false.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckManualModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

class CheckManualButtonControlParser : BaseControlParser<CheckManualModel>() {

    /**
     * Fixed to ControlTypeResult.CheckManualButton, and map and update copy it into the type field
     * of every model they create.
     */
    override val type: ControlTypeResult
        get() = ControlTypeResult.CheckManualButton

    /**
     * With no earlier model to reuse, a null name becomes an empty string and the given
     * controlContext is stored as is.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): CheckManualModel =
        CheckManualModel(
            type = type,
            value = getServerValue(controlContext, controlResult),
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )

    /**
     * Keeps the old model's controlContext and uses the old name, label and dueState only as
     * fallbacks for nulls in the result. For example, a result with a null name and a set dueState
     * keeps the old name but takes the new dueState. controlState goes back to DEFAULT.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): CheckManualModel =
        CheckManualModel(
            type = type,
            value = getServerValue(oldControlModel.controlContext, controlResult),
            name = controlResult.name ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )

    /**
     * Every value passes, so this control never produces a validation failure here.
     */
    override fun isValid(controlModel: CheckManualModel, value: Any?): Valid = Valid(true)

    /**
     * Maps internal ControlResult type value to UI boolean
     */
    private fun getServerValue(controlContext: ControlContext, controlResult: ControlResult): Boolean =
        when (val value = controlResult.value?.data) {
            is Boolean -> value
            else -> false
        }

}
