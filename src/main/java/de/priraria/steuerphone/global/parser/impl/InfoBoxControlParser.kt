/*
 * Builds InfoBoxHintModels for the InfoBox control type, whose displayed content is a list of text
 * elements assembled from the result's appearance rather than from its value. map and update share
 * this assembly. update also keeps the previous model's context and fills a missing name, label
 * and dueState from it. Validation accepts any input.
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
import de.priraria.steuerphone.feature.dialogInput.view.control.model.InfoBoxHintModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import textblock.TextBlockConverter
import textblock.TextElement

class InfoBoxControlParser : BaseControlParser<InfoBoxHintModel>() {

    override val type = ControlTypeResult.InfoBox

    override fun isValid(controlModel: InfoBoxHintModel, value: Any?): Valid = Valid(true)

    /**
     * dueState is always null on a fresh model, unlike update, which takes it from the value's
     * state or the old model.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): InfoBoxHintModel {
        // Teaser elements come first, followed by the expandable main content. For example, two
        // teaser elements and one expandable element give a three-element list, and a missing
        // block contributes nothing.
        return InfoBoxHintModel(
            value = getTeaser(controlResult) + getMainContent(controlResult),
            icon = controlResult.appearance?.icon,
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = null,
            isEnabled = controlResult.enabled,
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
    ): InfoBoxHintModel {
        // controlContext always comes from the old model, while name, label and dueState fall back
        // to it only when the new result has them null.
        return InfoBoxHintModel(
            value = getTeaser(controlResult) + getMainContent(controlResult),
            icon = controlResult.appearance?.icon,
            name = controlResult.name ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Follows appearance, then expandableText, then textBlock. If any link is null the result is
     * an empty list instead of null, so the concatenation in map and update always has two lists
     * to join.
     */
    private fun getMainContent(controlResult: ControlResult): List<TextElement> {
        return controlResult.appearance
            ?.expandableText
            ?.textBlock
            ?.let { TextBlockConverter().convert(it, true) }
            .orEmpty()
    }

    /**
     * Converts the text block held directly on appearance, with the same null-to-empty behavior as
     * getMainContent.
     */
    private fun getTeaser(controlResult: ControlResult): List<TextElement> {
        return controlResult.appearance
            ?.textBlock
            ?.let { TextBlockConverter().convert(it, true) }
            .orEmpty()
    }
}
