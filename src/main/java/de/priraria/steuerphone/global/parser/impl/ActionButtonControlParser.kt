/*
 * Builds an ActionButtonModel from a server ControlResult, either fresh through map or on top of
 * an earlier model through update. Both paths take the button value from the result's text and
 * take status, enabled flag, appearance, plausis and state from the result itself. They differ
 * only in fallbacks: map uses an empty name when the result has none, while update keeps the old
 * model's name, context and due state. isValid accepts every value, so the button never fails
 * validation.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ActionButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid

import controlresult.ControlResultHelper

class ActionButtonControlParser : BaseControlParser<ActionButtonModel>() {

    /**
     * The button value comes from the result's text, not from its value field; map and update both
     * read it here so the two paths stay consistent.
     */
    private fun getServerValue(controlResult: ControlResult): String? = controlResult.text

    override val type: ControlTypeResult = ControlTypeResult.ActionButton

    /**
     * Returns valid for any value, including null, because the button holds no user input to
     * check.
     */
    override fun isValid(controlModel: ActionButtonModel, value: Any?): Valid {
        return Valid(true)
    }

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): ActionButtonModel {
        val serverValue = getServerValue(controlResult)
        // A missing name becomes an empty string, so the model always gets a non-null name.
        val name = controlResult.name ?: ""

        // controlState is always DEFAULT here, whatever the result's status.
        return ActionButtonModel(
            type = type,
            value = serverValue,
            name = name,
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
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): ActionButtonModel {
        val serverValue = getServerValue(controlResult)
        // A result without a name keeps the previous model's name rather than clearing it.
        val name = controlResult.name ?: oldControlModel.name

        // update receives no ControlContext, so the old model's context is reused, and dueState
        // falls back to the old value when the result carries no value state.
        return ActionButtonModel(
            type = type,
            value = serverValue,
            name = name,
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }
}
