/*
 * Maps a static text control result to a StaticTextModel, taking the displayed value from the
 * result's text rather than from its value data. map and update build the model from the same
 * fields; both always leave the label null and show the necessary symbol only when the appearance
 * sets it. They differ in that map fixes the control as enabled with no due state. update instead
 * takes the enabled flag from the result, keeps the old model's context, and falls back to the old
 * name and due state. Validation accepts every input.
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
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StaticTextModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid


class StaticTextControlParser : BaseControlParser<StaticTextModel>() {
    override val type: ControlTypeResult
        get() = ControlTypeResult.StaticText

    /**
     * Returns the text unchanged, so a result without text gives a null value.
     */
    private fun getServerValue(controlResult: ControlResult): String? =
        controlResult.text

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): StaticTextModel {
        // The label argument is not used; in both map and update a static text model is built with
        // a null label.
        return StaticTextModel(
            type = type,
            value = getServerValue(controlResult),
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = null,
            isEnabled = true,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            showNecessarySymbol = controlResult.appearance?.necessarySymbol ?: false,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Unlike map, the enabled flag and due state come from the result here, with the due state
     * falling back to the old model's when the result has none.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): StaticTextModel {
        return StaticTextModel(
            type = type,
            value = getServerValue(controlResult),
            dialogPath = dialogPath,
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = oldControlModel.controlContext,
            name = controlResult.name ?: oldControlModel.name,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            showNecessarySymbol = controlResult.appearance?.necessarySymbol ?: false,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Every value passes; neither the model nor the value is inspected.
     */
    override fun isValid(controlModel: StaticTextModel, value: Any?): Valid {
        return Valid(true)
    }
}
