/*
 * Turns a server control result of the radio group type into a RadioGroupModel, either fresh
 * through map or as a replacement for an existing model through update. Both paths read the
 * selected value and each button's value with the same number conversion, falling back to 0. Both
 * also rebuild the button list from the result every time. update differs from map only in
 * carrying the control context over from the old model and using the old name, label and due state
 * where the result leaves them null. Validation accepts every value.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.RadioButton
import de.priraria.core.network.api.modules.dialog.entities.ValueResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.RadioButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.RadioGroupModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid


class RadioGroupControlParser : BaseControlParser<RadioGroupModel>() {

    override val type: ControlTypeResult
        get() = ControlTypeResult.RadioGroup

    /**
     * The selected value comes from the result's data: an Int is used as is, a Double is truncated
     * toward zero (2.9 gives 2), and a missing value or any other type gives 0.
     */
    private fun getServerValue(controlResult: ControlResult) = when (val data = controlResult.value?.data) {
        is Int -> data
        is Double -> data.toInt()
        else -> 0
    }

    /**
     * Builds a new list in the server's order with one model per button, each keeping its label
     * and converting its value the same way as getServerValue; a null button list yields an empty
     * list.
     */
    private fun mapRadioButtonList(radioButtonList: List<RadioButton>?) =
        mutableListOf<RadioButtonModel>().apply {
            radioButtonList?.forEach {
                val value: ValueResult? = it.value
                val data: Any? = value?.data
                add(RadioButtonModel(it.label,
                    if (data is Int)
                        data
                    else
                        if (data is Double) {
                            data.toInt()
                        } else
                            0))
            }
        }

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): RadioGroupModel {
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
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            radioButtonList = mapRadioButtonList(controlResult.radioButtons),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * The context is taken only from the old model, so a group keeps the context it was first
     * mapped with, while enabled state, appearance, plausis and buttons always come from the new
     * result.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): RadioGroupModel {
        return RadioGroupModel(
            type = type,
            value = getServerValue(controlResult),
            dialogPath = dialogPath,
            controlState = ControlState.DEFAULT,
            controlContext = oldControlModel.controlContext,
            name = controlResult.name ?: oldControlModel.name,
            label = label ?: oldControlModel.label,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            state = controlResult.toStateModel(),
            plausis = controlResult.plausiModels(),
            radioButtonList = mapRadioButtonList(controlResult.radioButtons),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Any value is accepted, so a radio group never reports a validation error.
     */
    override fun isValid(controlModel: RadioGroupModel, value: Any?): Valid {
        return Valid(true)
    }

}
