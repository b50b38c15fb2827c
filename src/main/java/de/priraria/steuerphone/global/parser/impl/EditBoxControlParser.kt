/*
 * Turns a server ControlResult into a StringEditModel for the EditBox control type, either fresh
 * through map or by rebuilding an existing model through update. Both paths share the same field
 * mapping and differ only in where missing data comes from: map falls back to empty or null
 * defaults, while update falls back to the previous model. Entered values are never rejected here,
 * because validation accepts everything.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StringEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import resources.StringResource

class EditBoxControlParser(stringResource: StringResource) :
    StringEditControlParser(stringResource) {

    /**
     * Set on every model this parser builds, so both map and update produce EditBox models.
     */
    override val type: ControlTypeResult = ControlTypeResult.EditBox

    /**
     * Accepts any value, including null, so EditBox input never fails validation at this level.
     */
    override fun isValid(controlModel: StringEditModel, value: Any?): Valid = Valid(true)

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): StringEditModel {
        // Builds a new model from the server result alone. A missing name becomes an empty string,
        // dueState comes from the value's state or stays null, and controlState always starts at
        // DEFAULT.
        return StringEditModel(
            type = type,
            value = getServerValue(controlContext, controlResult),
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
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): StringEditModel {
        // Rebuilds from the new result but always keeps the old model's controlContext. It also
        // keeps the old name, label and dueState whenever the result leaves them null; for
        // example, a result with name null and an old name "x" yields name "x". controlState is
        // reset to DEFAULT on every update.
        return StringEditModel(
            type = type,
            value = getServerValue(oldControlModel.controlContext, controlResult),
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
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }
}
