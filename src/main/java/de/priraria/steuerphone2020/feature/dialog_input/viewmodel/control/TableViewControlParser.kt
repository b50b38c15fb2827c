/*
 * Turns a table-view control from the server result into a TableViewModel whose rows are a
 * template row for new entries, one row per data row, and a closing sum row. map and update store
 * the index model first; getControls then builds each row by writing value, name, enabled flag and
 * plausis into the shared column control results and passing them to controlMapper. Because the
 * same TableViewColResult control objects are overwritten for every row, each must be mapped right
 * after its fields are set. A reduced column view (title plus formatted value) is built for data
 * rows and the sum row.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlTypeResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DueState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Period
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PlausiResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PrintValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewSumRowColValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewSumRowResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.getState
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.hasOnlyIgnoredPlausis
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.isStaticTable
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.mapPlausis
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlContext
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ControlState
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.IndexModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.LabelFieldModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.NumberEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TABLE_VIEW_EMPTY_ROW_INDEX
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TABLE_VIEW_SUM_ROW_INDEX
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewColTitle
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewColValue
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewColValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewPrintModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewReducedViewColModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewRowModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewRowValueModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.Valid
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.IDialogInputTableViewControlMapper
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.TableViewUtil
import de.priraria.steuerphone2020.global.extensions.fromHtml

/**
 * Nested cell controls are mapped with the dialogPath given to the constructor, while the table
 * model itself uses the dialogPath passed to map or update.
 */
class TableViewControlParser(
    private val controlMapper: IDialogInputTableViewControlMapper,
    private val dialogPath: String
) : BaseControlParser<TableViewModel>() {

    override val type = ControlTypeResult.TableView

    /**
     * Set by map and update before any row is built, because mapColControl reads it to derive each
     * cell's index; building rows before either call throws UninitializedPropertyAccessException.
     */
    private lateinit var indexModel: IndexModel

    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): TableViewModel {
        // Must be assigned before the constructor call below, since its getServerValue argument
        // builds the cell controls that read indexModel.
        this.indexModel = indexModel
        return TableViewModel(
            type,
            getServerValue(controlResult, label),
            controlResult.name.orEmpty(),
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
            controlResult.isStaticTable(),
            controlResult.hasOnlyIgnoredPlausis()
        )
    }

    override fun update(
        controlResult: ControlResult,
        oldControlModel: BaseControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel
    ): TableViewModel {
        // Assigned first for the same reason as in map: getServerValue reads it through
        // mapColControl.
        this.indexModel = indexModel
        // Fields missing from the new result fall back to the old model; the static-table flag is
        // always kept from the old model, so oldControlModel must be a TableViewModel or the cast
        // throws ClassCastException.
        return TableViewModel(
            type,
            getServerValue(controlResult, label),
            controlResult.name ?: oldControlModel.name,
            ControlState.DEFAULT,
            label ?: oldControlModel.label,
            oldControlModel.controlContext,
            dialogPath,
            controlResult.status,
            controlResult.value?.state ?: oldControlModel.dueState,
            controlResult.isEnabled,
            oldControlModel.appearance ?: mapAppearance(controlResult),
            indexModel,
            controlResult.mapPlausis(),
            controlResult.getState(),
            (oldControlModel as TableViewModel).isStaticTable,
            controlResult.hasOnlyIgnoredPlausis()
        )
    }

    /**
     * The table itself always reports valid; no check of its cells happens here.
     */
    override fun isValid(controlModel: TableViewModel, value: Any?) =
        Valid(true)

    private fun getServerValue(
        controlResult: ControlResult,
        label: LabelFieldModel?
    ): List<TableViewRowModel>? {
        // A null value or a null or empty row list yields null, so an empty table gets neither the
        // template row nor the sum row.
        return if (controlResult.value?.rows.isNullOrEmpty()) {
            null
        } else getControls(controlResult, label)
    }

    private fun getControls(
        controlResult: ControlResult,
        label: LabelFieldModel?
    ): List<TableViewRowModel> {
        // The empty-row values become the template row's values and are also compared with every
        // data row for equalsEmptyRow.
        val emptyRowValueResult = TableViewUtil.getEmptyRowValues(controlResult)
        val emptyRowValue = TableViewRowValueModel(
            state = emptyRowValueResult?.state,
            cols = mapColValueResults(emptyRowValueResult?.cols)
        )
        val colResults = TableViewUtil
            .getObjectAsTableViewCols(controlResult)
        // One print setting is read once and copied into the template row, every data row and the
        // sum row.
        val printValueResult: PrintValueResult? = controlResult.value?.print
        val rows = mutableListOf<TableViewRowModel>().apply {
            // Template row for new entries (index -1)
            add(
                TableViewRowModel(
                    rowOverviewDescription = null,
                    isEmptyRow = true,
                    showSumRowHeader = false,
                    isSumRow = false,
                    colControls = getEmptyRowControls(
                        controlResult = controlResult,
                        emptyRowValueModel = emptyRowValue,
                        tableViewCols = colResults
                    ),
                    printModel = TableViewPrintModel(
                        printValue = printValueResult?.printValue ?: false,
                        showPrintTableCheckbox = printValueResult?.showPrintTableCheckbox ?: false
                    ),
                    label = label?.value.orEmpty(),
                    rowIndex = TABLE_VIEW_EMPTY_ROW_INDEX,
                    showErrorBadge = false,
                    equalsEmptyRow = null
                )
            )
            // If the util returns null, no data rows are added and the list holds only the
            // template and sum rows; rowIndex here is the 0-based position in the returned list.
            TableViewUtil
                .getTableViewRowResults(controlResult)
                ?.forEachIndexed { rowIndex, row ->
                    add(
                        TableViewRowModel(
                            rowOverviewDescription = row.rowOverviewDescription,
                            isEmptyRow = false,
                            showSumRowHeader = false,
                            isSumRow = false,
                            printModel = TableViewPrintModel(
                                printValue = printValueResult?.printValue ?: false,
                                showPrintTableCheckbox = printValueResult?.showPrintTableCheckbox ?: false
                            ),
                            label = label?.value.orEmpty(),
                            rowIndex = rowIndex,
                            showErrorBadge = rowContainsPlausis(controlResult = controlResult, rowIndex = rowIndex),
                            equalsEmptyRow = rowEqualsEmptyRow(
                                emptyRowCols = row.cols,
                                rowCols = emptyRowValueResult?.cols
                            )
                        ).also { rowModel ->
                            rowModel.dueState = row.state
                            // Cells are paired with column definitions by equal position and only
                            // active columns are used; with three cells and two columns the third
                            // cell is skipped.
                            row.cols?.forEachIndexed { colIndex, col ->
                                colResults.forEachIndexed { tableViewColIndex, tableViewCol ->
                                    if (colIndex == tableViewColIndex && tableViewCol.active == true) {
                                        // Columns without a control produce neither a cell control
                                        // nor a reduced column for this row.
                                        tableViewCol.control?.let { control ->
                                            val colValue = mapColValue(
                                                controlResult = controlResult,
                                                rowIndex = rowIndex,
                                                colIndex = colIndex
                                            )
                                            // A missing cell value or a missing enabled flag
                                            // leaves the cell enabled.
                                            control.isEnabled = colValue?.enabled ?: true
                                            // Value, name and plausis are written into the shared
                                            // column control before mapping; the next row
                                            // overwrites them, so mapColControl must run right
                                            // after.
                                            tableViewCol.control?.value =
                                                ValueResult(data = colValue?.cellModel)
                                            tableViewCol.control?.name =
                                                mapPseudoControlName(controlResult, colIndex)
                                            tableViewCol.control?.plausis = mapPlausisControl(
                                                controlResult,
                                                colIndex,
                                                rowIndex
                                            )
                                            // A null result from the mapper drops the cell from
                                            // both colControls and cols of this row.
                                            mapColControl(controlResult, tableViewCol, rowIndex)
                                                ?.let { controlModel ->
                                                    controlModel.label = mapLabel(tableViewCol)
                                                    // Each cell takes the table-level due state, not the
                                                    // row's own state set on rowModel above.
                                                    controlModel.dueState =
                                                        mapDueState(controlResult)
                                                    rowModel.colControls.add(controlModel)
                                                    getReducedTableViewModel(
                                                        tableViewColResult = tableViewCol,
                                                        tableViewControl = controlModel,
                                                        col = col
                                                    )?.let { reducedTableViewModel ->
                                                        rowModel.cols.add(reducedTableViewModel)
                                                    }
                                                }
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
            // Sum row (index -2)
            val sumRow = TableViewUtil.getSumRow(controlResult)
            // With exactly one visible sum column the row is shown as a single total and isSumRow
            // becomes false.
            val hasOnlyOneSumRowCol = hasOnlyOneVisibleSumRowCol(sumRow?.cols)
            add(
                TableViewRowModel(
                    cols = getSumRowCols(
                        hasOnlyOneSumRowCol,
                        controlResult,
                        colResults,
                        sumRow
                    ),
                    rowOverviewDescription = null,
                    isEmptyRow = false,
                    showSumRowHeader = true,
                    printModel = TableViewPrintModel(
                        printValue = printValueResult?.printValue ?: false,
                        showPrintTableCheckbox = printValueResult?.showPrintTableCheckbox ?: false
                    ),
                    rowIndex = TABLE_VIEW_SUM_ROW_INDEX,
                    label = "",
                    showErrorBadge = false,
                    isSumRow = !hasOnlyOneSumRowCol,
                    equalsEmptyRow = false
                )
            )
        }
        return rows
    }

    /**
     * Builds the sum row's reduced columns from the sum-row result, pairing each sum cell with the
     * column definition at the same position; tableViewCols must have at least as many entries as
     * the sum row has cells or the lookup throws IndexOutOfBoundsException.
     */
    private fun getSumRowCols(
        hasOnlyOneVisibleSumRowCol: Boolean,
        controlResult: ControlResult,
        tableViewCols: List<TableViewColResult>,
        sumRowsResult: TableViewSumRowResult?
    ) = arrayListOf<TableViewReducedViewColModel>().apply {
        sumRowsResult?.cols?.forEachIndexed { colIndex, col ->
            val tableViewCol = tableViewCols[colIndex]
            // Invisible sum cells and columns without a control are skipped, so the result may
            // hold fewer entries than the sum row has cells.
            if (col.visible == true && tableViewCol.control != null) {
                tableViewCol.control?.value =
                    ValueResult(data = col.cellModel)
                tableViewCol.control?.name =
                    mapPseudoControlName(controlResult, colIndex)
                // Unlike data cells, sum cells get no plausis or enabled flag here; whatever the
                // previous row left in the shared control stays set.
                val controlModel = mapColControl(controlResult, tableViewCol, TABLE_VIEW_SUM_ROW_INDEX)
                controlModel?.let {
                    it.label = mapLabel(tableViewCol)
                    getReducedTableViewModel(
                        tableViewColResult = tableViewCol,
                        tableViewControl = controlModel,
                        sumRowCol = col,
                        hasOnlyOneVisibleSumRowCol = hasOnlyOneVisibleSumRowCol
                    )?.let { reducedTableViewModel ->
                        add(reducedTableViewModel)
                    }
                }
            }
        }
    }

    /**
     * Builds the template row's controls: one per empty-row cell whose position matches an active
     * column that has a control, with values taken from the empty-row result.
     */
    private fun getEmptyRowControls(
        controlResult: ControlResult,
        emptyRowValueModel: TableViewRowValueModel,
        tableViewCols: List<TableViewColResult>,
    ) = arrayListOf<BaseControlModel>().apply {
        // A null cols list gives an empty control list for the template row.
        emptyRowValueModel.cols?.forEachIndexed { colIndex, _ ->
            tableViewCols.forEachIndexed { tableViewColIndex, tableViewCol ->
                if (colIndex == tableViewColIndex && tableViewCol.active == true) {
                    if (tableViewCol.control != null) {
                        tableViewCol.control?.value = mapEmptyRowValue(controlResult, colIndex)
                        tableViewCol.control?.name = mapPseudoControlName(controlResult, colIndex)
                        val controlModel = mapColControl(controlResult, tableViewCol, TABLE_VIEW_EMPTY_ROW_INDEX)
                        controlModel?.let {
                            it.label = mapLabel(tableViewCol)
                            add(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the title/value pair shown for one cell in the reduced view; col selects the
     * data-row form, a visible sumRowCol the sum-row form, anything else gives null.
     */
    private fun getReducedTableViewModel(
        tableViewColResult: TableViewColResult,
        tableViewControl: BaseControlModel,
        col: TableViewColValueResult? = null,
        sumRowCol: TableViewSumRowColValueResult? = null,
        hasOnlyOneVisibleSumRowCol: Boolean? = null
    ): TableViewReducedViewColModel? {
        // The alternative title wins over the regular title; both are run through fromHtml.
        val title = tableViewColResult.alternativeColTitle
            ?.fromHtml() ?: tableViewColResult.title?.fromHtml()
        // The value shown is the mapped control's own value, formatted by control type.
        val value = getReducedViewValueString(tableViewControl, tableViewControl.value).fromHtml()
        // Without a title the value is shown in the title position
        val swapTitleAndValue = title.isNullOrEmpty() && value.isNotEmpty()
        // When both col and sumRowCol are passed, col takes precedence.
        return when {
            col != null -> {
                // Example: no title and value "12,00" swaps the slots, so "12,00" appears as a
                // bold title and the value slot gets the null or empty title.
                TableViewReducedViewColModel(
                    tableViewColTitle = TableViewColTitle(if (swapTitleAndValue) value else title),
                    tableViewColValue = TableViewColValue(if (!swapTitleAndValue) value else title),
                    isEnabled = col.enabled ?: true,
                    isActive = tableViewColResult.active ?: false,
                    viewType = tableViewColResult.viewType?.type,
                    colTitleBold = swapTitleAndValue
                )
            }
            // In a sum row with exactly one visible column the title is replaced by the SUM text;
            // otherwise the column title is kept.
            sumRowCol != null && sumRowCol.visible == true -> {
                TableViewReducedViewColModel(
                    tableViewColTitle = TableViewColTitle(
                        if (hasOnlyOneVisibleSumRowCol == true) SUM.fromHtml() else title
                    ),
                    tableViewColValue = TableViewColValue(value),
                    isEnabled = true,
                    isActive = tableViewColResult.active ?: false,
                    viewType = tableViewColResult.viewType?.type,
                    colTitleBold = swapTitleAndValue
                )
            }
            else -> null
        }
    }

    /**
     * Formats a control value for display according to the control type; types not listed use
     * toString, and null becomes an empty string.
     */
    private fun getReducedViewValueString(control: BaseControlModel, controlValue: Any?): String {
        return when (control.type) {
            // Euro and double values are formatted by NumberEditControlTextParser with the
            // control's appearance; a non-String value is passed as null.
            ControlTypeResult.EuroEdit -> NumberEditControlTextParser(
                (control as? EuroEditModel)?.appearance
            )
                .formatServerToDisplay(controlValue as? String)
            // A Boolean becomes YES or NO; any other non-null value falls back to its toString.
            ControlTypeResult.CheckBox -> (controlValue as? Boolean)?.let {
                if (it) YES else NO
            } ?: controlValue?.toString().orEmpty()
            ControlTypeResult.DoubleEdit -> NumberEditControlTextParser(
                (control as? NumberEditModel)?.appearance
            )
                .formatServerToDisplay(controlValue as? String)
            // Example: a period with only from set gives "from -"; with only to set gives "- to";
            // a non-Period value gives an empty string.
            ControlTypeResult.PeriodEdit -> (controlValue as? Period)?.let {
                when {
                    it.from != null && it.to != null -> "${it.from} - ${it.to}"
                    it.from != null -> "${it.from} -"
                    it.to != null -> "- ${it.to}"
                    else -> ""
                }
            } ?: ""
            else -> controlValue?.toString().orEmpty()
        }
    }

    /**
     * Null stays null; otherwise one model per entry, in the same order.
     */
    private fun mapColValueResults(colValueResults: List<TableViewColValueResult>?): List<TableViewColValueModel>? {
        return if (colValueResults == null) {
            null
        } else {
            mutableListOf<TableViewColValueModel>().apply {
                colValueResults.forEach { colValueResult ->
                    add(mapColValueResult(colValueResult))
                }
            }
        }
    }

    private fun mapColValueResult(colValueResult: TableViewColValueResult) = TableViewColValueModel(
        colValueResult.cellModel,
        colValueResult.enabled,
        colValueResult.changed
    )

    /**
     * The column control and its index must be non-null, since both are read with !!; the control
     * is mapped in TABLE_VIEW context with an index model extended by row, column and table name.
     */
    private fun mapColControl(
        controlResult: ControlResult,
        tableViewColResult: TableViewColResult,
        rowIndex: Int
    ): BaseControlModel? {
        return controlMapper.mapControl(
            controlResult = tableViewColResult.control!!,
            dialogPath = this.dialogPath,
            indexModel = mapIndexModel(indexModel, rowIndex, tableViewColResult.index!!, controlResult.name.orEmpty()),
            controlContext = ControlContext.TABLE_VIEW
        )
    }

    /**
     * Looks up the cell result for the given data row and column; callers treat a null result as
     * enabled with no value.
     */
    private fun mapColValue(
        controlResult: ControlResult,
        rowIndex: Int,
        colIndex: Int
    ): TableViewColValueResult? {
        return TableViewUtil.getTableViewColResult(controlResult, rowIndex, colIndex)
    }

    /**
     * The template cell gets the empty row's cell model, or a null data value if that cell is
     * missing.
     */
    private fun mapEmptyRowValue(controlResult: ControlResult, colIndex: Int): ValueResult {
        return ValueResult(
            data = TableViewUtil.getTableViewColResultFromEmptyRow(
                control = controlResult,
                index = colIndex
            )?.cellModel
        )
    }

    /**
     * Example: table name "t" and column 2 give "t::2"; a null name gives "null::2" through string
     * concatenation.
     */
    private fun mapPseudoControlName(controlResult: ControlResult, colIndex: Int): String {
        return controlResult.name + "::" + colIndex
    }

    /**
     * Returns a one-element list with the first plausi matching both column and row, found through
     * an early return from inside the inline forEach; no match or null plausis gives an empty
     * list.
     */
    private fun mapPlausisControl(
        controlResult: ControlResult,
        col: Int,
        row: Int
    ): List<PlausiResult> {
        return controlResult.plausis?.forEach { plausiResult ->
            if (plausiResult.col == col && plausiResult.row == row) {
                return listOf(plausiResult)
            }
        }.let { listOf() }
    }

    /**
     * Uses the table value's state, or DueState.DEFAULT when the value or its state is null.
     */
    private fun mapDueState(controlResult: ControlResult) = controlResult.value?.state ?: DueState.DEFAULT

    /**
     * The label text prefers the alternative column title, then the title, then an empty string.
     */
    private fun mapLabel(tableViewColResult: TableViewColResult) = LabelFieldModel(
        tableViewColResult.alternativeColTitle ?: tableViewColResult.title.orEmpty(),
        false,
        true
    )

    /**
     * Keeps the table's paragraph, block, cell and control indices and adds the cell's row, column
     * and table name.
     */
    private fun mapIndexModel(
        indexModel: IndexModel,
        rowIndex: Int,
        colIndex: Int,
        tableViewName: String
    ) = IndexModel(
        indexModel.paragraphIndex,
        indexModel.blockIndex,
        indexModel.cellIndex,
        indexModel.controlIndex,
        rowIndex,
        colIndex,
        tableViewName
    )

    /**
     * Null counts as false; example: visibility flags true, false, true count two visible cells,
     * so the result is false.
     */
    private fun hasOnlyOneVisibleSumRowCol(sumRowCols: List<TableViewSumRowColValueResult>?): Boolean {
        return if (sumRowCols == null) false
        else sumRowCols.count { it.visible == true } == 1
    }

    /**
     * Compares each cell model in emptyRowCols with the cell at the same position in rowCols; any
     * difference gives false.
     */
    private fun rowEqualsEmptyRow(
        emptyRowCols: List<TableViewColValueResult>?,
        rowCols: List<TableViewColValueResult>?,
    ): Boolean {
        var isEqual = true
        // A null emptyRowCols skips the loop and gives true.
        emptyRowCols?.forEachIndexed { index, emptyRowCol ->
            // Missing or shorter lists are not treated as a difference
            try {
                // A null rowCols or a shorter rowCols throws inside the try and is caught, so
                // those positions count as equal.
                if (rowCols!![index].cellModel != emptyRowCol.cellModel) isEqual = false
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: NullPointerException) {
            }
        }
        return isEqual
    }

    /**
     * Display texts for checkbox values and for the single sum-column title in the reduced view.
     */
    companion object {
        private const val YES = "Ja"
        private const val NO = "Nein"
        private const val SUM = "Gesamtsumme"
    }
}
