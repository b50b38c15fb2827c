/*
 * Builds and revalidates the view-model for autocomplete edit controls from server control
 * results. The map and update methods both read the suggestion rows and column headers first, then
 * derive column layout weights from them. The displayed value is read from table cell containers
 * by getServerValue, which has nested fallbacks. isValid checks a chosen suggestion against the
 * appearance's numeric range and a maximum length taken from its pattern parts. Subclasses supply
 * only autoCompleteType, which decides whether a decimal comma in the server value becomes a dot.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternPartModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.TableViewUtil
import de.priraria.steuerphone2020.global.extensions.stripNull
import de.priraria.steuerphone2020.global.util.IStringResource
import timber.log.Timber

/**
 * Concrete parsers fix the control type; the string resource is used only to build the localized
 * validation messages.
 */
abstract class BaseAutoCompleteEditControlParser(private val stringResource: IStringResource) :
    BaseControlParser<AutoCompleteEditModel>() {
    /**
     * Read only by getServerValue; only AutoCompleteDoubleEdit changes the returned text.
     */
    abstract val autoCompleteType: ControlTypeResult
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): AutoCompleteEditModel {
        // Rows and headers are computed once and passed both into the model and into the weight
        // calculation, so the weights always match the rows shown.
        val tableRows = mapWhisperList(controlResult)
        val columnHeader = mapWhisperListColumnHeaders(controlResult)
        // A null control name becomes an empty string, and the state always starts as DEFAULT.
        return AutoCompleteEditModel(
            type,
            getServerValue(controlContext, controlResult),
            controlResult.name ?: "",
            ControlState.DEFAULT,
            label,
            controlContext,
            dialogPath,
            controlResult.status,
            controlResult.value?.state,
            controlResult.isEnabled,
            mapAppearance(controlResult),
            indexModel,
            controlResult.mapPlausis(),
            controlResult.getState(),
            controlResult.getColumnCount(),
            controlResult.getFromSelectCol(),
            tableRows,
            columnHeader,
            getLayoutWeightsForWhisperListColumns(tableRows, columnHeader),
            controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * The old model must be an AutoCompleteEditModel, because it is cast when its appearance,
     * column count or selection column is needed; any other model type throws ClassCastException.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): AutoCompleteEditModel {
        val tableRows = mapWhisperList(controlResult)
        val columnHeader = mapWhisperListColumnHeaders(controlResult)
        // Name, label, due state and appearance fall back to the old model when the server sends
        // none, while column count and selection column always come from the old model and never
        // from the new result.
        return AutoCompleteEditModel(
            type,
            getServerValue(oldControlModel.controlContext, controlResult),
            controlResult.name ?: oldControlModel.name,
            ControlState.DEFAULT,
            label ?: oldControlModel.label,
            oldControlModel.controlContext,
            dialogPath,
            controlResult.status,
            controlResult.value?.state ?: oldControlModel.dueState,
            controlResult.isEnabled,
            mapAppearance(controlResult) ?: (oldControlModel as AutoCompleteEditModel).appearance,
            indexModel,
            controlResult.mapPlausis(),
            controlResult.getState(),
            (oldControlModel as AutoCompleteEditModel).dataTableColCount,
            oldControlModel.fromSelectCol,
            tableRows,
            columnHeader,
            getLayoutWeightsForWhisperListColumns(tableRows, columnHeader),
            controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Any value that is not an AutoCompleteEditValueModel, including null, is invalid without a
     * message.
     */
    override fun isValid(controlModel: AutoCompleteEditModel, value: Any?): Valid {
        val autoCompleteValue = value as? AutoCompleteEditValueModel
        if (autoCompleteValue != null) {
            // Only the cell at fromSelectCol is validated, so for a multi-column suggestion just
            // that column's text counts.
            val strippedValue =
                autoCompleteValue.cells[controlModel.fromSelectCol].text.stripNull()
            // Range checks run only for the double and integer types, and both types are parsed as
            // a double.
            controlModel.appearance?.range?.let { range ->
                val min = range.min
                val max = range.max
                if (controlModel.type == ControlTypeResult.AutoCompleteDoubleEdit || controlModel.type == ControlTypeResult.AutoCompleteIntegerEdit) {
                    // A decimal comma is accepted, so "12,5" parses to 12.5. Text that still does
                    // not parse gives a null number, which skips both bounds instead of failing
                    // validation.
                    val number = try {
                        strippedValue.replace(",", ".").toDouble()
                    } catch (e: NumberFormatException) {
                        Timber.d("$e in isUserInputValid()")
                        null
                    }
                    // With min 20, the value 12.5 returns the too-small message with "20.0",
                    // because min is formatted with toString.
                    if (min != null && number != null && number < min) {
                        return Valid(
                            false, stringResource.getString(
                                R.string.auto_complete_edit_control_double_is_too_small,
                                min.toString()
                            )
                        )
                    }
                    if (max != null && number != null && number > max) {
                        return Valid(
                            false, stringResource.getString(
                                R.string.auto_complete_edit_control_double_is_too_large,
                                max.toString()
                            )
                        )
                    }
                }
            }
            // The length check runs after the range check and needs a pattern model in the
            // appearance.
            controlModel.appearance?.patternModel?.let { patternModel ->
                val maxLengthByParts = patternModel.patternParts.getMaxLengthByPatternParts(patternModel.maxLength)
                // A limit of 0 means there is no limit, so nothing is checked.
                if (maxLengthByParts > 0) {
                    if (strippedValue.length > maxLengthByParts) {
                        return Valid(
                            false, stringResource.getString(
                                R.string.edit_control_input_is_too_long,
                                maxLengthByParts.toString()
                            )
                        )
                    }
                }
            }
            // Valid also when the appearance has neither a range nor a pattern.
            return Valid(true)
        }
        return Valid(false)
    }

    /**
     * Adds up the maximum length each pattern part allows: its maxQuantifier plus the length of
     * its constant text.
     */
    private fun List<PatternPartModel>?.getMaxLengthByPatternParts(maxLength: Int?): Int {
        var sum = 0
        // For parts with maxQuantifier 5 and constant "-", the sum is 6. A null list sums to 0.
        this?.forEach { part ->
            (part.maxQuantifier?.toInt())?.let {
                sum += it
            }
            (part.constant)?.let { constant ->
                sum += constant.replace("\\s", " ").length
            }
        }
        // String.replace is literal here, so each two-character "\s" in a constant counts as one
        // character. With no usable parts, the pattern's own maxLength is used, or 0 if that is
        // null too.
        return if (sum == 0) maxLength ?: 0 else sum
    }

    // Tries several sources for the server value in turn, falling back to an empty string.
    private fun getServerValue(context: ControlContext, controlResult: ControlResult): String {
        // Inside a table, the cell text is used. Elsewhere, the cell value is preferred and the
        // text is the fallback.
        val text = when (context) {
            // First source is the cell at fromSelectCol in the result's cell container. A null
            // anywhere, or a column past the end, moves on to the next source.
            ControlContext.TABLE_VIEW -> {
                try {
                    TableViewUtil.getDataTableCellContainer(controlResult)!!.cells!![controlResult.getFromSelectCol()].text!!.toString()
                } catch (e: NullPointerException) {
                    Timber.e("AutoCompleteTextView serverString could not get getDataTableCellContainer for AutoCompleteTextView in table view mode: $e")
                    // Second source is the table cell found for the autocomplete field itself.
                    try {
                        TableViewUtil.getDataTableCellForAutoCompleteField(controlResult)!!.text
                    } catch (e: NullPointerException) {
                        Timber.e("AutoCompleteTextView serverString could not get getDataTableCell for AutoCompleteTextView in table view mode: $e")
                        // Last source is the cell container built from value.data. A null or a bad
                        // column here gives "".
                        try {
                            TableViewUtil.getDataTableCellContainer(controlResult.value?.data)!!.cells!![controlResult.getFromSelectCol()].text!!.toString()
                        } catch (e: NullPointerException) {
                            Timber.e("AutoCompleteTextView serverString could not getDataTableCellContainer from value.data for AutoCompleteTextView in table view mode: $e")
                            ""
                        } catch (e: IndexOutOfBoundsException) {
                            Timber.e("AutoCompleteTextView serverString could not getDataTableCellContainer from value.data for AutoCompleteTextView in table view mode: $e")
                            ""
                        }
                    }
                } catch (e: IndexOutOfBoundsException) {
                    Timber.e("AutoCompleteTextView serverString could not get getDataTableCellContainer for AutoCompleteTextView in table view mode: $e")
                    // Same second source, reached after an index failure. In this path the
                    // value.data fallback handles only null failures.
                    try {
                        TableViewUtil.getDataTableCellForAutoCompleteField(controlResult)!!.text
                    } catch (e: NullPointerException) {
                        Timber.e("AutoCompleteTextView serverString could not get getDataTableCell for AutoCompleteTextView in table view mode: $e")
                        try {
                            TableViewUtil.getDataTableCellContainer(controlResult.value!!.data)!!.cells!![controlResult.getFromSelectCol()].text!!.toString()
                        } catch (e: NullPointerException) {
                            Timber.e("AutoCompleteTextView serverString could not getDataTableCellContainer from value.data for AutoCompleteTextView in table view mode: $e")
                            ""
                        }
                    }
                }
            }
            else -> {
                // Outside a table view, the cell's value is read rather than its text.
                try {
                    TableViewUtil.getDataTableCellContainer(controlResult.value!!.data)!!.cells!![controlResult.getFromSelectCol()].value!!.toString()
                } catch (e: NullPointerException) {
                    Timber.e("AutoCompleteTextView serverString could not get text for AutoCompleteTextView: $e")
                    // If the value is null, the same cell's text is used, and a missing container
                    // gives "". An index failure in the first read skips this step and gives ""
                    // directly.
                    try {
                        TableViewUtil.getDataTableCellContainer(controlResult.value!!.data)!!.cells!![controlResult.getFromSelectCol()].text
                    } catch (e: NullPointerException) {
                        Timber.e("AutoCompleteTextView serverString could not getDataTableCellContainer from value.data for AutoCompleteTextView in table view mode: $e")
                        ""
                    }
                } catch (e: IndexOutOfBoundsException) {
                    Timber.e("AutoCompleteTextView serverString could not get text for AutoCompleteTextView: $e")
                    ""
                }
            }
        }
        // For double controls, "3,5" becomes "3.5" so it parses as a number later. Null text from
        // any source becomes "".
        return if (autoCompleteType == ControlTypeResult.AutoCompleteDoubleEdit) {
            text?.replace(",", ".") ?: ""
        } else {
            text ?: ""
        }
    }

}
