/*
 * Builds CheckBoxModel instances for checkbox controls from ControlResult data, either fresh
 * through map or by refreshing an existing model through update. Both paths use mapAppearance and
 * the mapPlausis, getState and hasOnlyIgnoredPlausis extensions, so plausis and state always come
 * from the new result. The two paths differ only in what fills the gaps when the result leaves out
 * a name, label or due state. The checkbox value stays nullable, so a missing or non-Boolean value
 * gives null rather than unchecked.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CheckBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

class CheckBoxControlParser : BaseControlParser<CheckBoxModel>() {

    /**
     * The reported control type is the fixed ControlTypeResult.CheckBox constant, and map and
     * update also write it into the type field of each model they build.
     */
    override val type: ControlTypeResult
        get() = ControlTypeResult.CheckBox

    /**
     * A first build has no earlier model to fall back on, so a missing name becomes an empty
     * string and a null label stays null.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): CheckBoxModel =
        CheckBoxModel(
            type = type,
            value = getServerValue(controlResult),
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
     * Rebuilds from a newer result but keeps the old model's controlContext. Name, label and
     * dueState come from the old model only when the result leaves them null, while value,
     * enablement, appearance and plausis are taken only from the new result. controlState is reset
     * to DEFAULT on each rebuild, whatever the old model held.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): CheckBoxModel =
        CheckBoxModel(
            type = type,
            value = getServerValue(controlResult),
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
     * Any value is accepted, so a checkbox never reports a validation error from here, whether the
     * value is null or of any type.
     */
    override fun isValid(controlModel: CheckBoxModel, value: Any?): Valid = Valid(true)

    /**
     * Maps internal ControlResult type value to UI boolean
     */
    private fun getServerValue(controlResult: ControlResult): Boolean? =
        when (val value = controlResult.value?.data) {
            is Boolean -> value
            else -> null
        }

}
