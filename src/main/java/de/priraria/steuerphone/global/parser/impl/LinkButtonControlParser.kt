/*
 * Maps server ControlResults to LinkButtonModels, whose value is the result's text and whose
 * action depends on the result's own type. map starts from the result alone, while update reuses
 * the previous model's context and fills a missing name and dueState from it. Validation accepts
 * any input.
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
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LinkButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid

class LinkButtonControlParser : BaseControlParser<LinkButtonModel>() {

    override val type = ControlTypeResult.LinkButton

    /**
     * Accepts any value, so a link button never fails validation here.
     */
    override fun isValid(controlModel: LinkButtonModel, value: Any?): Valid = Valid(true)

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): LinkButtonModel {
        // Builds a fresh model in which a missing name becomes an empty string and controlState
        // starts at DEFAULT. The model type is always LinkButton, even when the result's type is
        // DropZone.
        return LinkButtonModel(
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
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            action = getAction(controlResult),
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): LinkButtonModel {
        // Unlike name and dueState, the label is used as passed, so a null label stays null rather
        // than being taken from the old model.
        return LinkButtonModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name ?: oldControlModel.name,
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
            action = getAction(controlResult),
        )
    }

    /**
     * A DropZone result gets the fixed action "DropZone"; every other type keeps the action sent
     * by the server.
     */
    private fun getAction(controlResult: ControlResult) = when (controlResult.type) {
        ControlTypeResult.DropZone -> "DropZone"
        else -> controlResult.action
    }

    /**
     * Reads text rather than value.data, so the button's value is whatever text the server sends
     * for it.
     */
    private fun getServerValue(controlResult: ControlResult) = controlResult.text
}
