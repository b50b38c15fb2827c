/*
 * Builds and refreshes toggle models from server control results. The concrete parser's type
 * decides how the raw value is read. map creates a model for a control seen for the first time.
 * update rebuilds a model from a newer result and keeps some fields of the previous model. Both go
 * through the same private helpers for the value and the left and right options, and validation
 * never rejects a toggle.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.LeftInteger
import de.priraria.core.network.api.modules.dialog.entities.RightInteger
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LeftValue
import de.priraria.steuerphone.feature.dialogInput.view.control.model.RightValue
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ToggleModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid

abstract class BaseToggleControlParser : BaseControlParser<ToggleModel>() {
    abstract val toggleType: ControlTypeResult

    /**
     * Reads the raw server value by the parser's type, not by toggleType. OnOffToggle accepts only
     * a Boolean, and Toggle and TristateToggle accept an Int or a Double. A missing value, a data
     * type that does not match, or any other control type gives null.
     */
    private fun getServerValue(controlResult: ControlResult): Any? {
        val value = controlResult.value
            ?: return null

        return when (type) {
            ControlTypeResult.OnOffToggle -> {
                value.data as? Boolean
            }

            ControlTypeResult.Toggle, ControlTypeResult.TristateToggle -> {
                // A Double is truncated toward zero, so 2.0 becomes 2, 1.7 becomes 1 and -1.7
                // becomes -1; a Boolean or String here gives null.
                if (value.data is Int) value.data as Int
                else if (value.data is Double) (value.data as Double).toInt()
                else null
            }

            else -> null
        }
    }

    /**
     * Builds the left option only when the server sends both its value and its text. If either is
     * missing, or the appearance part is absent, it falls back to value 1 with the text Ja. The
     * value is narrowed with toInt, so a fractional number loses its fraction.
     */
    private fun mapLeftValue(leftInteger: LeftInteger?): LeftValue {
        return (leftInteger?.value to leftInteger?.text).let { pair ->
            if (pair.first != null && pair.second != null) {
                LeftValue(
                    value = pair.first!!.toInt(),
                    text = pair.second!!
                )
            } else {
                null
            }
        } ?: LeftValue(value = 1, text = "Ja")
    }

    /**
     * Same rule as the left option: both value and text are needed, otherwise the right option
     * defaults to value 0 with the text Nein.
     */
    private fun mapRightValue(rightInteger: RightInteger?): RightValue {
        return (rightInteger?.value to rightInteger?.text).let { pair ->
            if (pair.first != null && pair.second != null) {
                RightValue(
                    value = pair.first!!.toInt(),
                    text = pair.second!!
                )
            } else {
                null
            }
        } ?: RightValue(value = 0, text = "Nein")
    }

    /**
     * First mapping: a missing name becomes an empty string, the control state starts at DEFAULT,
     * and the context is taken from the caller rather than from the result.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): ToggleModel {
        return ToggleModel(
            name = controlResult.name ?: "",
            label = label,
            controlState = ControlState.DEFAULT,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            value = getServerValue(controlResult),
            dueState = controlResult.value?.state,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            type = this.type,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            leftValue = mapLeftValue(controlResult.appearance?.left),
            rightValue = mapRightValue(controlResult.appearance?.right),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Rebuilds from a newer result. Name, label and due state fall back to the old model when the
     * new result lacks them, and the control context always comes from the old model. Value,
     * enablement, appearance, plausis and state come only from the new result, so a missing value
     * becomes null instead of keeping the old one.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): ToggleModel {
        return ToggleModel(
            name = controlResult.name ?: oldControlModel.name,
            label = label ?: oldControlModel.label,
            controlState = ControlState.DEFAULT,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            value = getServerValue(controlResult),
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            type = this.type,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            leftValue = mapLeftValue(controlResult.appearance?.left)
                ?: (oldControlModel as ToggleModel).leftValue,
            rightValue = mapRightValue(controlResult.appearance?.right)
                ?: (oldControlModel as ToggleModel).rightValue,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Accepts every value without inspecting the model or the value.
     */
    override fun isValid(controlModel: ToggleModel, value: Any?): Valid {
        return Valid(isValid = true)
    }
}
