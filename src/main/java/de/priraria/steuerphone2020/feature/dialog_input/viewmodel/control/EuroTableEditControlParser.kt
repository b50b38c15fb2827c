/*
 * Converts a server-side euro table control result into the view models that render and edit it.
 * The model holds an ordered row list: an empty template row first, then one row per server row,
 * then a total-sum row. Each editable cell is a full control model (date, text, amount, number,
 * period or rounding) whose IndexModel carries its row and column. The column layout depends on
 * the selected table view. It also builds the input-type selection (radio group) and a single euro
 * field for direct input of the total. map builds the model from scratch; update keeps values from
 * the previous model where the result lacks them.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.EuroTableEditRowValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Period
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.SelectedTableView
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AppearanceModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.AutoCompleteEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseBlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BlockModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.CellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.getState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EURO_TABLE_EDIT_EMPTY_ROW_INDEX
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EURO_TABLE_EDIT_SUM_ROW_INDEX
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditColModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditColTitle
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditColValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditReducedViewColModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableMode
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTablePrintModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ParagraphModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PatternModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PeriodEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioButtonModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.RadioGroupModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StaticTextModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StringEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableFlag
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getAmountFromEmptyRow
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getAmountValue
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getDateFromEmptyRow
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getDateNotationFromEmptyRow
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getDateNotationValue
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getDateValue
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getEmptyRowValues
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getEuroTableRowValues
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getIdentificationFromEmptyRow
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getIdentificationValue
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getNumberFromEmptyRow
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getNumberValue
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getPeriodFromEmptyRow
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getPeriodValue
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getRoundingFromEmptyRow
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getRoundingValue
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getSumFromEmptyRow
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.EuroTableEditUtil.getSumValue
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.getFirstDayOfYear

import java.util.ArrayList

import timber.log.Timber

/**
 * Parser for euro table controls. It needs the date parser passed in to be a
 * DateEditControlParser, because date and period cells cast it to that type to get tax year, date
 * patterns and date bounds. A different BaseControlParser implementation fails with a
 * ClassCastException once such a cell is built.
 */
open class EuroTableEditControlParser(private val dateEditControlParser: BaseControlParser<DateEditModel>): BaseControlParser<EuroTableEditModel>() {

    companion object {
        /**
         * Paragraph index placed in the IndexModel of every editable table cell, so cell positions
         * are reported as paragraph 1, block = column, plus row and column.
         */
        const val EURO_TABLE_PARAGRAPH_INDEX = 1
        const val ROUNDED = "Gerundet"
        const val TYPE_OF_INPUT_HEADER = "Art der Eingabe"
    }

    /**
     * Identifies this parser as the handler for euro table controls.
     */
    override val type: ControlTypeResult = ControlTypeResult.EuroTableEdit

    /**
     * Builds a fresh EuroTableEditModel from the control result alone. Rows, the template row,
     * sums, direct-input models and table mode are all derived from controlResult, and the
     * selection paragraph is newly created here.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): EuroTableEditModel {
        // Null when the result has no value; this then makes isStaticTable false and
        // determineTableMode DIRECT_INPUT.
        val selectedTableView = controlResult.value?.selectedType
        // first is the full row list (template, data rows, sum row), second is the template row
        // alone; both are null when the server sent no rows.
        val serverValue = getServerValue(controlResult, label)
        // The container tag is the control name with a fixed suffix; a null name yields the text
        // "null" followed by the suffix.
        return EuroTableEditModel(
            type, serverValue.first, "${controlResult.name}EURO_TABLE_EDIT_VIEW_CONTAINER_TAG",
            ControlState.DEFAULT, label, controlContext, dialogPath, controlResult.status,
            controlResult.value?.state, controlResult.isEnabled, mapAppearance(controlResult),
            indexModel, controlResult.mapPlausis(), controlResult.getState(), getSum(controlResult), getFormattedSum(controlResult), selectedTableView,
            getSelectionControls(controlResult), isStaticTable(selectedTableView),
            serverValue.second, getDirectInputStaticTextModel(controlResult),
            getDirectInputEuroEditModel(controlResult),determineTableMode(controlResult),
            subButtonHidden = controlResult.appearance?.hideButton,
            edittingState = controlResult.editingState, hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Rebuilds the model from an updated result, falling back to the previous model for selected
     * view, name, label, due state and appearance when the result leaves them null. The old model
     * must be a EuroTableEditModel, or the casts throw. Rows, sums, plausis and table mode are
     * always recomputed from the new result.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): EuroTableEditModel {
        // Keeps the previous view selection when the update carries no selectedType, so a partial
        // update does not reset the table layout.
        val selectedTableView = controlResult?.value?.selectedType?:
        (oldControlModel as EuroTableEditModel).selectedTableView
        // Rows are rebuilt completely. If the new result has no rows, the row list and template
        // become null even if the old model had rows.
        val serverValue = getServerValue(controlResult, label)
        // The selection paragraph is reused from the old model rather than rebuilt, so its radio
        // group keeps the value it had when the model was first mapped.
        return EuroTableEditModel(
            type, serverValue.first, controlResult.name?.let { "${it}EURO_TABLE_EDIT_VIEW_CONTAINER_TAG" } ?: oldControlModel.name,
            ControlState.DEFAULT, label?:oldControlModel.label, oldControlModel.controlContext, dialogPath,
            controlResult.status, controlResult.value?.state?:
                    oldControlModel.dueState, controlResult.isEnabled, controlResult.appearance?.let { mapAppearance(controlResult) }?:
                    oldControlModel.appearance, indexModel,
            controlResult.mapPlausis(), controlResult.getState(),
            getSum(controlResult), getFormattedSum(controlResult), selectedTableView,
            (oldControlModel as EuroTableEditModel).selectionControls, isStaticTable(selectedTableView),
            serverValue.second, getDirectInputStaticTextModel(controlResult),
            getDirectInputEuroEditModel(controlResult),determineTableMode(controlResult),
            subButtonHidden = controlResult.appearance?.hideButton,
            edittingState =  controlResult?.editingState, hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * Returns a valid result whatever value is passed, so this parser itself never rejects input
     * for the table as a whole.
     */
    override fun isValid(
        controlModel: EuroTableEditModel,
        value: Any?
    ): Valid {
        return Valid(true)
    }

    /**
     * Returns the row list and the template row together. The template is taken as element 0
     * because getRows adds the empty row first.
     */
    open fun getServerValue(controlResult: ControlResult, label: LabelFieldModel?): Pair<List<EuroTableEditRowModel>?, EuroTableEditRowModel?>{
        // No rows or no value means nothing to show, so both parts are null and getRows is not
        // called.
        if(controlResult.value?.rows.isNullOrEmpty()) return Pair(null, null)
        val rowModels = getRows(controlResult, label)
        // When getRows returns null (no template values or an unsupported view type), the safe
        // call yields null for the template as well.
        return Pair(rowModels, rowModels?.get(0))
    }

    /**
     * Assembles rows in a fixed order: the empty template row, then each server row with its index
     * 0..n-1, then the total row. For example, two server rows give four models: template, row 0,
     * row 1, sum row. Returns null if template values are missing or the selected view has no
     * column layout.
     */
    private fun getRows(controlResult: ControlResult, label: LabelFieldModel?): List<EuroTableEditRowModel>?{
        val emptyRowValues = getEmptyRowValues(controlResult)
        // Elvis return leaves the function when either the template values are null or
        // getEmptyRowCols returns null for an unsupported view.
        val emptyRow = emptyRowValues?.let { getEmptyRowCols(controlResult, emptyRowValues) } ?: return null
        var rowModels: ArrayList<EuroTableEditRowModel> = arrayListOf()
            // Print flags default to false when the result has no print settings; the same flags
            // are copied into every data row.
            val euroTablePrintModel = EuroTablePrintModel(controlResult.value?.print?.printValue?:false, controlResult.value?.print?.showPrintTableCheckbox?:false)
            // Template row: no reduced-view columns, marked by the boolean flag and the constant
            // empty-row index, with the editable columns built from the empty-row values.
            rowModels.add(EuroTableEditRowModel(null, emptyRow, null, true, euroTablePrintModel, EURO_TABLE_EDIT_EMPTY_ROW_INDEX, label?.value?:"", false, null, false, null))
            // forEachIndexed supplies the position used as the row index; every cell in the row
            // looks up its value by this index.
            getEuroTableRowValues(controlResult.value)?.forEachIndexed(){ index, it ->
                val colsForRow = getColsForRow(controlResult, index)
                // Each data row gets both the reduced overview columns and the editable columns,
                // whether it still equals the template, and whether it has plausibility messages
                // for its error badge.
                var row = EuroTableEditRowModel(getReducedViewColsForRow(controlResult.value?.selectedType, controlResult, index), colsForRow, null, false, EuroTablePrintModel(controlResult.value?.print?.printValue?:false, controlResult.value?.print?.showPrintTableCheckbox?:false), index, label?.value?:"", isSumRow = false, equalsEmptyRow = rowEqualsEmptyRow(emptyRow, colsForRow), showErrorBadge = rowContainsPlausis(controlResult, index), rowOverviewDescription = it.rowOverviewDescription)
                // The due state is set after construction because it is not part of the
                // constructor call used here.
                row.dueState = it.state
                rowModels.add(row)
            }
            // The sum is formatted once and shown as HTML text in the total row.
            val formattedSum = getFormattedSum(controlResult)?.fromHtml()
            // Total row: only a single bold reduced column titled with the total label and the
            // formatted sum, no editable columns, and the constant sum-row index so it can be told
            // apart from data rows.
            val totalSum = EuroTableEditRowModel(arrayListOf(EuroTableEditReducedViewColModel(EuroTableEditColTitle("Gesamtsumme".fromHtml()), EuroTableEditColValue(formattedSum), hideInReducedView = false, colTitleBold = true)), null, null, false, null, EURO_TABLE_EDIT_SUM_ROW_INDEX, label?.value?:"", isSumRow = true, equalsEmptyRow = false, showErrorBadge = false, rowOverviewDescription = null)
            rowModels.add(totalSum)
        return rowModels
    }

    /**
     * Builds the editable cells of one data row. The selected view decides which columns exist and
     * their order, and the column block index equals the position. Views with no layout, such as
     * ETF_NONE or null, return null and get no rounding column.
     */
    private fun getColsForRow(control: ControlResult, rowIndex: Int): ArrayList<EuroTableEditColModel>?{
        var cols = arrayListOf<EuroTableEditColModel>()
        // Month and quarter views use a free-text date notation column with its own title; the
        // period view uses a period control; the plain date view uses a date picker.
        when(control.value?.selectedType) {
            SelectedTableView.ETF_DATE -> {
                cols.add(getDateCol(control, rowIndex = rowIndex, colBlockIndex = 0))
                cols.add(getIdentificationCol(control, rowIndex = rowIndex, colBlockIndex = 1))
                cols.add(getAmountCol(control, rowIndex = rowIndex, colBlockIndex = 2, isLastEditableControlInParagraph = true))
            }
            SelectedTableView.ETF_NODATE -> {
                cols.add(getIdentificationCol(control, rowIndex = rowIndex, colBlockIndex = 0))
                cols.add(getAmountCol(control, rowIndex = rowIndex, colBlockIndex = 1, isLastEditableControlInParagraph = true))
            }
            SelectedTableView.ETF_MONTH -> {
                cols.add(getDateNotationCol(control, rowIndex = rowIndex, colBlockIndex = 0, colTitle = "Monat"))
                cols.add(getIdentificationCol(control, rowIndex = rowIndex, colBlockIndex = 1))
                cols.add(getAmountCol(control, rowIndex = rowIndex, colBlockIndex = 2, isLastEditableControlInParagraph = true))
            }
            SelectedTableView.ETF_QUARTAL -> {
                cols.add(getDateNotationCol(control, rowIndex = rowIndex, colBlockIndex = 0, colTitle = "Quartal"))
                cols.add(getIdentificationCol(control, rowIndex = rowIndex, colBlockIndex = 1))
                cols.add(getAmountCol(control, rowIndex = rowIndex, colBlockIndex = 2, isLastEditableControlInParagraph = true))
            }
            SelectedTableView.ETF_ZEITRAUM -> {
                cols.add(getPeriodCol(control, rowIndex = rowIndex, colBlockIndex = 0))
                cols.add(getIdentificationCol(control, rowIndex = rowIndex, colBlockIndex = 1))
                cols.add(getAmountCol(control, rowIndex = rowIndex, colBlockIndex = 2, isLastEditableControlInParagraph = true))
            }
            // Multiplier layout has four columns: text, number, amount and a per-row sum, and both
            // amount and sum are passed as last editable control.
            SelectedTableView.ETF_MULTIPLIKATOR -> {
                cols.add(getIdentificationCol(control, rowIndex = rowIndex, colBlockIndex = 0))
                cols.add(getNumberCol(control, rowIndex = rowIndex, colBlockIndex = 1))
                cols.add(getAmountCol(control, rowIndex = rowIndex, colBlockIndex = 2, isLastEditableControlInParagraph = true))
                cols.add(getSumCol(control, rowIndex = rowIndex, colBlockIndex = 3, isLastEditableControlInParagraph = true))
            }
            else -> return null
        }
        // The rounding column, when enabled by a table flag, always comes last, at index
        // cols.size.
        addRoundingCol(cols, control, rowIndex)
        return cols
    }

    /**
     * Builds the read-only summary columns for a data row; the column set follows the same view
     * types as getColsForRow but without the rounding column. Unsupported views return null.
     */
    private fun getReducedViewColsForRow(
        selectedTableView: SelectedTableView?,
        control: ControlResult,
        rowIndex: Int
    ): ArrayList<EuroTableEditReducedViewColModel>? {
        var cols = arrayListOf<EuroTableEditReducedViewColModel>()
        when(selectedTableView) {
            SelectedTableView.ETF_DATE -> {
                cols.add(getReducedDateCol(control, rowIndex))
                cols.add(getReducedDescriptionCol(control, rowIndex))
                cols.add(getReducedAmountCol(control, rowIndex))
            }
            // The no-date view shows only text and amount; its text column uses the same title and
            // value source as the description column.
            SelectedTableView.ETF_NODATE -> {
                cols.add(getReducedDestinationCol(control, rowIndex))
                cols.add(getReducedAmountCol(control, rowIndex))
            }
            SelectedTableView.ETF_MONTH -> {
                cols.add(getReducedMonthCol(control, rowIndex))
                cols.add(getReducedDescriptionCol(control, rowIndex))
                cols.add(getReducedAmountCol(control, rowIndex))
            }
            SelectedTableView.ETF_QUARTAL -> {
                cols.add(getReducedQuarterCol(control, rowIndex))
                cols.add(getReducedDescriptionCol(control, rowIndex))
                cols.add(getReducedAmountCol(control, rowIndex))
            }
            SelectedTableView.ETF_ZEITRAUM -> {
                cols.add(getReducedPeriodCol(control, rowIndex))
                cols.add(getReducedDescriptionCol(control, rowIndex))
                cols.add(getReducedAmountCol(control, rowIndex))
            }
            // Multiplier summary: description, quantity, amount and per-row sum.
            SelectedTableView.ETF_MULTIPLIKATOR -> {
                cols.add(getReducedDescriptionCol(control, rowIndex))
                cols.add(getReducedQuantityCol(control, rowIndex))
                cols.add(getReducedAmountCol(control, rowIndex))
                cols.add(getReducedSumCol(control, rowIndex))
            }
            else -> return null
        }
        return cols
    }


    /**
     * Same column layout as getColsForRow, but the values come from the empty-row values and no
     * row index is given, so each cell control gets row index -1 and each column model a null row
     * index.
     */
    private fun getEmptyRowCols(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult): ArrayList<EuroTableEditColModel>? {
        var cols: ArrayList<EuroTableEditColModel>? = arrayListOf()
            // Setting cols to null for unknown views makes the later rounding step skip and the
            // caller abort the whole row list.
            when(controlResult.value?.selectedType) {
                SelectedTableView.ETF_DATE -> {
                    cols?.add(getDateCol(controlResult, emptyRowValues, colBlockIndex = 0))
                    cols?.add(getIdentificationCol(controlResult, emptyRowValues, colBlockIndex = 1))
                    cols?.add(getAmountCol(controlResult, emptyRowValues, colBlockIndex = 2, isLastEditableControlInParagraph = true))
                }
                SelectedTableView.ETF_NODATE -> {
                    cols?.add(getIdentificationCol(controlResult, emptyRowValues, colBlockIndex = 0))
                    cols?.add(getAmountCol(controlResult, emptyRowValues, colBlockIndex = 1, isLastEditableControlInParagraph = true))
                }
                SelectedTableView.ETF_MONTH -> {
                    cols?.add(getDateNotationCol(controlResult, emptyRowValues, colBlockIndex = 0, colTitle = "Monat"))
                    cols?.add(getIdentificationCol(controlResult, emptyRowValues, colBlockIndex = 1))
                    cols?.add(getAmountCol(controlResult, emptyRowValues, colBlockIndex = 2, isLastEditableControlInParagraph = true))
                }
                SelectedTableView.ETF_QUARTAL -> {
                    cols?.add(getDateNotationCol(controlResult, emptyRowValues, colBlockIndex = 0, colTitle = "Quartal"))
                    cols?.add(getIdentificationCol(controlResult, emptyRowValues, colBlockIndex = 1))
                    cols?.add(getAmountCol(controlResult, emptyRowValues, colBlockIndex = 2, isLastEditableControlInParagraph = true))
                }
                SelectedTableView.ETF_ZEITRAUM -> {
                    cols?.add(getPeriodCol(controlResult, emptyRowValues, colBlockIndex = 0))
                    cols?.add(getIdentificationCol(controlResult, emptyRowValues, colBlockIndex = 1))
                    cols?.add(getAmountCol(controlResult, emptyRowValues, colBlockIndex = 2, isLastEditableControlInParagraph = true))
                }
                SelectedTableView.ETF_MULTIPLIKATOR -> {
                    cols?.add(getIdentificationCol(controlResult, emptyRowValues, colBlockIndex = 0))
                    cols?.add(getNumberCol(controlResult, emptyRowValues, colBlockIndex = 1))
                    cols?.add(getAmountCol(controlResult, emptyRowValues, colBlockIndex = 2, isLastEditableControlInParagraph = true))
                    cols?.add(getSumCol(controlResult, emptyRowValues, colBlockIndex = 3, isLastEditableControlInParagraph = true))
                }
                else -> cols = null
            }
        // Rounding column for the template uses row index -1 and reads its value from the
        // empty-row values.
        cols?.let { addRoundingCol(it, controlResult, -1, emptyRowValues) }
        return cols
    }


    /**
     * Returns true if every column of the template has the same control value in the row, compared
     * with != by position. Columns that cannot be read are skipped rather than counted as
     * different: a row with fewer columns only compares the shared ones, a null rowCols makes
     * every step throw and be skipped, so the result is true. Example: template values ["", null]
     * and row values ["", "5.0"] give false.
     */
    protected fun rowEqualsEmptyRow(emptyRowCols: ArrayList<EuroTableEditColModel>, rowCols: ArrayList<EuroTableEditColModel>?): Boolean{
        var isEqual = true
        var colIndex: Int = 0
        // The loop runs over the template's column count, so extra columns in the row are never
        // compared.
        for(i in 0..emptyRowCols.size - 1) {
            colIndex = i
            try {
                // A null rowCols makes !! throw a NullPointerException, caught below.
                val controlColValue = rowCols!!.get(colIndex).control?.value
                val emptyRowColValue = emptyRowCols.get(colIndex).control?.value
                Timber.d("rowEqualsEmptyRow_ colIndex: $colIndex controlColValue: $controlColValue emptyRowColValue: $emptyRowColValue")
                // A single mismatch sets the result to false; the loop continues but only logs
                // further comparisons.
                if(controlColValue != emptyRowColValue) {
                    isEqual =false
                }
            }catch (e: java.lang.IndexOutOfBoundsException){
                continue
            }
            catch(e: java.lang.NullPointerException){
                continue
            }
        }
        return isEqual
    }

    /**
     * Summary text column for the no-date view, using the identification value of the row and the
     * column chosen by getFromSelectCol.
     */
    private fun getReducedDestinationCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Bezeichnung".fromHtml()), getIdentificationValue(control.value, control.getFromSelectCol(), rowIndex).toString().fromHtml().let{ EuroTableEditColValue(it)}, hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Summary amount, formatted with the display pattern for the amount column and the control's
     * unit.
     */
    private fun getReducedAmountCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Betrag".fromHtml()), EuroTableEditColValue(getReducedViewValueStringForNumber(control,getAmountValue(control.value, rowIndex), control.appearance?.patternModel?.displayPatternForAmountCol).fromHtml()), hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Formats a number for the summary by running its toString form through the number edit text
     * formatter. For 12.5 the formatter receives "12.5" with the given pattern and unit. A null
     * control or null value gives an empty string.
     */
    protected fun getReducedViewValueStringForNumber(control: ControlResult?, controlValue: Double?, pattern: String?): String{
        control?.let{
            controlValue?.let{
                val appearanceModel = AppearanceModel(PatternModel(null, pattern, null, null, null, control.appearance?.patternModel?.unit, null, null), null, null, null, tooltip = control.appearance?.tooltip)
                // Only the pattern, unit and tooltip of the appearance are set; all other pattern
                // parts are null.
                return NumberEditControlTextParser(appearanceModel).formatTypingToDisplay(it.toString())
            }
        }
        return ""
    }

    /**
     * Summary date column; the date text is shown as stored.
     */
    private fun getReducedDateCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Datum".fromHtml()), EuroTableEditColValue(getReducedViewValueStringForDate(control, getDateValue(control.value, rowIndex)).fromHtml()), hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Returns the stored date text unchanged, or an empty string when the row has no date.
     */
    private fun getReducedViewValueStringForDate(control: ControlResult, controlValue: String?): String{
        return controlValue?:""
    }

    /**
     * Summary description column; same value source as the editable identification cell.
     */
    private fun getReducedDescriptionCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Bezeichnung".fromHtml()), EuroTableEditColValue(getIdentificationValue(control.value, control.getFromSelectCol(), rowIndex).toString().fromHtml()), hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Month summary uses the raw date notation text of the row.
     */
    private fun getReducedMonthCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Monat".fromHtml()), EuroTableEditColValue(getDateNotationValue(control.value, rowIndex).toString().fromHtml()), hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Quarter summary, read from the same date notation field as the month view.
     */
    private fun getReducedQuarterCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Quartal".fromHtml()), EuroTableEditColValue(getDateNotationValue(control.value, rowIndex).toString().fromHtml()), hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Summary period column, joined from start and end by getReducedViewValueStringForPeriod.
     */
    private fun getReducedPeriodCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Zeitraum".fromHtml()), EuroTableEditColValue(getReducedViewValueStringForPeriod(control, getPeriodValue(control.value, rowIndex)).fromHtml()), hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Quantity is shown as its plain toString form, without a display pattern; a missing number
     * shows as empty text.
     */
    private fun getReducedQuantityCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel{
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Anzahl".fromHtml()), EuroTableEditColValue((getNumberValue(control.value, rowIndex)?.toString() ?: "").fromHtml()), hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Per-row sum uses the display pattern for the sum column, not the amount pattern.
     */
    private fun getReducedSumCol(control: ControlResult, rowIndex: Int): EuroTableEditReducedViewColModel {
        return EuroTableEditReducedViewColModel(EuroTableEditColTitle("Summe".fromHtml()), EuroTableEditColValue(
            getReducedViewValueStringForNumber(
                control,
                getSumValue(control.value, rowIndex),control.appearance?.patternModel?.displayPatternForSumCol)
            .fromHtml()), hideInReducedView = false, colTitleBold = false)
    }

    /**
     * Joins period bounds into one line: "A - B" when both exist, "A -" with only a start, "- B"
     * with only an end, and an empty string when neither exists or control or value is null.
     */
    private fun getReducedViewValueStringForPeriod(control: ControlResult?, controlValue: Period?): String{
        control?.let{
            controlValue?.let{
                // Both bounds are checked first so the one-sided forms only apply when the other
                // side is null.
                if(it.from != null && it.to != null)
                    return it.from + " - " +it.to
                if(it.from != null)
                    return it.from + " -"
                if(it.to != null)
                    return "- " +it.to
            }
        }
        return ""
    }

    /**
     * Total of the table as sent by the server; not computed from the rows here.
     */
    private fun getSum(controlResult: ControlResult): Double?{
      return  controlResult.value?.total
    }

    /**Control Cols**/
    private fun getIdentificationCol(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult? = null, colBlockIndex: Int, rowIndex: Int? = null, isLastEditableControlInParagraph: Boolean = false): EuroTableEditColModel {
        // Each column builder wraps a cell control with its row index (null for the template) and
        // column block index. The control gets row index -1 for the template and uses the block
        // index as both block and column, so a cell is addressed by (1, column, row, column).
        return EuroTableEditColModel(rowIndex, colBlockIndex, getIdentificationControl(controlResult, emptyRowValues, colBlockIndex, rowIndex?:-1, colBlockIndex, isLastEditableControlInParagraph), "Bezeichnung")
    }

    private fun getAmountCol(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult? = null,  colBlockIndex: Int, rowIndex: Int? = null, isLastEditableControlInParagraph: Boolean = false): EuroTableEditColModel {
        return EuroTableEditColModel(rowIndex, colBlockIndex, getAmountControl(controlResult, emptyRowValues, colBlockIndex, rowIndex?:-1, colBlockIndex, isLastEditableControlInParagraph), "Betrag")
    }

    private fun getSumCol(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult? = null, colBlockIndex: Int, rowIndex: Int? = null, isLastEditableControlInParagraph: Boolean = false): EuroTableEditColModel {
        return EuroTableEditColModel(rowIndex, colBlockIndex, getSumControl(controlResult, emptyRowValues, colBlockIndex, rowIndex?:-1, colBlockIndex, isLastEditableControlInParagraph), "Summe")
    }

    private fun getNumberCol(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult? = null, colBlockIndex: Int, rowIndex: Int? = null, isLastEditableControlInParagraph: Boolean = false): EuroTableEditColModel {
        return EuroTableEditColModel(rowIndex, colBlockIndex, getNumberControl(controlResult, emptyRowValues, colBlockIndex, rowIndex?:-1, colBlockIndex, isLastEditableControlInParagraph), "Anzahl")

    }

    private fun getDateCol(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult? = null, colBlockIndex: Int, rowIndex: Int? = null): EuroTableEditColModel {
        // Date column; date cells need the date parser for patterns and bounds.
        return EuroTableEditColModel(rowIndex, colBlockIndex, getDateControl(controlResult, emptyRowValues, colBlockIndex, rowIndex?:-1, colBlockIndex), "Datum")
    }

    private fun getDateNotationCol(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult? = null, colBlockIndex: Int, rowIndex: Int? = null, colTitle: String): EuroTableEditColModel {
        // The caller's title is used both as the cell label and as the column title, so month and
        // quarter share one builder.
        return EuroTableEditColModel(rowIndex, colBlockIndex, getDateNotationControl(controlResult, emptyRowValues, colBlockIndex, rowIndex?:-1, colBlockIndex, colTitle), colTitle)
    }

    private fun getPeriodCol(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult? = null, colBlockIndex: Int, rowIndex: Int? = null): EuroTableEditColModel {
        // Period column, built on the period control and titled as a period.
        return EuroTableEditColModel(rowIndex, colBlockIndex, getPeriodControl(controlResult, emptyRowValues, colBlockIndex, rowIndex?:-1, colBlockIndex), "Zeitraum")
    }

    // Identification Control
    private fun getIdentificationControl(controlResult: ControlResult, euroTableEditEmptyRowValueResult: EuroTableEditRowValueResult?, blockIndex: Int, rowIndex: Int, colIndex: Int, isLastEditableControlInParagraph: Boolean): BaseControlModel {
        // Text cell with suggestions: the suggestion list, its column headers and the derived
        // layout weights come from the control result, and the value column is chosen by
        // getFromSelectCol.
        val whisperList = mapWhisperList(controlResult)
        val whisperListColumnHeaders = mapWhisperListColumnHeaders(controlResult)
        // The value comes from the template values when they are given, otherwise from the server
        // row at rowIndex.
        return AutoCompleteEditModel(ControlTypeResult.AutoCompleteStringEdit,
            if (euroTableEditEmptyRowValueResult != null) getIdentificationFromEmptyRow(euroTableEditEmptyRowValueResult, controlResult.getFromSelectCol())
            else getIdentificationValue(controlResult.value, controlResult.getFromSelectCol(), rowIndex),
            "${controlResult.name}::identification_col",
            ControlState.DEFAULT,
            LabelFieldModel("Bezeichnung", false, true),
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            AppearanceModel(null, null, null, null, tooltip = controlResult.appearance?.tooltip),
            IndexModel(EURO_TABLE_PARAGRAPH_INDEX, blockIndex, 0, 0, rowIndex, colIndex, controlResult.name),
            mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            controlResult.getState(),
            controlResult.getColumnCount(),
            controlResult.getFromSelectCol(),
            whisperList,
            whisperListColumnHeaders,
            getLayoutWeightsForWhisperListColumns(whisperList, whisperListColumnHeaders),
            false
        )
    }

    /**
     * Amount cell. Its appearance uses the amount column pattern and format, and it also receives
     * the formatted table sum.
     */
    private fun getAmountControl(controlResult: ControlResult, emptyRowValues: EuroTableEditRowValueResult?, blockIndex: Int, rowIndex: Int, colIndex: Int, isLastEditableControlInParagraph: Boolean): BaseControlModel {
        // Server amounts are numbers and are turned into text with toString; a missing amount
        // gives null.
        return EuroEditModel(ControlTypeResult.EuroEdit,
            if (emptyRowValues != null) getAmountFromEmptyRow(emptyRowValues) else getAmountValue(controlResult.value, rowIndex)?.toString(),
            "${controlResult.name}_amount_col",
            ControlState.DEFAULT,
            LabelFieldModel("Betrag", false, true),
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            getAmountAppearance(isLastEditableControlInParagraph, controlResult),
            IndexModel(EURO_TABLE_PARAGRAPH_INDEX, blockIndex, 0, 0, rowIndex, colIndex, controlResult.name),
            mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            controlResult.getState(),
            false,
            getFormattedSum(controlResult)
        )
    }

    /**
     * Rounding cell, an euro field reading the rounding value of the row or template. Its block
     * index is 0 as passed from getRoundingCol, while its column index is its position in the row.
     */
    private fun getRoundingControl(controlResult: ControlResult, euroTableEditEmptyRowValueResult: EuroTableEditRowValueResult?, blockIndex: Int, rowIndex: Int, colIndex: Int): BaseControlModel {
        // As with amounts, a stored rounding value is turned into text and a missing one stays
        // null.
        return EuroEditModel(ControlTypeResult.EuroEdit,
            if (euroTableEditEmptyRowValueResult != null) getRoundingFromEmptyRow(euroTableEditEmptyRowValueResult) else getRoundingValue(controlResult.value, rowIndex)?.toString(),
            "${controlResult.name}_rounding_col",
            ControlState.DEFAULT,
            LabelFieldModel("Gerundet", false, true),
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            false,
            getRoundingAppearance(controlResult),
            IndexModel(EURO_TABLE_PARAGRAPH_INDEX, blockIndex, 0, 0, rowIndex, colIndex, controlResult.name),
            mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            controlResult.getState(),
            false,
            getFormattedSum(controlResult)
        )
    }

    /**
     * Appearance with the rounding column pattern and unit; null when the result has no pattern
     * model.
     */
    protected fun getRoundingAppearance(controlResult: ControlResult): AppearanceModel? {
        return controlResult.appearance?.patternModel?.let { AppearanceModel(
            PatternModel(null, it.patternForRoundingCol, null, null, null, controlResult.appearance?.patternModel?.unit, null, null),
            null, null, null,
            tooltip = controlResult.appearance?.tooltip
            ) }
    }

    /**
     * Per-row sum cell of the multiplier view, formatted with the sum column pattern.
     */
    private fun getSumControl(controlResult: ControlResult, euroTableEditEmptyRowValueResult: EuroTableEditRowValueResult?, blockIndex: Int, rowIndex: Int, colIndex: Int, isLastEditableControlInParagraph: Boolean): BaseControlModel {
        return EuroEditModel(ControlTypeResult.EuroEdit,
            if (euroTableEditEmptyRowValueResult != null) getSumFromEmptyRow(euroTableEditEmptyRowValueResult) else getSumValue(controlResult.value, rowIndex)?.toString(),
            "${controlResult.name}_sum_col",
            ControlState.DEFAULT,
            LabelFieldModel("Summe", false, true),
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            false,
            getSumAppearance(isLastEditableControlInParagraph, controlResult),
            IndexModel(EURO_TABLE_PARAGRAPH_INDEX, blockIndex, 0, 0, rowIndex, colIndex, controlResult.name),
            mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            controlResult.getState(),
            false,
            getFormattedSum(controlResult)
        )
    }

    /**
     * Quantity cell of the multiplier view, a number edit typed as double, using the control's
     * keyboard type.
     */
    private fun getNumberControl(controlResult: ControlResult, euroTableEditEmptyRowValueResult: EuroTableEditRowValueResult?, blockIndex: Int, rowIndex: Int, colIndex: Int, isLastEditableControlInParagraph: Boolean): BaseControlModel {
        return NumberEditModel(ControlTypeResult.DoubleEdit,
            if (euroTableEditEmptyRowValueResult != null) getNumberFromEmptyRow(euroTableEditEmptyRowValueResult) else getNumberValue(controlResult.value, rowIndex)?.toString(),
            "${controlResult.name}_number_col",
            ControlState.DEFAULT,
            LabelFieldModel("Anzahl", false, true),
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            getNumberAppearance(controlResult, isLastEditableControlInParagraph),
            IndexModel(EURO_TABLE_PARAGRAPH_INDEX, blockIndex, 0, 0, rowIndex, colIndex, controlResult.name),
            mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            controlResult.getState(),
            false,
            controlResult.keyboardType
        )
    }

    /**
     * Date notation cell for month or quarter views, a plain text edit with no appearance,
     * labelled with the given column title.
     */
    private fun getDateNotationControl(controlResult: ControlResult, euroTableEditEmptyRowValueResult: EuroTableEditRowValueResult?, blockIndex: Int, rowIndex: Int, colIndex: Int, colTitle: String): BaseControlModel {
        var value: String? = null
        // The initial null is replaced at once; the value is template text or the row's notation
        // text.
        value = if (euroTableEditEmptyRowValueResult != null) getDateNotationFromEmptyRow(euroTableEditEmptyRowValueResult)
            else getDateNotationValue(controlResult.value, rowIndex)
        return StringEditModel(ControlTypeResult.StringEdit,
            value,
            "${controlResult.name}_date_notation_col",
            ControlState.DEFAULT,
            LabelFieldModel(colTitle, false, true),
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            false,
            null,
            IndexModel(EURO_TABLE_PARAGRAPH_INDEX, blockIndex, 0, 0, rowIndex, colIndex, controlResult.name),
            mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            controlResult.getState(),
            false,
            controlResult.keyboardType
        )
    }

    /**
     * Date cell. Pattern, default date and bounds come from the date parser; the default is the
     * parser's date for this control or else the first day of the tax year, and min and max use
     * the parser's fallbacks when no table-specific bound exists.
     */
    private fun getDateControl(controlResult: ControlResult, euroTableEditEmptyRowValueResult: EuroTableEditRowValueResult?, blockIndex: Int, rowIndex: Int, colIndex: Int): BaseControlModel {
        val value = if (euroTableEditEmptyRowValueResult != null) getDateFromEmptyRow(euroTableEditEmptyRowValueResult) else getDateValue(controlResult.value, rowIndex)
        // The cast throws if the injected parser is not a DateEditControlParser.
        val parser = dateEditControlParser as DateEditControlParser
        return DateEditModel(ControlTypeResult.DateEdit,
            value,
            "${controlResult.name}_date_col",
            ControlState.DEFAULT,
            LabelFieldModel("Datum", false, true),
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            mapAppearance(controlResult),
            IndexModel(EURO_TABLE_PARAGRAPH_INDEX, blockIndex, 0, 0, rowIndex, colIndex, controlResult.name),
            mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            controlResult.getState(),
            parser.getLocalDatePattern(controlResult.appearance?.patternModel?.patternForDateCol),
            parser.getDefaultDate(controlResult)?:getFirstDayOfYear(parser.taxYear),
            (parser.getMinDate(ControlContext.EURO_TABLE_EDIT, controlResult)?:parser.getMinFallBackDate()),
            (parser.getMaxDate(ControlContext.EURO_TABLE_EDIT, controlResult)?:parser.getMaxFallBackDate()),
            parser.taxYear,
            false,
            controlResult.appearance?.patternModel?.patternForDateCol
        )
    }

    private fun getPeriodControl(controlResult: ControlResult, euroTableEditEmptyRowValueResult: EuroTableEditRowValueResult?, blockIndex: Int, rowIndex: Int, colIndex: Int): BaseControlModel {
        // Period cell, which needs the tax year from the date parser; the same cast applies.
        val parser = dateEditControlParser as DateEditControlParser
        Timber.d("PERIODEDITMODEL WITH LABEL")
        return PeriodEditModel(ControlTypeResult.PeriodEdit,
            if (euroTableEditEmptyRowValueResult != null) getPeriodFromEmptyRow(euroTableEditEmptyRowValueResult) else getPeriodValue(controlResult.value, rowIndex),
            "${controlResult.name}_period_col",
            ControlState.DEFAULT,
            LabelFieldModel("Zeitraum", false, false),
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            null,
            IndexModel(EURO_TABLE_PARAGRAPH_INDEX, blockIndex, 0, 0, rowIndex, colIndex, controlResult.name),
            mapEuroTablePlausi(controlResult, colIndex, rowIndex),
            controlResult.getState(),
            false,
            parser.taxYear
        )
    }

    /**
     * Amount appearance: format, amount column pattern and unit from the result, or null when
     * there is no pattern model.
     */
    private fun getAmountAppearance(isLastEditableControlInParagraph: Boolean, controlResult: ControlResult): AppearanceModel? {
        return controlResult.appearance?.patternModel?.let{
            AppearanceModel(PatternModel(
                    it.format,
                    it.patternForAmountCol,
                    null, null, null,
                    controlResult.appearance?.patternModel?.unit,
                    null, null
                ),
                null, null, null,
                tooltip = controlResult.appearance?.tooltip
            )
        }
    }

    /**
     * Same structure as the amount appearance but with the sum column pattern.
     */
    private fun getSumAppearance(isLastEditableControlInParagraph: Boolean, controlResult: ControlResult): AppearanceModel? {
        return controlResult.appearance?.patternModel?.let{
            AppearanceModel(PatternModel(
                it.format,
                it.patternForSumCol,
                null, null, null,
                controlResult.appearance?.patternModel?.unit,
                null, null
            ),
                null, null, null,
                tooltip = controlResult.appearance?.tooltip)
        }
    }

    /**
     * Number appearance keeps only the number column pattern and tooltip; format and unit are left
     * null.
     */
    private fun getNumberAppearance(controlResult: ControlResult, isLastEditableControlInParagraph: Boolean): AppearanceModel? {
        return controlResult.appearance?.patternModel?.let{
            AppearanceModel(PatternModel(
                null,
                it.patternForNumberCol,
                null, null, null, null, null, null
            ),
                null, null, null,
                tooltip = controlResult.appearance?.tooltip)
        }
    }

    /**
     * Builds the input-type paragraph: one block with a header text in cell 0 and the radio group
     * in cell 1, titled with the input-type heading.
     */
    private fun getSelectionControls( controlResult: ControlResult): ParagraphModel{
        return arrayListOf<BaseBlockModel>(
            BlockModel(arrayListOf(
                CellModel(arrayListOf(getSelectionHeader(controlResult)), null, 0),
                CellModel(arrayListOf(getSelectionRadioGroup(controlResult)), null, 1)
            ), null, 0, 0, null, "", null, null, null, null, 0, null)
        ).run {
            // The paragraph state is derived from the block list just built.
            ParagraphModel(0, this, "Art der Eingabe", null, this.getState())
        }
    }

    /**
     * Fixed question text above the radio group, at index 0 with no plausis.
     */
    private fun getSelectionHeader(controlResult: ControlResult): BaseControlModel{
        return StaticTextModel(ControlTypeResult.StaticText,
            "Wie möchten Sie die Daten erfassen?",
            "euro_table_static_text",
            ControlState.DEFAULT,
            null,
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            null,
            IndexModel(0, 0, 0, 0, null, null, null),
            ArrayList(),
            controlResult.getState(),
            false,
            false
        )
    }

    /**
     * Radio group for choosing between the supported table and direct total input. Its value is
     * the selected view, or 0 when the view is ETF_NONE or missing, which matches the value of the
     * direct-input button.
     */
    open fun getSelectionRadioGroup(controlResult: ControlResult): BaseControlModel{
        // Example: selectedType ETF_MONTH gives ETF_MONTH, ETF_NONE gives 0, and no value at all
        // also gives 0.
        val value = controlResult.value?.selectedType?.let { if(it == SelectedTableView.ETF_NONE) 0 else it} ?: 0
        // Throws if the control result has no name.
        val name = controlResult.name!!
        val getType = ControlTypeResult.RadioGroup
        // The first button's value is the server's initial view type, defaulting to ETF_DATE, so
        // choosing it returns to that layout.
        return RadioGroupModel(
            getType,
            value,
            name,
            ControlState.DEFAULT,
            null,
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            IndexModel(0, 0, 0, 0, null, null, controlResult.name),
            ArrayList(),
            controlResult.getState(),
            arrayListOf( RadioButtonModel("Unterstütze Eingaben", controlResult.value?.initialType?:SelectedTableView.ETF_DATE), RadioButtonModel("Gesamtbetrag eingeben", 0)),
            false
        )
    }

    /**
     * Month and quarter views are the only ones treated as static tables.
     */
    private fun isStaticTable(currentMode: SelectedTableView?): Boolean {
        return currentMode == SelectedTableView.ETF_MONTH || currentMode == SelectedTableView.ETF_QUARTAL
    }

    // direct input table edit
    private fun getDirectInputStaticTextModel(controlResult: ControlResult): StaticTextModel {
        // Label for the direct-input total, placed at paragraph 1, block 0.
        return StaticTextModel(ControlTypeResult.StaticText,
            "Gesamtbetrag",
            "${controlResult.name}_direct_input_label",
            ControlState.DEFAULT,
            null,
            ControlContext.EURO_TABLE_EDIT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            null,
            IndexModel(1, 0, 0, 0, null, null, null),
            ArrayList(),
            controlResult.getState(),
            false,
            false
        )
    }

    private fun getDirectInputEuroEditModel(controlResult: ControlResult): EuroEditModel {
        // Single euro field for entering the total directly, placed beside the label at block 1.
        // It carries the control's own name, starts at the server total or "0.0", and takes
        // plausis for column 0, row 0.
        return EuroEditModel(ControlTypeResult.EuroEdit,
            controlResult.value?.total?.toString()?:"0.0",
            "${controlResult.name}",
            ControlState.DEFAULT,
            null,
            ControlContext.EURO_TABLE_EDIT_DIRECT_INPUT,
            controlResult.targetDialogPath?:"",
            null,
            null,
            true,
            AppearanceModel(
                PatternModel(controlResult.appearance?.patternModel?.format, controlResult.appearance?.patternModel?.patternForAmountCol, null, null, null, controlResult.appearance?.patternModel?.unit, null, null),
                null, null, null,
                tooltip = controlResult.appearance?.tooltip),
            IndexModel(1, 1, 0, 0, null, null, null),
            mapEuroTablePlausi(controlResult, 0, 0),
            controlResult.getState(),
            false,
            getFormattedSum(controlResult)
        )
    }

    /**
     * DIRECT_INPUT when no view is selected or the view is ETF_NONE; TABLE_INPUT for every other
     * selected view.
     */
    open fun determineTableMode(controlResult: ControlResult): EuroTableMode {
        return controlResult.value?.selectedType?.let {
            // This return leaves the function directly from inside let, so the Elvis default only
            // applies when selectedType is null.
            return if(it == SelectedTableView.ETF_NONE) EuroTableMode.DIRECT_INPUT else EuroTableMode.TABLE_INPUT
        }?:EuroTableMode.DIRECT_INPUT
    }

    /**
     * The rounding column is shown only when the table flags contain the string form of the
     * rounding flag; missing appearance or flags mean no rounding column.
     */
    private fun showRoundingCol(controlResult: ControlResult): Boolean {
        return controlResult.appearance?.tFlags?.contains(TableFlag.ETF_SHOW_RUNDEN_COLUMN.toString()) ?:false
     }

    private fun getRoundingCol(control: ControlResult, rowIndex: Int, roundingColIndex: Int, emptyRowValues: EuroTableEditRowValueResult?): EuroTableEditColModel{
        // Passes 0 as block index and the computed position as column index to the rounding
        // control.
        return EuroTableEditColModel(rowIndex, roundingColIndex, getRoundingControl(control, emptyRowValues, 0, rowIndex, roundingColIndex), "Gerundet")
    }

    /**
     * Appends the rounding column when enabled, using the current column count as its index. For
     * the date view with three columns the rounding cell gets index 3, for the multiplier view
     * index 4.
     */
    private fun addRoundingCol(cols: ArrayList<EuroTableEditColModel>,control: ControlResult, rowIndex: Int, emptyRowValues: EuroTableEditRowValueResult? = null) {
        if(showRoundingCol(control)) {
            cols.add(getRoundingCol(control, rowIndex,cols.size, emptyRowValues))
        }
    }
}
