/*
 * Maps a server control result into a TimeEditModel for the time-edit control type. map builds a
 * fresh model from the result plus the given context. update rebuilds it from a new result, keeps
 * the old model's context and falls back to the old name, label, due state and appearance when the
 * result lacks them. In both cases the value is the result's data only when it is a String, and
 * validation accepts every value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TimeEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

class TimeEditControlParser : BaseControlParser<TimeEditModel>() {
    override val type: ControlTypeResult = ControlTypeResult.TimeEdit

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): TimeEditModel {
        return TimeEditModel(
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
    }

    /**
     * The old model must be a TimeEditModel whenever the result has no appearance, because the
     * fallback casts it.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): TimeEditModel {
        return TimeEditModel(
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
            appearance = mapAppearance(controlResult) ?: (oldControlModel as TimeEditModel).appearance,
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    override fun isValid(controlModel: TimeEditModel, value: Any?): Valid {
        return Valid(true)
    }

    /**
     * Any non-String data, including a null value, maps to null.
     */
    private fun getServerValue(controlResult: ControlResult): String? {
        return controlResult.value?.data as? String
    }
}
