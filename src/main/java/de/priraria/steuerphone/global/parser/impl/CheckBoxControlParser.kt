/*
 * Maps server control results of the CheckBox type into checkbox models, either freshly through
 * map or by refreshing an earlier model through update. Both paths read the checked state through
 * getServerValue and copy status, enablement, appearance, plausis and state straight from the
 * result. Any value passes validation.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CheckBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid

class CheckBoxControlParser : BaseControlParser<CheckBoxModel>() {
    override val type = ControlTypeResult.CheckBox

    /**
     * Returns the data only when it is a Boolean. A missing value or any other data type gives
     * null, so the model can hold an unset state that is distinct from false.
     */
    private fun getServerValue(controlResult: ControlResult): Boolean? {
        return controlResult.value?.data as? Boolean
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
    ): CheckBoxModel {
        return CheckBoxModel(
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
     * is always kept from the old model. The checked state is read again, so it becomes null if
     * the new result carries no Boolean.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): CheckBoxModel {
        return CheckBoxModel(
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
    override fun isValid(controlModel: CheckBoxModel, value: Any?): Valid {
        return Valid(isValid = true)
    }
}
