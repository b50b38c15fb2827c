/*
 * Turns a radio-group control result into a RadioGroupModel whose selected value and option values
 * are integers. map builds a model from the result alone, while update keeps the old model's
 * control context and falls back to its name, label and due state when the result lacks them.
 * Numbers from the server are accepted as either Double or Int and are reduced to Int in the same
 * way for the selection and for each option. The option list is rebuilt from the result on every
 * call, and unlike the other parsers no appearance is passed to the model.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.RadioButton
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioGroupModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

class RadioGroupControlParser : BaseControlParser<RadioGroupModel>() {
    override val type: ControlTypeResult
        get() = ControlTypeResult.RadioGroup

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): RadioGroupModel {
        // A missing name becomes an empty string, and a missing value gives the selection 0 and a
        // null due state.
        return RadioGroupModel(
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
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            stateModel = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            radioButtonList = mapRadioButtonList(controlResult.radioButtons),
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): RadioGroupModel {
        // The button list is taken only from the new result, so a result without radio buttons
        // gives an empty list even if the old model had options.
        return RadioGroupModel(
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
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            stateModel = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            radioButtonList = mapRadioButtonList(controlResult.radioButtons)
        )
    }

    /**
     * Accepts any value without looking at the model or the value.
     */
    override fun isValid(controlModel: RadioGroupModel, value: Any?): Valid {
        return Valid(true)
    }

    /**
     * A Double is truncated toward zero, so 2.0 and 2.9 both give 2; null, missing data or any
     * other type such as the string "2" gives 0, which cannot be told apart from a real option
     * value of 0.
     */
    private fun getServerValue(controlResult: ControlResult): Int =
        when (val value = controlResult.value?.data) {
            is Double -> value.toInt()
            is Int -> value
            else -> 0
        }

    /**
     * A null list yields an empty list; otherwise one model is made per button, in the same order
     * as the input.
     */
    private fun mapRadioButtonList(radioButtonList: List<RadioButton>?): List<RadioButtonModel> {
        val list = mutableListOf<RadioButtonModel>()
        radioButtonList?.forEach {
            val label = it.label
            // Uses the same conversion as getServerValue, so an option whose data is 3.0 gets
            // value 3 and one without data gets 0, matching a selection that is also 0.
            val value = when (val theData = it.value?.data) {
                is Double -> theData.toInt()
                is Int -> theData
                else -> 0
            }
            list.add(RadioButtonModel(label, value))
        }
        return list
    }
}
