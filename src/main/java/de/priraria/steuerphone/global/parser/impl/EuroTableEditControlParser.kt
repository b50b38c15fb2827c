/*
 * Turns a server ControlResult for a euro table into an EuroTableEditModel for the dialog input
 * view. map builds the model the first time and update rebuilds it from a newer result. Both call
 * getServerValue, which uses getRows to build, in this order, a template empty row, one row per
 * server row and a closing sum row. Each row's cells come from paired col and control builders
 * chosen by the selected table view, and each cell gets only the plausis that match its row and
 * column. Alongside the table, the class builds the radio group for choosing the input type and
 * the field for typing the total directly. Date and period cells take patterns, limits and tax
 * year from the injected date parser.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.disclosureInfo
import controlresult.getDataTableColCount
import controlresult.getFromSelectCol
import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.EuroTableEditRowValueResult
import de.priraria.core.network.api.modules.dialog.entities.Period
import de.priraria.core.network.api.modules.dialog.entities.SelectedTableView
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AppearanceModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.BlockModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.CellModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DateEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EURO_TABLE_EDIT_EMPTY_ROW_INDEX
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EURO_TABLE_EDIT_SUM_ROW_INDEX
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditColModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditColTitle
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditColValue
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditReducedViewColModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableMode
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTablePrintModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.NumberEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ParagraphModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PatternModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PeriodEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiTypeMapper
import de.priraria.steuerphone.feature.dialogInput.view.control.model.RadioButtonModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.RadioGroupModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StaticTextModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.StringEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableFlag
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import de.priraria.steuerphone.feature.dialogInput.view.control.model.getState

import logging.AppLogger

import eurotable.EuroTableValues

import textformat.SectionListParser
import textformat.TextFormatter

import taxyear.TaxYearDates
import qh.toSpanned


/**
 * The class and getSelectionRadioGroup, getServerValue and determineTableMode are open, so a
 * subclass can change the selection options, how rows are built or how the mode is chosen, while
 * the column builders stay private. The constructor's parser is only used through a cast to
 * DateEditControlParser in getDateControl and getPeriodControl, so any other BaseControlParser
 * passed here makes those cells throw ClassCastException.
 */
open class EuroTableEditControlParser(private val dateEditControlParser: BaseControlParser<DateEditModel>) :
    BaseControlParser<EuroTableEditModel>() {

    /**
     * German user-facing texts. Each column title is also used as the in-cell label of that
     * column's control, so changing a title changes both. The two cell indices set where the
     * question text and the radio group sit inside the single selection block.
     */
    companion object {
        const val TYPE_OF_INPUT_HEADER = "Art der Eingabe"
        private const val TYPE_OF_INPUT_TEXT = "Wie möchtest du deine Daten erfassen?"
        private const val COMPLEX_INPUT = "Unterstützte Eingabe"
        private const val SIMPLE_INPUT = "Gesamtbetrag eingeben"
        private const val HEADER_CELL_INDEX = 0
        private const val RADIO_GROUP_CELL_INDEX = 1
        private const val DATE = "Datum"
        private const val PERIOD = "Zeitraum"
        private const val MONTH = "Monat"
        private const val QUARTER = "Quartal"
        private const val AMOUNT = "Betrag"
        private const val DESCRIPTION = "Bezeichnung"
        private const val SUM = "Summe"
        const val ROUNDED = "Summe (gerundet)"
        private const val QUANTITY = "Anzahl der Zahlungen"
        private const val ENTIRE_AMOUNT = "Gesamtbetrag"
        private const val ENTIRE_AMOUNT_SUM_ROW = "Gesamtsumme"
        const val EURO_TABLE_PARAGRAPH_INDEX = 1
    }

    override val type = ControlTypeResult.EuroTableEdit

    /**
     * Appends the rounding column only when the appearance flags contain ETF_SHOW_RUNDEN_COLUMN.
     * Its column index is the list size at the moment of the call, so it must run after every
     * other column has been added. With ETF_DATE's three columns (0 to 2) it gets index 3, and
     * with ETF_MULTIPLIKATOR's four columns it gets index 4. That index also decides which plausis
     * mapEuroTablePlausi attaches to it, so moving the call would move its errors too.
     */
    private fun addRoundingCol(
        colModels: ArrayList<EuroTableEditColModel>,
        controlResult: ControlResult,
        rowIndex: Int,
        emptyRowValues: EuroTableEditRowValueResult? = null
    ) {
        if (showRoundingCol(controlResult)) {
            colModels.add(
                getRoundingCol(
                    controlResult,
                    rowIndex,
                    colModels.size,
                    emptyRowValues,
                )
            )
        }
    }

    /**
     * Returns null when the server sends no pattern model, which leaves the amount cell with no
     * appearance at all. Otherwise it builds a pattern from the number format, the amount column
     * pattern and the unit, and carries the tooltip over. The number, rounding and sum appearance
     * builders follow the same shape but pick other pattern fields and sometimes leave out format
     * or unit.
     */
    private fun getAmountAppearance(controlResult: ControlResult): AppearanceModel? {
        val pattern = controlResult.appearance?.patternModel?.let {
            PatternModel(
                it.format,
                it.patternForAmountCol,
                null,
                null,
                null,
                controlResult.appearance?.patternModel?.unit,
                null,
                null,
                null
            )
        }
        return pattern?.let {
            AppearanceModel(
                patternModel = it,
                null,
                null,
                null,
                tooltip = controlResult.appearance?.tooltip
            )
        }
    }

    /**
     * Serves both data rows and the template row. Data rows pass rowIndex; the template row passes
     * emptyRowValues and leaves rowIndex null. The column model keeps that null, but the inner
     * control receives -1 as its table row index. As a result, the template cells only pick up
     * plausis whose row is -1. The block index is used as the column index as well, so each
     * layout's numbering in getColsForRow also decides plausi matching.
     */
    private fun getAmountCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val control = getAmountControl(
            controlResult = controlResult,
            emptyRowValues = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )
        return EuroTableEditColModel(
            rowIndex = rowIndex,
            colIndex = colBlockIndex,
            control = control,
            colTitle = AMOUNT
        )
    }

    /**
     * Takes the cell text from the template row's values when they are given. Otherwise it takes
     * the amount at rowIndex from the server value, and the safe call on toString keeps a missing
     * amount null instead of turning it into text. The result is an editable euro field whose
     * index model holds tableName, tableRowIndex and tableColIndex to locate the cell. Each amount
     * cell also carries the formatted table total as totalDisplayValue.
     */
    private fun getAmountControl(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        val amount = if (emptyRowValues != null) {
            EuroTableValues.amountText(emptyRowValues)
        } else {
            EuroTableValues.amount(controlResult.value, rowIndex)?.toString()
        }

        return EuroEditModel(
            type = ControlTypeResult.EuroEdit,
            name = "${controlResult.name}_amount_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                value = AMOUNT,
                false,
                showLabelInControl = true
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            value = amount,
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = getAmountAppearance(controlResult),
            indexModel = IndexModel(
                1,
                blockIndex = blockIndex,
                0,
                0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            totalDisplayValue = getFormattedSum(controlResult),
        )
    }

    /**
     * Builds the editable cells of one data row in the layout fixed by the selected view.
     * ETF_NODATE gives description and amount. ETF_DATE, ETF_MONTH, ETF_QUARTAL and ETF_ZEITRAUM
     * each give a date, month, quarter or period cell, then description, then amount.
     * ETF_MULTIPLIKATOR gives description, quantity, amount and sum at indices 0 to 3. Any other
     * view, such as ETF_NONE or no selection, returns null. The order must stay the same as in
     * getEmptyRowCols, because rowEqualsEmptyRow compares the two lists by position.
     */
    private fun getColsForRow(
        controlResult: ControlResult,
        rowIndex: Int
    ): ArrayList<EuroTableEditColModel>? {
        val cols = ArrayList<EuroTableEditColModel>()
        // A null value or selected type also falls through to the else branch and returns null.
        when (controlResult.value?.selectedType) {
            SelectedTableView.ETF_NODATE -> {
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        colBlockIndex = 0,
                        rowIndex = rowIndex
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        colBlockIndex = 1,
                        rowIndex = rowIndex,
                    )
                )
            }
            SelectedTableView.ETF_DATE -> {
                cols.add(
                    getDateCol(
                        controlResult = controlResult,
                        colBlockIndex = 0,
                        rowIndex = rowIndex
                    )
                )
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        colBlockIndex = 1,
                        rowIndex = rowIndex
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        colBlockIndex = 2,
                        rowIndex = rowIndex,
                    )
                )
            }
            SelectedTableView.ETF_MONTH -> {
                cols.add(
                    getDateNotationCol(
                        controlResult = controlResult,
                        colBlockIndex = 0,
                        rowIndex = rowIndex,
                        colTitle = MONTH,
                    )
                )
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        colBlockIndex = 1,
                        rowIndex = rowIndex,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        colBlockIndex = 2,
                        rowIndex = rowIndex,
                    )
                )
            }
            SelectedTableView.ETF_QUARTAL -> {
                cols.add(
                    getDateNotationCol(
                        controlResult = controlResult,
                        colBlockIndex = 0,
                        rowIndex = rowIndex,
                        colTitle = QUARTER,
                    )
                )
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        colBlockIndex = 1,
                        rowIndex = rowIndex,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        colBlockIndex = 2,
                        rowIndex = rowIndex,
                    )
                )
            }
            SelectedTableView.ETF_ZEITRAUM -> {
                cols.add(
                    getPeriodCol(
                        controlResult = controlResult,
                        colBlockIndex = 0,
                        rowIndex = rowIndex,
                    )
                )
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        colBlockIndex = 1,
                        rowIndex = rowIndex,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        colBlockIndex = 2,
                        rowIndex = rowIndex,
                    )
                )
            }
            SelectedTableView.ETF_MULTIPLIKATOR -> {
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        colBlockIndex = 0,
                        rowIndex = rowIndex,
                    )
                )
                cols.add(
                    getNumberCol(
                        controlResult = controlResult,
                        colBlockIndex = 1,
                        rowIndex = rowIndex,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        colBlockIndex = 2,
                        rowIndex = rowIndex,
                    )
                )
                cols.add(
                    getSumCol(
                        controlResult = controlResult,
                        colBlockIndex = 3,
                        rowIndex = rowIndex,
                    )
                )
            }
            else -> return null
        }
        // Placed after the switch so the rounding column comes after the view's last column. The
        // else branch returns early and never reaches this line.
        addRoundingCol(cols, controlResult, rowIndex)
        return cols
    }

    /**
     * Same row and index handling as getAmountCol, for a column titled Datum that appears only in
     * the ETF_DATE layout.
     */
    private fun getDateCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val control = getDateControl(
            controlResult = controlResult,
            emptyRowValues = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex,
        )
        return EuroTableEditColModel(
            rowIndex = rowIndex,
            colIndex = colBlockIndex,
            control = control,
            colTitle = DATE
        )
    }

    /**
     * Reads the date text from the template row, or from the server value at rowIndex. Limits come
     * from the date parser for the euro table context. When the parser has no default date, the
     * default falls back to the last day of the tax year. When it has no minimum or maximum date,
     * those fall back to the parser's own fallback dates. The date column pattern is passed twice:
     * once converted by getLocalDatePattern as pattern, and once unchanged as
     * dateFormatterPattern.
     */
    private fun getDateControl(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        val dateDisplayValue = if (emptyRowValues != null) {
            EuroTableValues.dateText(emptyRowValues)
        } else {
            EuroTableValues.dateTextAt(controlResult.value, rowIndex)
        }

        // Requires the constructor's parser to be a DateEditControlParser. Any other
        // implementation throws ClassCastException here, and getPeriodControl makes the same cast.
        val dateControlParser = dateEditControlParser as DateEditControlParser

        return DateEditModel(
            type = ControlTypeResult.DateEdit,
            value = dateDisplayValue,
            name = "${controlResult.name}_date_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                value = DATE,
                false,
                showLabelInControl = true
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = mapAppearance(controlResult),
            indexModel = IndexModel(
                1,
                blockIndex = blockIndex,
                0,
                0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            pattern = dateControlParser.getLocalDatePattern(controlResult.appearance?.patternModel?.patternForDateCol),
            defaultDate = dateControlParser.getDefaultDate(controlResult)
                ?: TaxYearDates.lastDayOfYear(dateControlParser.getTaxYear()),
            minDate = dateControlParser.getMinDate(
                ControlContext.EURO_TABLE_EDIT,
                controlResult,
            ) ?: dateControlParser.getMinFallBackDate(),
            maxDate = dateControlParser.getMaxDate(
                ControlContext.EURO_TABLE_EDIT,
                controlResult,
            ) ?: dateControlParser.getMaxFallBackDate(),
            taxYear = dateControlParser.getTaxYear(),
            hasOnlyIgnoredPlausis = false,
            dateFormatterPattern = controlResult.appearance?.patternModel?.patternForDateCol,
        )
    }

    /**
     * Serves both the month and the quarter layouts. The caller's colTitle becomes both the column
     * title and the control label, so the same builder works for both views.
     */
    private fun getDateNotationCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null,
        colTitle: String,
    ): EuroTableEditColModel {
        val control = getDateNotationControl(
            controlResult = controlResult,
            emptyRowValues = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex,
            colTitle = colTitle,
        )

        return EuroTableEditColModel(
            rowIndex = rowIndex,
            colIndex = colBlockIndex,
            control = control,
            colTitle = colTitle
        )
    }

    /**
     * Builds a disabled text field, so the month and quarter labels are shown but cannot be typed.
     * This matches isStaticTable, which marks these two views as static. The field has no
     * appearance, and its value is the notation text of the template row or of the server row at
     * rowIndex.
     */
    private fun getDateNotationControl(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
        colTitle: String,
    ): ControlModel {
        val value = if (emptyRowValues != null) {
            EuroTableValues.notationText(emptyRowValues)
        } else {
            EuroTableValues.notationTextAt(controlResult.value, rowIndex)
        }

        return StringEditModel(
            value = value,
            type = ControlTypeResult.StringEdit,
            name = "${controlResult.name}_date_notation_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                value = colTitle,
                false,
                showLabelInControl = true
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = false,
            appearance = null,
            indexModel = IndexModel(
                1,
                blockIndex = blockIndex,
                0,
                0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
        )
    }

    /**
     * The field used in total-amount mode. When the server sends no total it shows the text of the
     * Double 0.0, not an empty value. It uses the direct-input context and a pattern built from
     * format, total pattern and unit, and it passes allowDecimalPlace through. It sits in block 1,
     * next to its label in block 0. Its plausis are those at column 0, row 0, which is the same
     * filter applied to the first cell of the first data row.
     */
    private fun getDirectInputEuroEditModel(
        controlResult: ControlResult,
    ): EuroEditModel {
        val amount = controlResult.value?.total ?: 0.0
        return EuroEditModel(
            type = ControlTypeResult.EuroEdit,
            value = amount.toString(),
            name = controlResult.name.toString(),
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = AppearanceModel(
                patternModel = PatternModel(
                    controlResult.appearance?.patternModel?.format,
                    controlResult.appearance?.patternModel?.patternForTotal,
                    null,
                    null,
                    null,
                    controlResult.appearance?.patternModel?.unit,
                    null,
                    null,
                    null
                ),
                null,
                null,
                allowDecimalPlace = controlResult.appearance?.allowDecimalPlace,
                tooltip = controlResult.appearance?.tooltip
            ),
            indexModel = IndexModel(
                1,
                blockIndex = 1,
                0,
                0,
                tableRowIndex = null,
                tableColIndex = null,
                tableName = null
            ),
            plausis = mapEuroTablePlausi(controlResult, 0, 0),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            totalDisplayValue = getFormattedSum(controlResult),
        )
    }

    /**
     * Static label Gesamtbetrag for the direct-input field. It sits in block 0 and has no plausis
     * and no necessary symbol. Unlike the field, it uses the plain euro table context, not the
     * direct-input one.
     */
    private fun getDirectInputStaticTextModel(
        controlResult: ControlResult,
    ): StaticTextModel {
        return StaticTextModel(
            type = ControlTypeResult.StaticText,
            value = ENTIRE_AMOUNT,
            name = "${controlResult.name}_direct_input_label",
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = null,
            indexModel = IndexModel(
                1,
                blockIndex = 0,
                0,
                0,
                tableRowIndex = null,
                tableColIndex = null,
                tableName = null
            ),
            plausis = mutableListOf(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            showNecessarySymbol = false,
        )
    }

    /**
     * Mirrors getColsForRow for the template row. It passes emptyRowValues to every builder and
     * leaves rowIndex unset. It returns null when no view is selected or the view has no layout,
     * and getRows then returns null for the whole table. The rounding column gets
     * EURO_TABLE_EDIT_EMPTY_ROW_INDEX as its row index, while the other template cells get -1 in
     * their controls through the ?: -1 defaults in their col builders.
     */
    private fun getEmptyRowCols(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult
    ): ArrayList<EuroTableEditColModel>? {
        val selectedTable = controlResult.value?.selectedType ?: return null
        val cols = ArrayList<EuroTableEditColModel>()
        when (selectedTable) {
            SelectedTableView.ETF_NODATE -> {
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 0,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 1,
                    )
                )
            }
            SelectedTableView.ETF_DATE -> {
                cols.add(
                    getDateCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 0,
                    )
                )
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 1,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 2,
                    )
                )
            }
            SelectedTableView.ETF_MONTH -> {
                cols.add(
                    getDateNotationCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 0,
                        colTitle = MONTH,
                    )
                )
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 1,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 2,
                    )
                )
            }
            SelectedTableView.ETF_QUARTAL -> {
                cols.add(
                    getDateNotationCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 0,
                        colTitle = QUARTER,
                    )
                )
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 1,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 2,
                    )
                )
            }
            SelectedTableView.ETF_ZEITRAUM -> {
                cols.add(
                    getPeriodCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 0,
                    )
                )
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 1,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 2,
                    )
                )
            }
            SelectedTableView.ETF_MULTIPLIKATOR -> {
                cols.add(
                    getIdentificationCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 0,
                    )
                )
                cols.add(
                    getNumberCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 1,
                    )
                )
                cols.add(
                    getAmountCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 2,
                    )
                )
                cols.add(
                    getSumCol(
                        controlResult = controlResult,
                        emptyRowValues = emptyRowValues,
                        colBlockIndex = 3,
                    )
                )
            }
            else -> return null
        }
        addRoundingCol(cols, controlResult, EURO_TABLE_EDIT_EMPTY_ROW_INDEX, emptyRowValues)
        return cols
    }

    /**
     * The description column, titled Bezeichnung, which every layout has. It is at index 0 in
     * ETF_NODATE and ETF_MULTIPLIKATOR and at index 1 in the other layouts.
     */
    private fun getIdentificationCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val control = getIdentificationControl(
            controlResult = controlResult,
            emptyRowValues = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex,
        )
        return EuroTableEditColModel(
            rowIndex = rowIndex,
            colIndex = colBlockIndex,
            control = control,
            colTitle = DESCRIPTION
        )
    }

    /**
     * Builds an autocomplete field whose suggestions come from the whisper list and its column
     * headers, with column layout weights derived from both. The column of suggestion data shown
     * in the cell is chosen by getFromSelectCol, the same way for the template row and for data
     * rows. That column index is also passed on as fromSelectCol, together with dataTableColCount.
     */
    private fun getIdentificationControl(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        // Both values are computed once and reused, because the layout weights below must be
        // derived from exactly the list and headers the field receives.
        val whisperStringList = mapWhisperList(controlResult)
        val columnHeaders = mapWhisperListColumnHeaders(controlResult)
        return AutoCompleteEditModel(
            type = ControlTypeResult.AutoCompleteStringEdit,
            value = if (emptyRowValues != null) {
                EuroTableValues.identificationText(
                    row = emptyRowValues,
                    colIndex = controlResult.getFromSelectCol()
                )
            } else {
                EuroTableValues.identificationTextAt(
                    value = controlResult.value,
                    colIndex = controlResult.getFromSelectCol(),
                    rowIndex = rowIndex
                )
            },
            name = "${controlResult.name}::identification_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                value = DESCRIPTION,
                false,
                showLabelInControl = true
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = AppearanceModel(
                null,
                null,
                null,
                null,
                tooltip = controlResult.appearance?.tooltip
            ),
            indexModel = IndexModel(
                1,
                blockIndex = blockIndex,
                0,
                0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            dataTableColCount = controlResult.getDataTableColCount(),
            fromSelectCol = controlResult.getFromSelectCol(),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            whisperList = whisperStringList,
            whisperListColumnCaptions = columnHeaders,
            whisperListColumnLayoutParams = getLayoutWeightsForWhisperListColumns(
                whisperStringList,
                columnHeaders
            ),
            hasOnlyIgnoredPlausis = false,
        )
    }

    /**
     * Unlike the amount and sum patterns, the quantity pattern carries neither format nor unit,
     * only patternForNumberCol. Returns null when there is no pattern model.
     */
    private fun getNumberAppearance(controlResult: ControlResult): AppearanceModel? {
        val pattern = controlResult.appearance?.patternModel?.let {
            PatternModel(
                null,
                it.patternForNumberCol,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        }
        return pattern?.let {
            AppearanceModel(
                patternModel = it,
                null,
                null,
                null,
                tooltip = controlResult.appearance?.tooltip
            )
        }
    }

    /**
     * The quantity column of ETF_MULTIPLIKATOR at index 1, titled Anzahl der Zahlungen. Row
     * handling is the same as in getAmountCol.
     */
    private fun getNumberCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val control = getNumberControl(
            controlResult = controlResult,
            emptyRowValues = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex,
        )
        return EuroTableEditColModel(
            rowIndex = rowIndex,
            colIndex = colBlockIndex,
            control = control,
            colTitle = QUANTITY
        )
    }

    /**
     * An editable DoubleEdit field filled from the template row's number text, or from the row's
     * number when that number is non-null. In the multiplier layout its plausis are those at
     * column 1 of the same row.
     */
    private fun getNumberControl(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        val numberDisplayValue = if (emptyRowValues != null) {
            EuroTableValues.numberText(emptyRowValues)
        } else {
            EuroTableValues.numberAt(controlResult.value, rowIndex)?.toString()
        }

        return NumberEditModel(
            type = ControlTypeResult.DoubleEdit,
            value = numberDisplayValue,
            name = "${controlResult.name}_number_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                value = QUANTITY,
                false,
                showLabelInControl = true
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = getNumberAppearance(controlResult),
            indexModel = IndexModel(1, blockIndex = blockIndex, 0, 0, tableRowIndex = rowIndex, tableColIndex = colIndex, tableName = controlResult.name),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
        )
    }

    /**
     * The period column, used only by ETF_ZEITRAUM at index 0 and titled Zeitraum.
     */
    private fun getPeriodCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val control = getPeriodControl(
            controlResult = controlResult,
            emptyRowValues = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex
        )
        return EuroTableEditColModel(
            rowIndex = rowIndex,
            colIndex = colBlockIndex,
            control = control,
            colTitle = PERIOD
        )
    }

    /**
     * The value is a Period object, not text, taken from the template row or from the server row
     * at rowIndex. This is the only cell whose label is not shown inside the control. It gets the
     * tax year from the date parser through the same cast as getDateControl.
     */
    private fun getPeriodControl(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        val dateControlParser = dateEditControlParser as DateEditControlParser
        AppLogger.log("PERIODEDITMODEL WITH LABEL")

        return PeriodEditModel(
            type = ControlTypeResult.PeriodEdit,
            value = if (emptyRowValues != null) {
                EuroTableValues.period(emptyRowValues)
            } else {
                EuroTableValues.periodAt(controlResult.value, rowIndex)
            },
            name = "${controlResult.name}_period_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                value = PERIOD,
                false,
                showLabelInControl = false
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = mapAppearance(controlResult),
            indexModel = IndexModel(1, blockIndex = blockIndex, 0, 0, tableRowIndex = rowIndex, tableColIndex = colIndex, tableName = controlResult.name),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            taxYear = dateControlParser.getTaxYear(),
        )
    }

    /**
     * Reduced-view cells are read-only text, so title and value are both converted to spanned
     * text. The amount is formatted with the amount column's display pattern and the control's
     * unit. A missing amount gives an empty string.
     */
    private fun getReducedAmountCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                AMOUNT.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                getReducedViewValueStringForNumber(
                    control = control,
                    controlValue = EuroTableValues.amount(control.value, rowIndex),
                    pattern = control.appearance?.patternModel?.displayPatternForAmountCol
                ).toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * Shows the row's date text as stored, with no pattern applied, or nothing when the row has no
     * date.
     */
    private fun getReducedDateCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                DATE.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                getReducedViewValueStringForDate(
                    controlValue = EuroTableValues.dateTextAt(control.value, rowIndex)
                ).toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * Reads the description through getFromSelectCol, the same suggestion column the editable cell
     * uses, so the compact and the editable views show the same text.
     */
    private fun getReducedDescriptionCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                DESCRIPTION.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                EuroTableValues.identificationTextAt(
                    value = control.value,
                    colIndex = control.getFromSelectCol(),
                    rowIndex = rowIndex
                ).toString().toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * Produces the same title and value as getReducedDescriptionCol. The ETF_NODATE layout calls
     * this builder, and the other layouts call that one.
     */
    private fun getReducedDestinationCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                DESCRIPTION.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                EuroTableValues.identificationTextAt(
                    value = control.value,
                    colIndex = control.getFromSelectCol(),
                    rowIndex = rowIndex
                ).toString().toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * Month notation text of the row. It is the same as getReducedQuarterCol except for the title.
     */
    private fun getReducedMonthCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                MONTH.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                EuroTableValues.notationTextAt(control.value, rowIndex).toString().toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * Joins the two ends of the row's period through getReducedViewValueStringForPeriod.
     */
    private fun getReducedPeriodCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                PERIOD.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                getReducedViewValueStringForPeriod(
                    control = control,
                    controlValue = EuroTableValues.periodAt(control.value, rowIndex)
                ).toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * The quantity is shown through toString with no pattern, unlike amount and sum.
     */
    private fun getReducedQuantityCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                QUANTITY.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                EuroTableValues.numberAt(control.value, rowIndex).toString().toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * Quarter notation text of the row under the title Quartal.
     */
    private fun getReducedQuarterCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                QUARTER.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                EuroTableValues.notationTextAt(control.value, rowIndex).toString().toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * The per-row sum, formatted with the sum column's display pattern and the control's unit.
     */
    private fun getReducedSumCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                SUM.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                getReducedViewValueStringForNumber(
                    control = control,
                    controlValue = EuroTableValues.sumAt(control.value, rowIndex),
                    pattern = control.appearance?.patternModel?.displayPatternForSumCol
                ).toSpanned()
            ),
            colTitleBold = false,
            hideInReducedView = false
        )
    }

    /**
     * Builds the compact summary of one data row in the same column order as getColsForRow, but
     * without a rounding column. For example, ETF_DATE yields date, description and amount, and
     * ETF_MULTIPLIKATOR yields description, quantity, amount and sum. Returns null for any other
     * view, and getRows stores that null as the row's reducedViewCols.
     */
    private fun getReducedViewColsForRow(
        selectedTableView: SelectedTableView?,
        control: ControlResult,
        rowIndex: Int
    ): ArrayList<EuroTableEditReducedViewColModel>? {
        val reducedTableViewCols = arrayListOf<EuroTableEditReducedViewColModel>()

        when (selectedTableView) {
            SelectedTableView.ETF_NODATE -> {
                reducedTableViewCols.add(getReducedDestinationCol(control, rowIndex))
                reducedTableViewCols.add(getReducedAmountCol(control, rowIndex))
            }
            SelectedTableView.ETF_DATE -> {
                reducedTableViewCols.add(getReducedDateCol(control, rowIndex))
                reducedTableViewCols.add(getReducedDescriptionCol(control, rowIndex))
                reducedTableViewCols.add(getReducedAmountCol(control, rowIndex))
            }
            SelectedTableView.ETF_MONTH -> {
                reducedTableViewCols.add(getReducedMonthCol(control, rowIndex))
                reducedTableViewCols.add(getReducedDescriptionCol(control, rowIndex))
                reducedTableViewCols.add(getReducedAmountCol(control, rowIndex))
            }
            SelectedTableView.ETF_QUARTAL -> {
                reducedTableViewCols.add(getReducedQuarterCol(control, rowIndex))
                reducedTableViewCols.add(getReducedDescriptionCol(control, rowIndex))
                reducedTableViewCols.add(getReducedAmountCol(control, rowIndex))
            }
            SelectedTableView.ETF_ZEITRAUM -> {
                reducedTableViewCols.add(getReducedPeriodCol(control, rowIndex))
                reducedTableViewCols.add(getReducedDescriptionCol(control, rowIndex))
                reducedTableViewCols.add(getReducedAmountCol(control, rowIndex))
            }
            SelectedTableView.ETF_MULTIPLIKATOR -> {
                reducedTableViewCols.add(getReducedDescriptionCol(control, rowIndex))
                reducedTableViewCols.add(getReducedQuantityCol(control, rowIndex))
                reducedTableViewCols.add(getReducedAmountCol(control, rowIndex))
                reducedTableViewCols.add(getReducedSumCol(control, rowIndex))
            }
            else -> return null
        }

        return reducedTableViewCols
    }

    /**
     * A missing date becomes an empty string, so the cell shows nothing.
     */
    private fun getReducedViewValueStringForDate(controlValue: String?): String {
        return controlValue ?: ""
    }

    /**
     * Returns an empty string when control or period is null. With both ends set, for example from
     * A and to B, it gives "A - B". With only a start it gives "A -", with only an end "- B", and
     * with neither an empty string.
     */
    private fun getReducedViewValueStringForPeriod(control: ControlResult?, controlValue: Period?): String {
        return if (control != null && controlValue != null) {
            if (controlValue.from != null && controlValue.to != null) {
                "${controlValue.from} - ${controlValue.to}"
            } else if (controlValue.from != null) {
                "${controlValue.from} -"
            } else if (controlValue.to != null) {
                "- ${controlValue.to}"
            } else ""
        } else ""
    }

    /**
     * Rounding pattern with the unit but without the number format. Returns null when there is no
     * pattern model.
     */
    private fun getRoundingAppearance(controlResult: ControlResult): AppearanceModel? {
        val pattern = controlResult.appearance?.patternModel?.let {
            PatternModel(
                null,
                it.patternForRoundingCol,
                null,
                null,
                null,
                controlResult.appearance?.patternModel?.unit,
                null,
                null,
                null
            )
        }
        return pattern?.let {
            AppearanceModel(
                patternModel = it,
                null,
                null,
                null,
                tooltip = controlResult.appearance?.tooltip
            )
        }
    }

    /**
     * Unlike the other col builders, this one receives the row index as a non-null Int and gets
     * its column index from addRoundingCol. The control's block index is fixed at 0 instead of
     * following the column index.
     */
    private fun getRoundingCol(
        control: ControlResult,
        rowIndex: Int,
        roundingColIndex: Int,
        emptyRowValues: EuroTableEditRowValueResult?,
    ): EuroTableEditColModel {
        return EuroTableEditColModel(
            rowIndex = rowIndex,
            colIndex = roundingColIndex,
            control = getRoundingControl(
                controlResult = control,
                emptyRowValues = emptyRowValues,
                blockIndex = 0,
                rowIndex = rowIndex,
                colIndex = roundingColIndex,
            ),
            colTitle = ROUNDED
        )
    }

    /**
     * A disabled euro field that shows the rounded value of the row or of the template row. Like
     * the sum field, it is display-only. It carries the formatted table total as
     * totalDisplayValue, and its plausis are those at the rounding column's computed index.
     */
    private fun getRoundingControl(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        return EuroEditModel(
            type = ControlTypeResult.EuroEdit,
            value = if (emptyRowValues != null) {
                EuroTableValues.roundingText(emptyRowValues)
            } else {
                EuroTableValues.roundingAt(controlResult.value, rowIndex)?.toString()
            },
            name = "${controlResult.name}_rounding_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                value = ROUNDED,
                false,
                showLabelInControl = true
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = false,
            appearance = getRoundingAppearance(controlResult),
            indexModel = IndexModel(
                1,
                blockIndex = blockIndex,
                0,
                0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            totalDisplayValue = getFormattedSum(controlResult),
        )
    }

    /**
     * Returns null when the template row values or its columns cannot be built, and then no table
     * rows are shown. Otherwise the list always has the same shape: the template row first, then
     * one row per server row in server order with rowIndex 0, 1, 2 and so on, then the sum row.
     * With two server rows the result has four entries. getServerValue relies on index 0 being the
     * template row.
     */
    private fun getRows(controlResult: ControlResult, label: LabelFieldModel?): List<EuroTableEditRowModel>? {
        // The template comes first because every data row is compared against its columns.
        val emptyRow = EuroTableValues.emptyRow(serverControl = controlResult) ?: return null
        val emptyRowCols = getEmptyRowCols(controlResult, emptyRow) ?: return null

        val rows = ArrayList<EuroTableEditRowModel>()

        // The template row has no reduced view and no equality flag, because other rows are
        // compared against it rather than the other way round.
        rows.add(
            EuroTableEditRowModel(
                reducedViewCols = null,
                rowIndex = EURO_TABLE_EDIT_EMPTY_ROW_INDEX,
                cols = emptyRowCols,
                isEmptyRow = true,
                printModel = EuroTablePrintModel(
                    printValue = controlResult.value?.print?.printValue ?: false,
                    showPrintTableCheckbox = controlResult.value?.print?.showPrintTableCheckbox ?: false
                ),
                label = label?.value ?: "",
                isSumRow = false,
                equalsEmptyRow = null,
                showErrorBadge = false,
                rowOverviewDescription = null,
            )
        )
        // Data rows are built from their position alone. The column builders read values by
        // rowIndex from controlResult.value, while row itself supplies only the overview
        // description and the due state.
        val tableValueRows = EuroTableValues.rows(controlResult.value)
        tableValueRows?.forEachIndexed { rowIndex, row ->
            val cols = getColsForRow(controlResult, rowIndex)
            val reducedViewCols = getReducedViewColsForRow(controlResult.value?.selectedType, controlResult, rowIndex)
            val tableRow = EuroTableEditRowModel(
                reducedViewCols = reducedViewCols,
                cols = cols,
                isEmptyRow = false,
                rowIndex = rowIndex,
                printModel = EuroTablePrintModel(
                    printValue = controlResult.value?.print?.printValue ?: false,
                    showPrintTableCheckbox = controlResult.value?.print?.showPrintTableCheckbox ?: false
                ),
                label = label?.value ?: "",
                isSumRow = false,
                equalsEmptyRow = rowEqualsEmptyRow(emptyRowCols, cols),
                showErrorBadge = rowContainsNotIgnoredPlausis(controlResult, rowIndex),
                rowOverviewDescription = row.rowOverviewDescription
            )
            // dueState is set after construction from the server row's state.
            tableRow.dueState = row.state
            rows.add(tableRow)
        }

        // The sum row's only content is one bold reduced-view cell titled Gesamtsumme that holds
        // the formatted table total.
        val reducedViewEntireAmountSumLabel = EuroTableEditReducedViewColModel(
            euroTableEditColTitle = EuroTableEditColTitle(
                ENTIRE_AMOUNT_SUM_ROW.toSpanned()
            ),
            euroTableEditColValue = EuroTableEditColValue(
                getFormattedSum(controlResult).toSpanned()
            ),
            colTitleBold = true,
            hideInReducedView = false
        )
        // The sum row has no editable columns and no print model. Its equalsEmptyRow is the
        // literal false, so it never counts as an unchanged template row.
        rows.add(
            EuroTableEditRowModel(
                rowIndex = EURO_TABLE_EDIT_SUM_ROW_INDEX,
                reducedViewCols = arrayListOf(
                    reducedViewEntireAmountSumLabel
                ),
                cols = null,
                isEmptyRow = false,
                printModel = null,
                label = label?.value ?: "",
                isSumRow = true,
                equalsEmptyRow = false,
                showErrorBadge = false,
                rowOverviewDescription = null,
            )
        )
        return rows
    }

    /**
     * Builds the input-type paragraph titled Art der Eingabe. It has one block with two cells: the
     * question text at cell index 0 and the radio group at cell index 1. The paragraph's state is
     * computed from these blocks. update reuses the paragraph from the old model instead of
     * calling this method again.
     */
    private fun getSelectionControls(
        controlResult: ControlResult
    ): ParagraphModel {
        val blockModels = arrayListOf(
            BlockModel(
                cells = arrayListOf(
                    CellModel(
                        controls = arrayListOf(
                            getSelectionHeader(controlResult)
                        ),
                        null,
                        index = HEADER_CELL_INDEX
                    ),
                    CellModel(
                        controls = arrayListOf(
                            getSelectionRadioGroup(controlResult)
                        ),
                        null,
                        index = RADIO_GROUP_CELL_INDEX
                    )
                ),
                null,
                0,
                0,
                0,
                contextPath = "",
                indentSymbol = null,
                indentLevel = 0,
            )
        )
        return ParagraphModel(
            index = 0,
            blocks = blockModels,
            title = TYPE_OF_INPUT_HEADER,
            updateState = null,
            state = blockModels.getState(),
        )
    }

    /**
     * Static question text with the fixed name euro_table_static_text and no plausis.
     */
    private fun getSelectionHeader(controlResult: ControlResult): ControlModel {
        return StaticTextModel(
            type = ControlTypeResult.StaticText,
            value = TYPE_OF_INPUT_TEXT,
            name = "euro_table_static_text",
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            appearance = null,
            indexModel = IndexModel(
                0,
                blockIndex = 0,
                0,
                0,
                tableRowIndex = null,
                tableColIndex = null,
                tableName = null
            ),
            plausis = mutableListOf(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            showNecessarySymbol = false,
        )
    }

    /**
     * The raw numeric total from the server, or null when it is absent. It is stored as
     * totalNumberValue next to the formatted total.
     */
    private fun getSum(controlResult: ControlResult): Double? {
        return controlResult.value?.total
    }

    /**
     * Same fields as the amount appearance, but with the sum column pattern.
     */
    private fun getSumAppearance(controlResult: ControlResult): AppearanceModel? {
        val pattern = controlResult.appearance?.patternModel?.let {
            PatternModel(
                it.format,
                it.patternForSumCol,
                null,
                null,
                null,
                controlResult.appearance?.patternModel?.unit,
                null,
                null,
                null
            )
        }
        return pattern?.let {
            AppearanceModel(
                patternModel = it,
                null,
                null,
                null,
                tooltip = controlResult.appearance?.tooltip
            )
        }
    }

    /**
     * The sum column of ETF_MULTIPLIKATOR at index 3, titled Summe.
     */
    private fun getSumCol(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult? = null,
        colBlockIndex: Int,
        rowIndex: Int? = null
    ): EuroTableEditColModel {
        val control = getSumControl(
            controlResult = controlResult,
            emptyRowValues = emptyRowValues,
            blockIndex = colBlockIndex,
            rowIndex = rowIndex ?: -1,
            colIndex = colBlockIndex,
        )
        return EuroTableEditColModel(
            rowIndex = rowIndex,
            colIndex = colBlockIndex,
            control = control,
            colTitle = SUM
        )
    }

    /**
     * A disabled euro field for the row sum, read from the template row's sum text or from sumAt
     * for the row.
     */
    private fun getSumControl(
        controlResult: ControlResult,
        emptyRowValues: EuroTableEditRowValueResult?,
        blockIndex: Int,
        rowIndex: Int,
        colIndex: Int,
    ): ControlModel {
        return EuroEditModel(
            type = ControlTypeResult.EuroEdit,
            value = if (emptyRowValues != null) {
                EuroTableValues.sumText(emptyRowValues)
            } else {
                EuroTableValues.sumAt(controlResult.value, rowIndex)?.toString()
            },
            name = "${controlResult.name}_sum_col",
            controlState = ControlState.DEFAULT,
            label = LabelFieldModel(
                value = SUM,
                false,
                showLabelInControl = true
            ),
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = false,
            appearance = getSumAppearance(controlResult),
            indexModel = IndexModel(
                1,
                blockIndex = blockIndex,
                0,
                0,
                tableRowIndex = rowIndex,
                tableColIndex = colIndex,
                tableName = controlResult.name
            ),
            plausis = mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
            totalDisplayValue = getFormattedSum(controlResult),
        )
    }

    /**
     * Month and quarter views count as static. Every other view, and null, does not.
     */
    private fun isStaticTable(currentMode: SelectedTableView?): Boolean {
        return currentMode == SelectedTableView.ETF_MONTH || currentMode == SelectedTableView.ETF_QUARTAL
    }

    /**
     * Compares the flag strings against the enum's toString. No appearance, or no flags, means no
     * rounding column.
     */
    private fun showRoundingCol(controlResult: ControlResult): Boolean {
        return controlResult.appearance?.tFlags?.contains(TableFlag.ETF_SHOW_RUNDEN_COLUMN.toString())
            ?: false
    }

    /**
     * Returns valid for any value, so this parser performs no input check of its own.
     */
    override fun isValid(controlModel: EuroTableEditModel, value: Any?): Valid {
        return Valid(
            isValid = true
        )
    }

    /**
     * First build of the model. getServerValue returns the rows and the template row as one pair,
     * so both come from the same build. The mode follows determineTableMode, and isStaticTable
     * follows the selected view. The name is the control name with a fixed container tag appended.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): EuroTableEditModel {
        val selectedTableView = controlResult.value?.selectedType
        val serverValue = getServerValue(controlResult = controlResult, label = label)
        return EuroTableEditModel(
            type = type,
            value = serverValue.first,
            name = "${controlResult.name}EURO_TABLE_EDIT_VIEW_CONTAINER_TAG",
            controlState = ControlState.DEFAULT,
            label = label,
            controlContext = controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state,
            isEnabled = controlResult.enabled,
            appearanceModel = mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            totalNumberValue = getSum(controlResult),
            totalDisplayValue = getFormattedSum(controlResult),
            selectedTableView = selectedTableView,
            selectionControls = getSelectionControls(controlResult),
            isStaticTable = isStaticTable(selectedTableView),
            emptyRow = serverValue.second,
            directInputLabelModel = getDirectInputStaticTextModel(controlResult),
            directInputEuroEditModel = getDirectInputEuroEditModel(controlResult),
            euroTableMode = determineTableMode(controlResult),
            disclosureHidden = controlResult.appearance?.hideButton,
            editingState = controlResult.editingState,
            disclosureInfo = controlResult.disclosureInfo(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Rebuilds rows, totals and the direct-input fields from the new result. It keeps the old
     * selection controls and control context. Name, label, due state, appearance, selected view
     * and disclosure info fall back to the old model when the new result lacks them.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): EuroTableEditModel {
        // Throws ClassCastException when the old model is of another type.
        val oldControl = oldControlModel as EuroTableEditModel
        // When the new result has no selected type, the old view is kept, and isStaticTable
        // follows the kept view. euroTableMode below is still computed from the new result alone,
        // which gives DIRECT_INPUT when that result has no selected type.
        val selectedTableView = controlResult.value?.selectedType ?: oldControlModel.selectedTableView
        val serverValue = getServerValue(controlResult = controlResult, label = label)
        return EuroTableEditModel(
            type = type,
            value = serverValue.first,
            name = controlResult.name?.let { "${controlResult.name}EURO_TABLE_EDIT_VIEW_CONTAINER_TAG" } ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearanceModel = controlResult.appearance?.let { mapAppearance(controlResult) } ?: oldControlModel.appearance,
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            totalNumberValue = getSum(controlResult),
            totalDisplayValue = getFormattedSum(controlResult),
            selectedTableView = selectedTableView,
            selectionControls = oldControl.selectionControls,
            isStaticTable = isStaticTable(selectedTableView),
            emptyRow = serverValue.second,
            directInputLabelModel = getDirectInputStaticTextModel(controlResult),
            directInputEuroEditModel = getDirectInputEuroEditModel(controlResult),
            euroTableMode = determineTableMode(controlResult),
            disclosureHidden = controlResult.appearance?.hideButton,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
            editingState = controlResult.editingState,
            disclosureInfo = controlResult.disclosureInfo() ?: oldControl.disclosureInfo
        )
    }

    /**
     * The radio group that switches between supported input and total input. Its value is 0 when
     * the selection is ETF_NONE or missing, which matches the total button's value of 0. Otherwise
     * its value is the selected view. The supported-input button carries the server's initial
     * view, or ETF_DATE when there is none. Throws NullPointerException when the control has no
     * name.
     */
    open fun getSelectionRadioGroup(controlResult: ControlResult): ControlModel {
        val selectedValue = controlResult.value?.selectedType ?: SelectedTableView.ETF_NONE
        return RadioGroupModel(
            type = ControlTypeResult.RadioGroup,
            value = when (selectedValue) {
                SelectedTableView.ETF_NONE -> { 0 }
                else -> selectedValue
            },
            name = controlResult.name ?: throw NullPointerException("Error getting radioGroupSelection. controlResult.name must not be null"),
            controlState = ControlState.DEFAULT,
            label = null,
            controlContext = ControlContext.EURO_TABLE_EDIT,
            dialogPath = controlResult.targetDialogPath ?: "",
            updateState = null,
            dueState = null,
            isEnabled = true,
            indexModel = IndexModel(
                0,
                blockIndex = 0,
                0,
                0,
                tableRowIndex = null,
                tableColIndex = null,
                tableName = controlResult.name
            ),
            radioButtonList = arrayListOf(
                RadioButtonModel(
                    label = COMPLEX_INPUT,
                    value = controlResult.value?.initialType ?: SelectedTableView.ETF_DATE
                ),
                RadioButtonModel(
                    label = SIMPLE_INPUT,
                    value = 0
                )
            ),
            plausis = mutableListOf(),
            state = controlResult.toStateModel(),
            hasOnlyIgnoredPlausis = false,
        )
    }

    /**
     * Returns the full row list paired with the template row. Both are null when the server sends
     * no rows or an empty list, so a table without entries has no template row either. When
     * getRows returns null, the pair is null and null.
     */
    open fun getServerValue(controlResult: ControlResult, label: LabelFieldModel?): Pair<List<EuroTableEditRowModel>?, EuroTableEditRowModel?> {
        val tableRows = controlResult.value?.rows
        return if (tableRows.isNullOrEmpty()) {
            Pair(null, null)
        } else {
            val rows = getRows(
                controlResult = controlResult,
                label = label
            )
            // rows is only non-null with the template row at index 0, so get(0) is always in
            // range.
            Pair(rows, rows?.get(0))
        }

    }

    /**
     * Keeps only the plausis whose row and column equal the given cell. For example, row 2 and col
     * 1 select the quantity cell of the third data row in the multiplier layout. Details and
     * instructions are parsed from sections and formatted to text, or empty when missing, and
     * ignored defaults to false. When there are no plausis, the result is an empty list. A plausi
     * without a type throws NullPointerException, which aborts the whole mapping.
     */
    protected fun mapEuroTablePlausi(
        controlResult: ControlResult,
        colIndex: Int,
        rowIndex: Int
    ): List<PlausiModel> {
        return controlResult.plausis?.filter { it.col == colIndex && it.row == rowIndex }
            ?.map { plausi ->
                PlausiModel(
                    name = plausi.name ?: "",
                    headline = plausi.textBlock?.headline ?: "",
                    details = plausi.textBlock?.details?.sections?.let {
                        TextFormatter.format(SectionListParser().parse(it))
                    } ?: "",
                    instructions = plausi.textBlock?.instructions?.sections?.let {
                        TextFormatter.format(SectionListParser().parse(it))
                    } ?: "",
                    ignored = plausi.ignored ?: false,
                    type = PlausiTypeMapper.mapPlausiType(
                        plausi.type ?: throw NullPointerException("Error mapping EuroTablePlausi. plausiResult.type must not be null")
                    ),
                    controlName = controlResult.name ?: "",
                    ignoreDb = plausi.ignoreDb ?: "",
                    row = plausi.row,
                    col = plausi.col
                )
            } ?: listOf()
    }

    /**
     * Formats the server total for display with the control's own number settings. When there is
     * no total, the formatter receives null.
     */
    protected fun getFormattedSum(control: ControlResult): String {
        return NumberEditControlTextParser.of(control).formatServerToDisplay(control.value?.total?.toString())
    }

    /**
     * Builds a one-off formatter from the given pattern and the control's unit and tooltip, then
     * formats the Double's text as if it had been typed. For 12.5 it formats the text "12.5".
     * Returns an empty string when either the control or the value is null.
     */
    protected fun getReducedViewValueStringForNumber(
        control: ControlResult?,
        controlValue: Double?,
        pattern: String?
    ): String {
        return if (control != null && controlValue != null) {
            NumberEditControlTextParser(
                AppearanceModel(
                    PatternModel(
                        null,
                        pattern,
                        null,
                        null,
                        null,
                        control.appearance?.patternModel?.unit,
                        null,
                        null,
                        null
                    ),
                    null,
                    null,
                    null,
                    tooltip = control.appearance?.tooltip
                )
            ).formatTypingToDisplay(controlValue.toString())
        } else ""
    }

    /**
     * ETF_NONE or no selection means direct input of the total. Every other view means table
     * input.
     */
    open fun determineTableMode(controlResult: ControlResult): EuroTableMode {
        return controlResult.value?.selectedType?.let {
            when(it) {
                SelectedTableView.ETF_NONE -> EuroTableMode.DIRECT_INPUT
                else -> EuroTableMode.TABLE_INPUT
            }
        } ?: EuroTableMode.DIRECT_INPUT
    }

    /**
     * Compares control values column by column with !=, so equality follows each value's equals.
     * The result starts as true, and any differing column makes it false. For example, template
     * values null and null against a row holding Taxi and 12.5 give false. A null row list
     * compares every template value with null. When the row has fewer columns than the template,
     * get throws IndexOutOfBoundsException, which is logged and skipped, so that column counts as
     * equal.
     */
    protected fun rowEqualsEmptyRow(emptyRowCols: ArrayList<EuroTableEditColModel>, rowCols: ArrayList<EuroTableEditColModel>?): Boolean {
        var outcome = true
        emptyRowCols.forEachIndexed { colIndex, colModel ->
            try {
                val controlColValue = rowCols?.get(colIndex)?.control?.value
                val emptyRowColValue = colModel.control?.value
                AppLogger.log("rowEqualsEmptyRow_ colIndex: $colIndex controlColValue: $controlColValue emptyRowColValue: $emptyRowColValue")
                if (controlColValue != emptyRowColValue)
                    outcome = false
            } catch (e: IndexOutOfBoundsException) {
                AppLogger.logError(e)
            }
        }
        return outcome
    }
}
