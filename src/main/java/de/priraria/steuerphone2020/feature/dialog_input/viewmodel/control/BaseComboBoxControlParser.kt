/*
 * Builds a ComboBoxModel from a server ControlResult, either fresh through map or from an existing
 * model through update. Both paths first resolve the server value: getServerValue picks a
 * DataTableCell by ControlContext and takes its text. mapComboBoxChoices then builds the choice
 * list and, when that value is null or empty, puts a placeholder choice first and selects it.
 * update also falls back to the old model's name, label and dueState. It keeps the old choices
 * when the new list has nothing but the placeholder.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableCell
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxChoiceModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.DataTableParser
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.TableViewUtil

import timber.log.Timber

/**
 * Subclasses only supply comboBoxType. All mapping, merging and value lookup happen here.
 */
abstract class BaseComboBoxControlParser : BaseControlParser<ComboBoxModel>() {

    /**
     * Used only outside TABLE_VIEW, to turn value.data into a DataTableCell.
     */
    private val dataTableCellParser = DynamicGsonParser(object : TypeToken<DataTableCell>() {})

    /**
     * Not read by this class. Models still carry the fixed ComboBox type below.
     */
    abstract val comboBoxType: ControlTypeResult

    /**
     * Fixed for every subclass, so each built model reports ComboBox whatever comboBoxType is.
     */
    override val type: ControlTypeResult
        get() = ControlTypeResult.ComboBox

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): ComboBoxModel {
        // A result without a value gives the placeholder as selectedValue and the placeholder as
        // first choice.
        val (choices, selectedValue) = this.mapComboBoxChoices(
            controlResult,
            getServerValue(controlContext, controlResult)
        )
        // A missing name becomes an empty string. The control state always starts at DEFAULT.
        return ComboBoxModel(
            type = type,
            value = selectedValue,
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            choices = choices,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Every value is accepted, including one that matches no choice.
     */
    override fun isValid(controlModel: ComboBoxModel, value: Any?): Valid {
        return Valid(true)
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): ComboBoxModel {
        // update gets no context parameter, so the old model's context decides how the server
        // value is read.
        val (choices, selectedValue) = this.mapComboBoxChoices(
            controlResult,
            getServerValue(oldControlModel.controlContext, controlResult)
        )
        // When the server sends no choices, the previous list is kept, after the placeholder that a
        // value-less result gets. The cast throws if the old model is not a ComboBoxModel.
        return ComboBoxModel(
            type = type,
            value = selectedValue,
            name = controlResult.name ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.isEnabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.mapPlausis(),
            state = controlResult.getState(),
            choices = if (choices.any { it.value != PLEASE_SELECT }) {
                choices
            } else {
                // For example, new [placeholder] and old [placeholder, A, B] give [placeholder, A,
                // B], because filter drops old entries equal to ones already present. An empty new
                // list, which happens when a value was sent, takes the whole old list.
                choices + (oldControlModel as ComboBoxModel).choices.filter { it !in choices }
            },
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    private fun mapComboBoxChoices(
        controlResult: ControlResult,
        value: String?
    ): Pair<ArrayList<ComboBoxChoiceModel>, String?> {

        // The list is an ArrayList, so the placeholder can be inserted in place.
        val choices = DataTableParser().getComboBoxChoices(controlResult)
        // Given "", the placeholder goes in at index 0 and is selected. Given "A", the list is
        // unchanged and "A" is returned even if no choice has that value.
        if (value.isNullOrEmpty()) {
            val selectedValue = PLEASE_SELECT
            choices.add(
                0,
                ComboBoxChoiceModel(
                    value = PLEASE_SELECT,
                    text = PLEASE_SELECT,
                    visible = true
                )
            )
            return Pair(choices, selectedValue)
        }
        return Pair(choices, value)
    }

    /**
     * Returns the text of the cell found for the current context, or null when no cell is found.
     */
    private fun getServerValue(controlContext: ControlContext, controlResult: ControlResult): String? {
        // this is master function to get the handling for getting the server value from all cases
        var serverValueDataTableCell = getCurrentServerValueDataTableCell(controlContext, controlResult)

        // prepare defaults for controlContext.TABLE_VIEW
        if (controlContext === ControlContext.TABLE_VIEW) {
            // In TABLE_VIEW mode, the result's empty-row cell is the default when no cell was
            // found.
            if (serverValueDataTableCell == null) {
                serverValueDataTableCell = controlResult.emptyTableViewRow

            }
        }


        // try to get text of dataTableCell -> if there is no such value we return null
        return try {
            // A null cell throws here, and the catch turns it into null. mapComboBoxChoices then
            // selects the placeholder.
            serverValueDataTableCell!!.text
        } catch (e: NullPointerException) {
            null
        }
    }

    /**
     * Tries sources in order and stops at the first that yields a cell. Every failure is logged
     * and leaves null.
     */
    private fun getCurrentServerValueDataTableCell(
        controlContext: ControlContext,
        controlResult: ControlResult
    ): DataTableCell? {
        // check whether value is arrived by server or not
        var serverValueDataTableCell: DataTableCell? = null


        when (controlContext) {
            ControlContext.TABLE_VIEW -> {
                // First source: the cell at row 0, column 0 of the result's table data.
                serverValueDataTableCell = TableViewUtil.getDataTableCell(controlResult, 0, 0)

                // 1. try via data from ControlResult.Value.Data to be a DataTableCell
                if (serverValueDataTableCell == null) {
                    try {
                        // as? gives null when data is not a DataTableCell. A null value makes !!
                        // throw, and the catch logs it.
                        serverValueDataTableCell = controlResult.value!!.data as? DataTableCell
                    } catch (e: Exception) {
                        Timber.d("Error getting server value from value.data in TABLE_VIEW mode" + e)
                    }
                }
                // 2. last resort: try to parse the DataTableCell from data
                if (serverValueDataTableCell == null) {
                    try {
                        // Third attempt: converts an arbitrary data object into a cell.
                        serverValueDataTableCell =
                            TableViewUtil.getDataTableCellFromObject(controlResult.value!!.data)
                    } catch (e: Exception) {
                        Timber.d("Error parsing server value from value.data in TABLE_VIEW mode" + e)
                    }
                }
            }
            else -> {
                // Only NullPointerException is caught here, so other exceptions from fromAny reach
                // the caller.
                try {
                    serverValueDataTableCell =
                        this.dataTableCellParser.fromAny(controlResult.value!!.data)
                } catch (e: NullPointerException) {
                    Timber.d("Error in getServerValue() in REGULAR/EURO_TABLE_EDIT_FK: $e")
                }
            }
        }


        // return found dataTableCell value
        return serverValueDataTableCell


    }

    companion object {
        /**
         * Serves as both value and text of the placeholder choice. update also uses it to tell
         * whether the server sent real choices.
         */
        const val PLEASE_SELECT = "Bitte auswählen"
    }
}
