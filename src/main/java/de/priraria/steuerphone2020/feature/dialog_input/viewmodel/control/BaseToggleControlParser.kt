/*
 * Turns a server ControlResult into a ToggleModel for on/off, two-way and three-way toggles. map
 * builds a model for a new control. update rebuilds it from a newer result, keeping the previous
 * model's name, label, dueState, context and left/right options where the new result lacks them.
 * getServerValue reads the current value in the form the toggle type needs. mapLeftValue and
 * mapRightValue turn the appearance's left and right entries into the options shown on each side.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.LeftInteger
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.RightInteger
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BooleanToggleValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IToggleValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IntToggleValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LeftValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RightValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ToggleModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

abstract class BaseToggleControlParser : BaseControlParser<ToggleModel>() {

    abstract val toggleType: ControlTypeResult

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): ToggleModel {
        // Left and right options come only from the result's appearance, so each is null when its
        // entry is missing. A missing name becomes an empty string.
        return ToggleModel(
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
            leftValue = mapLeftValue(controlResult.appearance?.left),
            rightValue = mapRightValue(controlResult.appearance?.right),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): ToggleModel {
        // The casts to ToggleModel run only when the new result has no left or right entry. In
        // that case the old model must be a ToggleModel, or a ClassCastException is thrown.
        return ToggleModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            indexModel = indexModel,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            leftValue = mapLeftValue(controlResult.appearance?.left)
                ?: (oldControlModel as ToggleModel).leftValue,
            rightValue = mapRightValue(controlResult.appearance?.right)
                ?: (oldControlModel as ToggleModel).rightValue,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Every toggle state counts as valid, including no selection.
     */
    override fun isValid(controlModel: ToggleModel, value: Any?): Valid {
        return Valid(true)
    }

    /**
     * Returns null when the result has no value or the data does not fit the type. OnOffToggle
     * accepts only a Boolean. Toggle and TristateToggle accept an Int or a Double.
     */
    private fun getServerValue(controlResult: ControlResult): IToggleValue? {
        controlResult.value?.let { valueResult ->
            if (type == ControlTypeResult.OnOffToggle) {
                // OnOffToggle takes Boolean data. Any other type gives null.
                return (valueResult.data as? Boolean)?.let { BooleanToggleValue(it) }
            } else if (type == ControlTypeResult.Toggle || type == ControlTypeResult.TristateToggle) {
                // A Double is truncated toward zero, so 2.7 gives IntToggleValue(2) and 1.0 gives
                // IntToggleValue(1). Any other data type falls through to the final return null.
                valueResult.data.let { data ->
                    when (data) {
                        is Int -> return IntToggleValue(data)
                        is Double -> return IntToggleValue(data.toInt())
                    }
                }
            }
        }
        return null
    }

    /**
     * A missing entry maps to null so that update can fall back to the old option. A present entry
     * must have both value and text, since the !! operators throw otherwise.
     */
    private fun mapLeftValue(leftInteger: LeftInteger?): LeftValue? {
        if (leftInteger == null) {
            return null
        }
        return LeftValue(
            value = leftInteger.value!!,
            text = leftInteger.text!!
        )
    }

    /**
     * Mirrors mapLeftValue for the right-hand option, with the same rule that a present entry
     * needs both value and text.
     */
    private fun mapRightValue(rightInteger: RightInteger?): RightValue? {
        if (rightInteger == null) {
            return null
        }
        return RightValue(
            value = rightInteger.value!!,
            text = rightInteger.text!!
        )
    }
}
