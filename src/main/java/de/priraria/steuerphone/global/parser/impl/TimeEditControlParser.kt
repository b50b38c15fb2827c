package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TimeEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import extensions.getPlausiModels
import extensions.getStateModel
import extensions.isRequired

/**
 * Maps TimeEdit controls from the server result to TimeEditModel.
 */
class TimeEditControlParser :
    BaseControlParser<TimeEditModel>() {

    override val type: ControlTypeResult = ControlTypeResult.TimeEdit

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): TimeEditModel {
        // A new model always starts in ControlState.DEFAULT, and a missing name becomes "".
        return TimeEditModel(
            type = type,
            serverValue = getServerValue(controlResult),
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateStatus = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            index = indexModel,
            plausiModels = controlResult.getPlausiModels(),
            stateModel = controlResult.getStateModel(),
            isRequired = controlResult.isRequired
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): TimeEditModel {
        // Name, label and dueState fall back to the old model when the server omits them.
        return TimeEditModel(
            type = type,
            serverValue = getServerValue(controlResult),
            name = controlResult.name ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateStatus = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            index = indexModel,
            plausiModels = controlResult.getPlausiModels(),
            stateModel = controlResult.getStateModel(),
            isRequired = controlResult.isRequired
        )
    }

    /**
     * Every value is accepted as valid.
     */
    override fun isValid(controlModel: TimeEditModel, value: Any?): Valid {
        return Valid(true)
    }

    /**
     * Only String data is used as the server value. Any other type or a missing value gives null.
     */
    private fun getServerValue(controlResult: ControlResult): String? {
        return when (val data = controlResult.value?.data) {
            is String -> data
            else -> null
        }
    }
}
