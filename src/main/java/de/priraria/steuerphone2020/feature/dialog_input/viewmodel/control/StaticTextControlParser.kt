/*
 * Turns a static-text control result into a StaticTextModel that shows the result's text field
 * rather than its value data. map builds a model from the result alone, and update keeps the old
 * model's control context and falls back to its name and due state. Both paths set the label to
 * null whatever label is passed in, and both show the necessary symbol only when the result's
 * appearance asks for it. The two paths differ in enablement and due state: map forces the model
 * to be enabled with no due state, while update takes both from the result.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StaticTextModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

class StaticTextControlParser : BaseControlParser<StaticTextModel>() {
    override val type: ControlTypeResult
        get() = ControlTypeResult.StaticText

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): StaticTextModel {
        // The label argument is ignored, the due state is null and the model is enabled no matter
        // what the result reports.
        return StaticTextModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = null,
            isEnabled = true,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            stateModel = controlResult.getState(),
            showNecessarySymbol = controlResult.appearance?.necessarySymbol ?: false,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): StaticTextModel {
        // Here the due state comes from the result's value, or from the old model when there is
        // none, and isEnabled follows the result, so a control that map showed as enabled can
        // become disabled after an update.
        return StaticTextModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            stateModel = controlResult.getState(),
            showNecessarySymbol = controlResult.appearance?.necessarySymbol ?: false,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Accepts any value without looking at the model or the value.
     */
    override fun isValid(controlModel: StaticTextModel, value: Any?): Valid {
        return Valid(true)
    }

    /**
     * The displayed value comes from the result's text field and not from value data, and may be
     * null.
     */
    private fun getServerValue(controlResult: ControlResult): String? = controlResult.text
}
