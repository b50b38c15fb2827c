/*
 * Turns server control results of the TimeEdit type into TimeEditModel instances, fresh through
 * map or on refresh through update. Both build a new model with controlState reset to DEFAULT and
 * take status, enabled flag, appearance, plausis and state from the result. update fills name,
 * label and due state from the old model when the result lacks them, and keeps the old control
 * context. Only a String payload becomes the value.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TimeEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import controlresult.hasOnlyIgnoredPlausis

class TimeEditControlParser :
    BaseControlParser<TimeEditModel>() {

    override val type: ControlTypeResult = ControlTypeResult.TimeEdit

    /**
     * A missing name becomes an empty string, and dueState is null when the result carries no
     * value.
     */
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
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Only null falls back to the old model, so an empty name or a present label from the result
     * replaces the old one.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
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
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Accepts every value, null included, for any model.
     */
    override fun isValid(controlModel: TimeEditModel, value: Any?): Valid {
        return Valid(true)
    }

    /**
     * Any non-String payload, including a missing value, yields null, leaving the model without a
     * value.
     */
    private fun getServerValue(controlResult: ControlResult): String? {
        return when (val data = controlResult.value?.data) {
            is String -> data
            else -> null
        }
    }
}
