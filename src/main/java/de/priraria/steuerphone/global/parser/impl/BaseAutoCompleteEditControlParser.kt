/*
 * Builds and validates the model for auto-complete edit controls from server control results.
 * Subclasses supply the concrete control type through getAutoCompleteType, which decides how the
 * server value is normalized. map creates a model from a fresh result. update rebuilds the model
 * from a new result but keeps the context, table column count and selected column of the previous
 * model. The shown text is read from a table cell at the selected column, and isValid later checks
 * the user's entry in that column against the numeric range or pattern length from the appearance.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.getDataTableColCount
import controlresult.getFromSelectCol
import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DataTableCell
import de.priraria.core.network.api.modules.dialog.entities.PatternPartResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AutoCompleteEditValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AutocompleteEditValueCellModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import de.priraria.steuerphone.feature.dialogInput.viewmodel.TableViewUtil

import logging.AppLogger

import im.StringRes

import utils.PathUtils

import resources.StringResource


/**
 * The string resource supplies the localized min, max and max-length messages that isValid
 * returns.
 */
abstract class BaseAutoCompleteEditControlParser(
    private val stringResource: StringResource
) : BaseControlParser<AutoCompleteEditModel>() {

    /**
     * Its result decides the number handling in getServerValue: a comma becomes a dot for double
     * edits, and integer edits get whole-number text.
     */
    abstract fun getAutoCompleteType(): ControlTypeResult

    /**
     * Checks run range first, then pattern. The range block yields null when it finds no
     * violation, so the elvis moves on to the pattern length check. With neither appearance
     * setting the entry is valid. A value of any other type is invalid, with no message.
     */
    override fun isValid(controlModel: AutoCompleteEditModel, value: Any?): Valid {
        return if (value is AutoCompleteEditValueModel) {
            val firstCell =
                value.cells.getOrNull(controlModel.fromSelectCol) as AutocompleteEditValueCellModel?
            val text = PathUtils.nullToEmpty(firstCell?.text)
            controlModel.appearance?.range?.let { range ->
                val min = range.min
                val max = range.max
                // Range limits apply only to double and integer edits, judged by the model's type.
                // For other types the block yields null and only the pattern is checked.
                if (controlModel.type == ControlTypeResult.AutoCompleteDoubleEdit || controlModel.type == ControlTypeResult.AutoCompleteIntegerEdit) {
                    // Text that is not a number, empty text included, is logged and becomes null.
                    // That skips both limit checks, so such text passes the range step.
                    val doubleValue = try {
                        text.toDouble()
                    } catch (e: NumberFormatException) {
                        AppLogger.error("$e in isUserInputValid()")
                        null
                    }
                    // Example: with min 1 and max 10, text "12" parses to 12.0, passes the min
                    // test and fails the max test, so the max-value message is returned. Text "5"
                    // yields null and goes on to the pattern check.
                    if (min != null && doubleValue != null && doubleValue < min) {
                        val message: String = stringResource.getString(StringRes.MIN_VALUE, min.toString())
                        Valid(false, message)
                    } else if (max != null && doubleValue != null && doubleValue > max) {
                        val message: String = stringResource.getString(StringRes.MAX_VALUE, max.toString())
                        Valid(false, message)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } ?: controlModel.appearance?.patternModel?.let { pattern ->
                val maxLength = getMaxLengthByPatternParts(pattern.patternParts, pattern.maxLength)
                // A computed length of zero means no limit, so only a positive length is enforced.
                if (maxLength > 0 && text.length > maxLength) {
                    val message: String = stringResource.getString(StringRes.MAX_LENGTH, maxLength.toString())
                    Valid(false, message)
                } else {
                    Valid(true)
                }
            } ?: Valid(true)
        } else {
            Valid(false)
        }
    }

    /**
     * Sums, over all parts, the maximum quantifier plus the length of any constant. A null list
     * counts as zero. The given maxLength is used only when that sum is zero.
     */
    private fun getMaxLengthByPatternParts(
        patternParts: List<PatternPartResult>?,
        maxLength: Int?
    ): Int {
        // The replace is literal, not a regular expression: each two-character sequence
        // backslash-s in a constant counts as one character. Example: a part with quantifier 4 and
        // constant "-", then a part with quantifier 6, give 4 + 1 + 6 = 11.
        val maxLengthByPatternParts = patternParts?.fold(0) { acc, part ->
            acc + (part.maxQuantifier?.toInt() ?: 0) + (part.constant?.replace("\\s", " ")?.length ?: 0)
        } ?: 0

        return when {
            (maxLengthByPatternParts == 0 && maxLength != null) -> {
                maxLength
            }
            else -> {
                maxLengthByPatternParts
            }
        }
    }

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): AutoCompleteEditModel {
        // The whisper list and its headers are computed once and passed both to the model and to
        // the column weight calculation, so both see the same data.
        val whisperList = mapWhisperList(controlResult)
        val whisperListColumnHeaders = mapWhisperListColumnHeaders(controlResult)
        return AutoCompleteEditModel(
            type = type,
            value = getServerValue(controlContext, controlResult),
            name = controlResult.name ?: "",
            controlState = ControlState.DEFAULT,
            updateState = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.enabled,
            label = label,
            appearance = mapAppearance(controlResult),
            controlContext = controlContext,
            dialogPath = dialogPath,
            indexModel = indexModel,
            whisperList = whisperList,
            whisperListColumnCaptions = whisperListColumnHeaders,
            whisperListColumnLayoutParams = getLayoutWeightsForWhisperListColumns(
                whisperList,
                whisperListColumnHeaders
            ),
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            dataTableColCount = controlResult.getDataTableColCount(),
            fromSelectCol = controlResult.getFromSelectCol(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Unlike map, the control context, table column count and selected column come from the old
     * model. Name, label and due state fall back to the old model when the new result lacks them.
     * The old model must be an AutoCompleteEditModel, or the cast throws ClassCastException.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): AutoCompleteEditModel {
        val whisperList = mapWhisperList(controlResult)
        val whisperListColumnHeaders = mapWhisperListColumnHeaders(controlResult)
        return AutoCompleteEditModel(
            type = type,
            value = getServerValue(oldControlModel.controlContext, controlResult),
            name = controlResult.name ?: oldControlModel.name,
            label = label ?: oldControlModel.label,
            controlState = ControlState.DEFAULT,
            controlContext = oldControlModel.controlContext,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearance = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            dataTableColCount = (oldControlModel as AutoCompleteEditModel).dataTableColCount,
            fromSelectCol = oldControlModel.fromSelectCol,
            state = controlResult.toStateModel(),
            whisperList = whisperList,
            whisperListColumnCaptions = whisperListColumnHeaders,
            whisperListColumnLayoutParams = getLayoutWeightsForWhisperListColumns(
                whisperList,
                whisperListColumnHeaders
            ),
            dialogPath = dialogPath,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Returns the server's current text for the control and never null: a missing value becomes
     * the empty string.
     */
    private fun getServerValue(controlContext: ControlContext, controlResult: ControlResult): String {
        // Looks up the cell at the selected column in the receiver's cell container. An
        // out-of-range column is logged and treated as no cell, so the mapping does not fail.
        fun Any?.getTableCellOrNull(): DataTableCell? {
            return try {
                TableViewUtil.getDataTableCellContainer(this)?.cells?.get(controlResult.getFromSelectCol())
            } catch (e: IndexOutOfBoundsException) {
                AppLogger.warn("AutoCompleteTextView getServerValue threw IndexOutOfBoundsException in controlContext $controlContext  : ", e)
                null
            }
        }

        val string = when (controlContext) {
            // In a table view the sources are tried in turn: the control result itself, then the
            // auto-complete field cell, then the value data. The first cell found supplies its
            // text.
            ControlContext.TABLE_VIEW -> {
                controlResult.getTableCellOrNull()?.text
                    ?: TableViewUtil.getDataTableCellForAutoCompleteField(controlResult)?.text
                    ?: controlResult.value?.data.getTableCellOrNull()?.text
            }
            else -> {
                // Outside a table the cell's value, turned into a string, wins over its text.
                val cell = controlResult.value?.data.getTableCellOrNull()
                cell?.value?.toString() ?: cell?.text
            }
        }

        // Examples: a double edit turns "3,5" into "3.5". An integer edit turns "25.0" into "25",
        // while text that does not parse as a number, such as "25,0", is kept unchanged.
        return when {
            (getAutoCompleteType() == ControlTypeResult.AutoCompleteDoubleEdit) -> string?.replace(",", ".") ?: ""
            // A whole number's value comes as a JSON number (read as a Double, "25.0"): shown whole.
            (getAutoCompleteType() == ControlTypeResult.AutoCompleteIntegerEdit) -> string?.toDoubleOrNull()?.toLong()?.toString() ?: string ?: ""
            else -> string ?: ""
        }
    }

}
