/*
 * Maps server control results of the CheckManualButton type into CheckManualModel instances,
 * either freshly through map or by refreshing an earlier model through update. The value is always
 * a plain Boolean that defaults to false. Other fields are copied from the result, and any value
 * passes validation.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CheckManualModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid

class CheckManualButtonControlParser : BaseControlParser<CheckManualModel>() {
    override val type = ControlTypeResult.CheckManualButton

    /**
     * Never yields null: missing data, or data that is not a Boolean such as the string "true" or
     * the number 1, counts as false.
     */
    private fun getServerValue(controlResult: ControlResult): Boolean {
        return controlResult.value?.data as? Boolean
            ?: false
    }

    /**
     * First mapping: a missing name becomes an empty string, the control state starts at DEFAULT,
     * and the context is the one passed in.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): CheckManualModel {
        return CheckManualModel(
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
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Refresh: name, label and due state fall back to the old model when absent, and the context
     * is always kept from the old model. The value is read again and becomes false when the new
     * result has none.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): CheckManualModel {
        return CheckManualModel(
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
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Always reports valid, whatever the model or value.
     */
    override fun isValid(controlModel: CheckManualModel, value: Any?): Valid {
        return Valid(isValid = true)
    }
}
