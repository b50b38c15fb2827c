/*
 * Turns a server ControlResult for an action button into an ActionButtonModel for the dialog input
 * view. map builds a new model from the result plus the context, label, path and index the caller
 * passes in. update rebuilds the model when a new result arrives, and it falls back to the old
 * model's name, control context and due state where the result lacks them. Both paths take the
 * button's value from the result's text and always start in the default control state.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ActionButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

class ActionButtonControlParser : BaseControlParser<ActionButtonModel>() {

    override val type = ControlTypeResult.ActionButton

    /**
     * isValid ignores both arguments and returns Valid(true) for every input.
     */
    override fun isValid(controlModel: ActionButtonModel, value: Any?) = Valid(true)

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): ActionButtonModel {
        // A missing name becomes an empty string here. Unlike update, the control context comes
        // from the caller and not from an earlier model.
        return ActionButtonModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name.orEmpty(),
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

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): ActionButtonModel {
        // Data missing from the new result keeps the old model's values. A null name falls back to
        // oldControlModel. A null due state also falls back, including when the result's value
        // itself is null. controlContext is always taken from the old model. Label, path, index,
        // enabled flag, appearance and plausis come only from the new data.
        return ActionButtonModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label,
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
    }

    /**
     * The button's value is the result's text, not its value field, and it can be null.
     */
    private fun getServerValue(
        controlResult: ControlResult
    ): String? = controlResult.text

}
