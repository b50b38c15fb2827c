/*
 * Turns a server ControlResult into an InfoBoxHintModel for read-only info boxes and hints. map
 * builds a model for a control seen for the first time. update builds a replacement model from a
 * newer result, keeping the previous model's name, label, dueState and context where the server
 * sends none. Both paths take the displayed value from getServerValue. getServerValue chooses how
 * to read the result from the control's type and, for hints, flattens the text block through
 * getHintValue.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.InfoBoxHintModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid

/**
 * Subclasses only supply hintType. All mapping, updating and validation logic is shared here.
 */
abstract class BaseInfoBoxHintControlParser :
    BaseControlParser<InfoBoxHintModel>() {

    abstract val hintType: ControlTypeResult?

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): InfoBoxHintModel {
        // A first-time mapping has no earlier model to fall back on. A missing name becomes an
        // empty string, dueState starts null and the control state starts at DEFAULT. plausis,
        // state and hasOnlyIgnoredPlausis are all derived from the same result.
        return InfoBoxHintModel(
            type = type,
            value = getServerValue(controlResult),
            teaser = controlResult.teaser,
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = null,
            isEnabled = controlResult.isEnabled,
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): InfoBoxHintModel {
        // name, label and dueState fall back to the old model when the new result omits them.
        // controlContext is always taken from the old model, because update receives no context of
        // its own.
        return InfoBoxHintModel(
            type = type,
            value = getServerValue(controlResult),
            teaser = controlResult.teaser,
            name = controlResult.name ?: oldControlModel.name,
            label = label ?: oldControlModel.label,
            controlState = ControlState.DEFAULT,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.isEnabled,
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * These controls take no user input, so every value is accepted.
     */
    override fun isValid(controlModel: InfoBoxHintModel, value: Any?): Valid {
        return Valid(true)
    }

    private fun getServerValue(controlResult: ControlResult): Any? {
        // The value's shape depends on the type. InfoBox uses the plain text, Hint uses the
        // flattened text block, and ExpandableHint uses the nested text, which is null when
        // expandableText is absent.
        return when (type) {
            ControlTypeResult.InfoBox -> controlResult.text
            ControlTypeResult.Hint -> getHintValue(controlResult)
            ControlTypeResult.ExpandableHint -> controlResult.expandableText?.text
            else -> IllegalArgumentException("Type of BaseInfoBoxHintControlHelper must either be InfoBox or Hint")
        }
    }

    /**
     * Concatenates the non-empty parts of the text block with no separator, in a fixed order:
     * headline, details, text, instructions, then sections. For example, headlineBold "A", details
     * null and text "B" give "AB".
     */
    private fun getHintValue(controlResult: ControlResult): String {
        val stringBuilder = StringBuilder()
        controlResult.textBlock?.let { textBlock ->
            if (textBlock.headlineBold?.isEmpty() == false) {
                stringBuilder.append(textBlock.headlineBold)
            }
            if (textBlock.details?.isEmpty() == false) {
                stringBuilder.append(textBlock.details)
            }
            if (textBlock.text?.isEmpty() == false) {
                stringBuilder.append(textBlock.text)
            }
            if (textBlock.instructions?.isEmpty() == false) {
                stringBuilder.append(textBlock.instructions)
            }
            // Sections follow the order of sortedSectionByIndex, and each contributes its content
            // without links.
            textBlock.sortedSectionByIndex?.forEach { section ->
                stringBuilder.append(section.getSectionContentWithoutLinks())
            }
        }
        // Returns an empty string when there is no text block or every part is null or empty.
        return stringBuilder.toString()
    }

}
