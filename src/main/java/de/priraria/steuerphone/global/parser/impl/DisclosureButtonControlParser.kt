package de.priraria.steuerphone.global.parser.impl

import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DisclosureButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import mappers.isSelectable
import mappers.mapDisclosureInfo
import mappers.mapPlausis
import mappers.mapState

class DisclosureButtonControlParser(subType: ControlTypeResult) : BaseControlParser<DisclosureButtonModel>() {

    override val type: ControlTypeResult = subType

    /**
     * A disclosure button carries no input, so it always reports valid.
     */
    override fun isValid(controlModel: DisclosureButtonModel, value: Any?) = Valid(true)

    override fun map(controlResult: ControlResult, controlContext: ControlContext, label: LabelFieldModel?, dialogPath: String, indexModel: IndexModel): DisclosureButtonModel {
        return DisclosureButtonModel(
            type = type,
            null,
            name = controlResult.name ?: "",
            valueLabel = controlResult.additionalValue?.variable,
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = ControlContext.REGULAR,
            dialogPath = controlResult.targetDialogPath ?: dialogPath,
            status = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.isEnabled,
            appearance = controlResult.mapAppearance(),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.mapState(),
            isSelectedInTable = controlResult.isSelectable(),
            editingState = controlResult.editingState,
            disclosureInfo = controlResult.mapDisclosureInfo()
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): DisclosureButtonModel {
        return DisclosureButtonModel(
            type = type,
            null,
            name = controlResult.name ?: oldControlModel.name,
            valueLabel = (oldControlModel as? DisclosureButtonModel)?.valueLabel,
            controlState = ControlState.DEFAULT,
            label = when {
                label == null -> oldControlModel.label
                label.value.isNotBlank() -> label
                else -> oldControlModel.label
            },
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            status = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.isEnabled,
            appearance = controlResult.mapAppearance(),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.mapState(),
            isSelectedInTable = controlResult.isSelectable(),
            editingState = controlResult.editingState,
            disclosureInfo = controlResult.mapDisclosureInfo() ?: (oldControlModel as? DisclosureButtonModel)?.disclosureInfo
        )
    }
}
