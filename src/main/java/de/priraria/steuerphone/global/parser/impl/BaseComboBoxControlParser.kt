/*
 * Builds the model for combo box controls from server control results, with the control type
 * passed in through the constructor. The current text is read from a data table cell, which is
 * found in different places depending on whether the control sits in a table view. That text is
 * then paired with the choice list from WhisperListMapper, and when it is empty a placeholder
 * entry is put first and selected. update keeps the old context, and keeps the old choices when
 * the new result brings no real ones. isValid accepts every value.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import com.google.gson.reflect.TypeToken

import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DataTableCell
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ComboBoxChoiceModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ComboBoxModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import de.priraria.steuerphone.feature.dialogInput.viewmodel.TableViewUtil

import json.JsonValueParser

import whisperlist.WhisperListMapper


abstract class BaseComboBoxControlParser(
    override val type: ControlTypeResult
) : BaseControlParser<ComboBoxModel>() {

    /**
     * Parses the value data into a cell outside table views. One parser is kept per instance and
     * reused across calls.
     */
    private val dataTableCellParser = JsonValueParser<DataTableCell>(
        object : TypeToken<DataTableCell>() {}
    )

    private fun getCurrentServerValueDataTableCell(
        controlContext: ControlContext,
        controlResult: ControlResult
    ): DataTableCell? {
        // In a table view three sources are tried in turn: the cell at row 0 and column 0, then
        // the value data when it already is a cell, then the data converted from a generic object.
        return when (controlContext) {
            ControlContext.TABLE_VIEW -> {
                TableViewUtil.getDataTableCell(controlResult, 0, 0)
                    ?: controlResult.value?.data as? DataTableCell
                    ?: TableViewUtil.getDataTableCellFromObject(controlResult.value?.data)
            }
            else -> {
                dataTableCellParser.parse(controlResult.value?.data)
            }
        }
    }

    private fun getServerValue(controlContext: ControlContext, controlResult: ControlResult): String? {

        var dataTableCell = getCurrentServerValueDataTableCell(controlContext, controlResult)

        when (controlContext) {
            ControlContext.TABLE_VIEW -> {
                // Only in a table view does a missing cell fall back to the result's empty table
                // row, so other contexts can yield null text.
                dataTableCell = dataTableCell ?: controlResult.emptyTableViewRow
            }
            else -> {
            }
        }

        return dataTableCell?.text
    }

    private fun mapComboBoxChoices(
        controlResult: ControlResult,
        selectedText: String?
    ): Pair<ArrayList<ComboBoxChoiceModel>, String> {
        val comboBoxChoices: ArrayList<ComboBoxChoiceModel> = WhisperListMapper().map(controlResult)
        // Example: with no selected text and mapper entries A and B, the list becomes placeholder,
        // A, B, and the placeholder is the selection. Non-empty text is returned as the selection
        // without checking that it is among the choices.
        if (!selectedText.isNullOrEmpty()) {
            return comboBoxChoices to selectedText
        } else {
            comboBoxChoices.add(0, ComboBoxChoiceModel(PLEASE_SELECT, PLEASE_SELECT, true))
            return comboBoxChoices to PLEASE_SELECT
        }
    }

    override fun isValid(controlModel: ComboBoxModel, value: Any?): Valid {
        return Valid(true)
    }

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): ComboBoxModel {
        // The returned selection, not the raw server text, becomes the model value, so a missing
        // value shows the placeholder.
        val (choices, selectedText) = mapComboBoxChoices(
            controlResult,
            getServerValue(controlContext, controlResult)
        )

        return ComboBoxModel(
            type = type,
            value = selectedText,
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            updateState = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.enabled,
            indexModel = indexModel,
            label = label,
            controlContext = controlContext,
            dialogPath = dialogPath,
            appearance = mapAppearance(controlResult),
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            rightLabel = controlResult.rightLabel,
            choices = choices,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }


    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): ComboBoxModel {
        // The old model's control context decides where the server value is read from. The old
        // model must be a ComboBoxModel, or the cast below throws ClassCastException.
        val (choices, selectedText) = mapComboBoxChoices(
            controlResult,
            getServerValue(
                oldControlModel.controlContext,
                controlResult
            )
        )
        val oldComboBoxModel = oldControlModel as ComboBoxModel

        return ComboBoxModel(
            type = type,
            value = selectedText,
            name = controlResult.name ?: oldControlModel.name,
            label = label ?: oldControlModel.label,
            controlState = ControlState.DEFAULT,
            indexModel = indexModel,
            controlContext = oldControlModel.controlContext,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            choices = if (choices.any { it.value != PLEASE_SELECT }) {
                // Any entry other than the placeholder counts as a real choice, and then the new
                // list replaces the old one entirely. In the other branch, old entries equal to
                // one already in the new list are left out, so they are not repeated.
                choices
            } else {
                // The mapper returned no entries: the previous choices are kept, after the
                // placeholder that a missing selection gets.
                choices + oldComboBoxModel.choices.filter { it !in choices }
            },
            plausis = controlResult.plausiModels(),
            dialogPath = dialogPath,
            state = controlResult.toStateModel(),
            rightLabel = controlResult.rightLabel,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    companion object {
        /**
         * Serves as both text and value of the inserted placeholder entry, and as the selection
         * when none is set. update compares choice values against it.
         */
        const val PLEASE_SELECT = "Bitte auswählen..."
    }

}
