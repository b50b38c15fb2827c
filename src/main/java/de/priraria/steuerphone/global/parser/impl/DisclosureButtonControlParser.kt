/*
 * Builds a DisclosureButtonModel from a ControlResult, either freshly in map or in update, where
 * values the new result leaves out are taken from the previous model. The control type comes from
 * the constructor, so one class serves several subtypes. Validation never rejects a value, and
 * both paths reset controlState to DEFAULT.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.disclosureInfo
import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DisclosureButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid

class DisclosureButtonControlParser(subType: ControlTypeResult) : BaseControlParser<DisclosureButtonModel>() {

    override val type: ControlTypeResult = subType

    override fun isValid(controlModel: DisclosureButtonModel, value: Any?) = Valid(true)

    /**
     * The dialog path is the result's targetDialogPath when present, else the current one; a
     * missing name becomes "".
     */
    override fun map(controlResult: ControlResult, controlContext: ControlContext, label: LabelFieldModel?, dialogPath: String, indexModel: IndexModel): DisclosureButtonModel {
        return DisclosureButtonModel(
            type = type,
            null,
            name = controlResult.name ?: "",
            valueLabel = controlResult.additionalValue?.variable,
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = controlContext,
            dialogPath = controlResult.targetDialogPath ?: dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            editingState = controlResult.editingState,
            disclosureInfo = controlResult.disclosureInfo()
        )
    }

    /**
     * The name, due state and disclosureInfo fall back to the old model when absent; valueLabel
     * and controlContext are always copied from it. A null or blank label keeps the old label, and
     * dialogPath is the one passed in, not targetDialogPath.
     */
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
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            editingState = controlResult.editingState,
            disclosureInfo = controlResult.disclosureInfo() ?: (oldControlModel as? DisclosureButtonModel)?.disclosureInfo
        )
    }
}
