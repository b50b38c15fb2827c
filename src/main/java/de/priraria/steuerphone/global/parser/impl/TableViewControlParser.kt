/*
 * Turns a server table-view control result into a TableViewModel whose value is an ordered list of
 * row models: one leading empty-row template, one model per server row, and one trailing sum row.
 * map or update stores the caller's IndexModel in a field first, and every cell control mapped
 * afterwards through the shared ControlModelMapper derives its table index from it. For each
 * active column, the column's template control is rewritten in place with the current cell's
 * value, name, enabled flag and plausis, and then mapped, so these writes must come before each
 * mapColControl call. Each mapped cell also gets a reduced title/value pair of display text for
 * the compact row view.
 */
package de.priraria.steuerphone.global.parser.impl

import controlresult.isStaticTable
import controlresult.hasOnlyIgnoredPlausis
import controlresult.toStateModel
import controlresult.plausiModels
import ap.ControlModelMapper

import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.ControlTypeResult
import de.priraria.core.network.api.modules.dialog.entities.DueState
import de.priraria.core.network.api.modules.dialog.entities.Period
import de.priraria.core.network.api.modules.dialog.entities.ValueResult
import de.priraria.core.network.api.modules.shared.entities.PlausiResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewColResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewColValueResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewSumRowColValueResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewSumRowResult
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlContext
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.ControlState
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.LabelFieldModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.NumberEditModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TABLE_VIEW_EMPTY_ROW_INDEX
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TABLE_VIEW_SUM_ROW_INDEX
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewColTitle
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewColValue
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewColValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewPrintModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewReducedViewColModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewRowModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.TableViewRowValueModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.Valid
import de.priraria.steuerphone.feature.dialogInput.viewmodel.TableViewUtil

import logging.AppLogger

import kp.DialogPathProvider

import qh.toSpanned


/**
 * Holds per-call state in indexModel, so a single instance should not build two tables
 * concurrently.
 */
class TableViewControlParser(private val controlMapper: ControlModelMapper) : BaseControlParser<TableViewModel>() {

    override val type = ControlTypeResult.TableView

    /**
     * Written by map and update before any row is built, and read by mapColControl; calling the
     * row builders first would throw because the lateinit field is still unset.
     */
    private lateinit var indexModel: IndexModel

    /**
     * Builds rows in a fixed order: the empty-row template, then the server rows in list order,
     * then the sum row, so callers can rely on the first and last entries being the special rows.
     */
    private fun getControls(
        controlResult: ControlResult,
        label: LabelFieldModel?,
    ): MutableList<TableViewRowModel> {
        val controls = mutableListOf<TableViewRowModel>()
        // Values of the template row; they feed both the template row's controls and the
        // equalsEmptyRow comparison of every data row.
        val emptyRowValueResults = TableViewUtil.getEmptyRowValues(controlResult)
        val emptyRowValueModel = TableViewRowValueModel(
            state = emptyRowValueResults?.state,
            cols = mapColValueResults(emptyRowValueResults?.cols),
        )
        // Column definitions, matched to cells purely by list position in every loop below.
        val tableViewCols = TableViewUtil.getObjectAsTableViewCols(controlResult)
        // The same print flags are copied into every row model, including the template and sum
        // rows.
        val printResult = controlResult.value?.print
        controls.add(
            TableViewRowModel(
                rowOverviewDescription = null,
                colControls = getEmptyRowControls(controlResult, emptyRowValueModel, tableViewCols),
                isEmptyRow = true,
                isSumRow = false,
                showSumRowHeader = false,
                printModel = TableViewPrintModel(
                    printValue = printResult?.printValue ?: false,
                    showPrintTableCheckbox = printResult?.showPrintTableCheckbox ?: false,
                ),
                // -1 marks the leading (empty) row
                rowIndex = TABLE_VIEW_EMPTY_ROW_INDEX,
                label = label?.value ?: "",
                showErrorBadge = false,
                equalsEmptyRow = null,
            ),
        )
        TableViewUtil.getTableViewRowResults(controlResult).forEachIndexed { rowIndex, row ->
            val rowValue = row.rowOverviewDescription
            // The model and the mapped controls use the server's row index when present, while
            // cell values, plausis and the error badge are looked up by position in the row list.
            val rowModel = TableViewRowModel(
                rowOverviewDescription = rowValue,
                isEmptyRow = false,
                isSumRow = false,
                showSumRowHeader = false,
                printModel = TableViewPrintModel(
                    printValue = printResult?.printValue ?: false,
                    showPrintTableCheckbox = printResult?.showPrintTableCheckbox ?: false,
                ),
                rowIndex = row.index ?: rowIndex,
                label = label?.value ?: "",
                showErrorBadge = rowContainsNotIgnoredPlausis(
                    controlResult = controlResult,
                    rowIndex = rowIndex,
                ),
                equalsEmptyRow = rowEqualsEmptyRow(emptyRowValueResults?.cols, row.cols),
            )
            // The row's due state comes from the row itself, unlike the cell controls, which take
            // the table-level state further down.
            rowModel.dueState = row.state
            // Pairs each cell with the column at the same position; inactive columns and cells
            // without a matching column produce neither a control nor a reduced column.
            row.cols?.forEachIndexed { colIndex, tableViewColValueResult ->
                tableViewCols.forEachIndexed outter@{ tableViewColIndex, tableViewColResult ->
                    if (colIndex != tableViewColIndex || tableViewColResult.active != true) return@outter
                    // The column's control object is shared by all rows, so it is overwritten here
                    // for each cell right before mapping; mapping reads whatever was written last.
                    tableViewColResult.control?.let { tableViewControl ->
                        val tableViewColValue = mapColValue(controlResult, rowIndex, colIndex)
                        // pseudo control for the current cell
                        tableViewControl.apply {
                            // A missing cell or a missing enabled flag leaves the cell editable.
                            enabled = tableViewColValue?.enabled ?: true
                            value = ValueResult(data = tableViewColValue?.cellModel)
                            name = mapPseudoControlName(controlResult, colIndex)
                            // Plausis are matched by the column's own index when it has one,
                            // otherwise by its position, and by the row's list position.
                            plausis = mapPlausisControl(
                                controlResult,
                                tableViewColResult.index ?: tableViewColIndex,
                                rowIndex,
                            )
                        }
                        // Returns null when the column has no control or no index, in which case
                        // the cell is left out of the row entirely.
                        mapColControl(
                            controlResult = controlResult,
                            tableViewColResult = tableViewColResult,
                            rowIndex = row.index ?: rowIndex,
                            label = mapLabel(tableViewColResult),
                        )?.let { controlModel ->
                            controlModel.dueState = mapDueState(controlResult)
                            // colControls and cols stay in column order because both are appended
                            // in the same pass.
                            rowModel.colControls.add(controlModel)
                            // A data cell always passes a cell value, so the normal (non-sum)
                            // branch of getReducedTableViewModel is taken.
                            val reducedTableView = getReducedTableViewModel(
                                tableViewColResult,
                                controlModel,
                                tableViewColValueResult,
                            )
                            reducedTableView?.also(rowModel.cols::add)
                        }
                    }
                }
            }
            controls.add(rowModel)
        }
        // The sum row is added even when the server sends no sum data; its cols are then an empty
        // list.
        val sumRow = TableViewUtil.getSumRow(controlResult)
        // With exactly one visible sum column, the header is hidden and that column is titled with
        // the SUM text instead.
        val hasOnlyOneVisibleSumRowCol = hasOnlyOneVisibleSumRowCol(sumRow?.cols)
        controls.add(
            TableViewRowModel(
                cols = getSumRowCols(
                    hasOnlyOneVisibleSumRowCol = hasOnlyOneVisibleSumRowCol,
                    controlResult = controlResult,
                    tableViewCols = tableViewCols,
                    sumRowsResult = sumRow,
                ),
                rowOverviewDescription = null,
                isEmptyRow = false,
                isSumRow = true,
                showSumRowHeader = !hasOnlyOneVisibleSumRowCol,
                printModel = TableViewPrintModel(
                    printValue = printResult?.printValue ?: false,
                    showPrintTableCheckbox = printResult?.showPrintTableCheckbox ?: false,
                ),
                // -2 marks the sum row
                rowIndex = TABLE_VIEW_SUM_ROW_INDEX,
                label = "",
                showErrorBadge = false,
                equalsEmptyRow = false,
            ),
        )
        return controls
    }

    /**
     * Maps each visible sum-row cell into a reduced column, reusing the column templates with the
     * sum-row index.
     */
    private fun getSumRowCols(
        hasOnlyOneVisibleSumRowCol: Boolean,
        controlResult: ControlResult,
        tableViewCols: List<TableViewColResult>,
        sumRowsResult: TableViewSumRowResult?,
    ): java.util.ArrayList<TableViewReducedViewColModel> {
        val cols = arrayListOf<TableViewReducedViewColModel>()
        sumRowsResult?.cols?.forEachIndexed colsGiven@{ colIndex, col ->
            val tableViewColRes = tableViewCols[colIndex]
            // A column without a control is skipped before visibility is checked; unlike data
            // rows, the active flag is not consulted here.
            tableViewColRes.control?.also { tableViewColControl ->
                // skip invisible sum cols, we do not want a SumModel for them
                if (col.visible != true) return@colsGiven
                // pseudo control for the current cell
                tableViewColControl.apply {
                    value = ValueResult(data = col.cellModel)
                    name = mapPseudoControlName(controlResult, colIndex)
                }
                // Because the sum row's mapped controls are not kept, only the reduced columns end
                // up in the sum row model.
                mapColControl(
                    controlResult = controlResult,
                    tableViewColResult = tableViewColRes,
                    rowIndex = TABLE_VIEW_SUM_ROW_INDEX,
                    label = mapLabel(tableViewColRes),
                )?.also {
                    getReducedTableViewModel(
                        tableViewColResult = tableViewColRes,
                        tableViewControl = it,
                        tableViewSumCol = col,
                        hasOnlyOneVisibleSumRowCol = hasOnlyOneVisibleSumRowCol,
                    )?.also(cols::add)
                }
            }
        }
        return cols
    }

    /**
     * Produces the title/value text for one cell of the compact view; pass tableViewCol for a data
     * cell or tableViewSumCol for a sum cell, and the data cell wins if both are given.
     */
    private fun getReducedTableViewModel(
        tableViewColResult: TableViewColResult,
        tableViewControl: ControlModel,
        tableViewCol: TableViewColValueResult? = null,
        tableViewSumCol: TableViewSumRowColValueResult? = null,
        hasOnlyOneVisibleSumRowCol: Boolean? = null,
    ): TableViewReducedViewColModel? {
        // Stays null when neither cell argument is given or the sum cell is not visible.
        var tableViewReducedViewColModel: TableViewReducedViewColModel? = null
        val alternativeColTitle = tableViewColResult.alternativeColTitle
        // The alternative title takes precedence over the regular title; both missing gives a null
        // title.
        val colTitle = if (alternativeColTitle != null) {
            alternativeColTitle.toSpanned()
        } else tableViewColResult.title?.let { it.toSpanned() }
        // map the control values to a string so they are ready for the UI
        val colValue = (getReducedViewValueString(
                controlModel = tableViewControl,
                controlValue = tableViewControl.value,
            )).toSpanned()
        // without a title the value takes the title position
        val isColTitleAValue = colTitle.isNullOrEmpty() && colValue.isNotEmpty()
        // When the title is empty but the value is not, the two swap places and the title is
        // bolded. Example: no title and value "12,50" gives title "12,50" (bold) and an empty or
        // null value.
        tableViewCol?.also {
            tableViewReducedViewColModel = TableViewReducedViewColModel(
                tableViewColTitle = TableViewColTitle(if (isColTitleAValue) colValue else colTitle),
                tableViewColValue = TableViewColValue(if (!isColTitleAValue) colValue else colTitle),
                isEnabled = it.enabled ?: true,
                isActive = tableViewColResult.active ?: false,
                viewType = tableViewColResult.viewType?.type,
                colTitleBold = isColTitleAValue,
            )
        } ?: run {
            // Sum cells are always shown as enabled and never swap title and value; with
            // hasOnlyOneVisibleSumRowCol true the title becomes the SUM text.
            tableViewSumCol?.also {
                if (it.visible == true) {
                    tableViewReducedViewColModel = TableViewReducedViewColModel(
                        tableViewColTitle = TableViewColTitle(if (hasOnlyOneVisibleSumRowCol == true) SUM.toSpanned() else colTitle),
                        tableViewColValue = TableViewColValue(colValue),
                        isEnabled = true,
                        isActive = tableViewColResult.active ?: false,
                        viewType = tableViewColResult.viewType?.type,
                        colTitleBold = isColTitleAValue,
                    )
                }
            }
        }

        return tableViewReducedViewColModel
    }

    /**
     * Formats the mapped control's value by control type; any value that does not fit the expected
     * type falls back to an empty or plain toString result, so this never returns null.
     */
    private fun getReducedViewValueString(
        controlModel: ControlModel,
        controlValue: Any?,
    ): String {
        return when (controlModel.type) {
            // Number formatting uses the control's own appearance; a non-string value is passed as
            // null to the formatter.
            ControlTypeResult.EuroEdit -> {
                NumberEditControlTextParser(
                    (controlModel as? EuroEditModel)?.appearance,
                ).formatServerToDisplay(controlValue as? String)
            }
            ControlTypeResult.DoubleEdit -> {
                NumberEditControlTextParser(
                    (controlModel as? NumberEditModel)?.appearance,
                ).formatServerToDisplay(controlValue as? String)
            }
            // true gives YES, false gives NO, a non-boolean value gives its toString, and null
            // gives an empty string.
            ControlTypeResult.CheckBox -> {
                (controlValue as? Boolean)?.let {
                    if (it) YES else NO
                } ?: controlValue?.toString() ?: ""
            }
            // Open ranges keep the dash on the open side: from "01.01" alone gives "01.01 -", to
            // "31.12" alone gives "- 31.12", both missing give an empty string.
            ControlTypeResult.PeriodEdit -> {
                (controlValue as? Period)?.let {
                    if (it.from != null && it.to != null) {
                        "${it.from} - ${it.to}"
                    } else if (it.from != null) {
                        "${it.from} -"
                    } else if (it.to != null) {
                        "- ${it.to}"
                    } else ""
                } ?: ""
            }
            else -> {
                controlValue?.toString() ?: ""
            }
        }
    }

    /**
     * True only for a non-null list with exactly one cell whose visible is true; for example
     * visible flags [true, false, null] give true, and a null list gives false.
     */
    private fun hasOnlyOneVisibleSumRowCol(sumRowCols: List<TableViewSumRowColValueResult>?) =
        sumRowCols?.let {
            it.count { col -> col.visible == true } == 1
        } == true

    /**
     * Maps a column's template control into a ControlModel positioned at the given table row and
     * the column's own index, in the table-view context.
     */
    private fun mapColControl(
        controlResult: ControlResult,
        tableViewColResult: TableViewColResult,
        rowIndex: Int,
        label: LabelFieldModel?,
    ): ControlModel? {
        return tableViewColResult.control?.let { control ->
            tableViewColResult.index?.let {
                controlMapper.mapControl(
                    control,
                    DialogPathProvider.rootPath(),
                    indexModel.mapIndexModel(
                        rowIndex,
                        it.toInt(),
                        controlResult.name ?: "",
                    ),
                    ControlContext.TABLE_VIEW,
                    label,
                )
            }
        }
    }

    /**
     * Looks up the server cell at a row list position and column position through TableViewUtil.
     */
    private fun mapColValue(
        controlResult: ControlResult,
        rowIndex: Int,
        colIndex: Int,
    ): TableViewColValueResult? {
        return TableViewUtil.getTableViewColResult(
            controlResult,
            rowIndex,
            colIndex,
        )
    }

    private fun mapColValueResult(it: TableViewColValueResult): TableViewColValueModel {
        return TableViewColValueModel(
            cellModel = it.cellModel,
            enabled = it.enabled,
            changed = it.changed,
        )
    }

    /**
     * Keeps null distinct from an empty list: null input gives null, an empty list gives an empty
     * list.
     */
    private fun mapColValueResults(colValueResults: List<TableViewColValueResult>?): List<TableViewColValueModel>? {
        return colValueResults?.let {
            val results = mutableListOf<TableViewColValueModel>()
            it.forEach { colResult ->
                results.add(mapColValueResult(colResult))
            }
            results
        }
    }

    /**
     * Falls back to DEFAULT when the table has no value or no state.
     */
    private fun mapDueState(controlResult: ControlResult): DueState {
        return controlResult.value?.state ?: DueState.DEFAULT
    }

    /**
     * Looks up a template row cell by column position through TableViewUtil.
     */
    private fun mapEmptyRowValue(
        controlResult: ControlResult,
        colIndex: Int,
    ): TableViewColValueResult? {
        return TableViewUtil.getTableViewColResultFromEmptyRow(
            controlResult,
            colIndex,
        )
    }

    /**
     * Copies the paragraph, block, cell and control position of the table control and adds the
     * cell coordinates and the table name, so each cell control is addressed inside its table.
     */
    private fun IndexModel.mapIndexModel(
        rowIndex: Int,
        colIndex: Int,
        tableViewName: String,
    ): IndexModel {
        return IndexModel(
            paragraphIndex = this.paragraphIndex,
            blockIndex = this.blockIndex,
            cellIndex = this.cellIndex,
            controlIndex = this.controlIndex,
            tableRowIndex = rowIndex,
            tableColIndex = colIndex,
            tableName = tableViewName,
        )
    }

    /**
     * The label uses the same title precedence as the reduced view, with an empty string when both
     * titles are missing.
     */
    private fun mapLabel(tableViewColResult: TableViewColResult): LabelFieldModel =
        LabelFieldModel(
            value = tableViewColResult.alternativeColTitle ?: tableViewColResult.title ?: "",
            showNecessarySymbol = false,
            showLabelInControl = true,
        )

    /**
     * Returns at most one plausi: the first whose col and row both match, or an empty list.
     */
    private fun mapPlausisControl(
        controlResult: ControlResult,
        colIndex: Int,
        rowIndex: Int,
    ): List<PlausiResult> {
        controlResult.plausis?.forEach {
            if (it.col == colIndex) if (it.row == rowIndex) return listOf(it)
        }
        return emptyList()
    }

    /**
     * Cell names are the table name plus the column position, e.g. "income::2"; a null table name
     * is rendered by the template as the text null.
     */
    private fun mapPseudoControlName(
        controlResult: ControlResult,
        colIndex: Int,
    ): String {
        return "${controlResult.name}::$colIndex"
    }

    /**
     * A null template gives true; otherwise every template cell's cellModel must equal the row
     * cell at the same position, and extra cells in the row are ignored.
     */
    private fun rowEqualsEmptyRow(
        emptyRowCols: List<TableViewColValueResult>?,
        rowCols: List<TableViewColValueResult>?,
    ): Boolean = if (emptyRowCols != null) {
        var rowEqualsToEmptyRow = true
        emptyRowCols.forEachIndexed { colIndex, tableViewColValueResult ->
            try {
                // A null rowCols makes every comparison against null, so the row matches only if
                // every template cell's cellModel is null.
                if (rowCols?.get(colIndex)?.cellModel != tableViewColValueResult.cellModel) {
                    rowEqualsToEmptyRow = false
                }
            } catch (e: IndexOutOfBoundsException) {
                // A row shorter than the template logs the error and leaves the flag unchanged for
                // that column, then continues with the next one.
                AppLogger.logError(e)
            }
        }
        rowEqualsToEmptyRow
    } else true

    /**
     * Table views accept any value; this parser does no validation of its own.
     */
    override fun isValid(controlModel: TableViewModel, value: Any?): Valid {
        return Valid(true)
    }

    /**
     * Builds the controls of the template row with the same position matching and in-place
     * template rewrite as the data rows, but without plausis and at the empty-row index.
     */
    private fun getEmptyRowControls(
        controlResult: ControlResult,
        emptyRowValueModel: TableViewRowValueModel,
        tableViewCols: List<TableViewColResult>,
    ): ArrayList<ControlModel> {
        val controls = arrayListOf<ControlModel>()
        emptyRowValueModel.cols?.forEachIndexed { colIndex, emptyRowVal ->
            tableViewCols.forEachIndexed { tableViewColIndex, tableViewColResult ->
                if (colIndex != tableViewColIndex || tableViewColResult.active != true) return@forEachIndexed
                // Cell values are fetched again through TableViewUtil by column position rather
                // than taken from emptyRowVal.
                tableViewColResult.control?.let { tableViewControl ->
                    val emptyRowTableViewCol = mapEmptyRowValue(controlResult, colIndex)
                    // pseudo control for the current cell
                    tableViewControl.apply {
                        enabled = emptyRowTableViewCol?.enabled ?: true
                        value = ValueResult(data = emptyRowTableViewCol?.cellModel)
                        name = mapPseudoControlName(controlResult, colIndex)
                    }
                    mapColControl(
                        controlResult = controlResult,
                        tableViewColResult = tableViewColResult,
                        rowIndex = TABLE_VIEW_EMPTY_ROW_INDEX,
                        label = mapLabel(tableViewColResult),
                    )?.also {
                        controls.add(it)
                    }
                }
            }
        }
        return controls
    }

    /**
     * Returns null when the server sends no rows or an empty row list, so such a table has no
     * template or sum row either.
     */
    private fun getServerValue(
        controlResult: ControlResult,
        label: LabelFieldModel?,
    ): MutableList<TableViewRowModel>? {
        return controlResult.value?.rows?.let {
            if (it.isNotEmpty()) getControls(controlResult, label) else null
        }
    }

    /**
     * Builds a fresh model entirely from the server result; the stored indexModel must be set
     * before getServerValue runs.
     */
    override fun map(
        controlResult: ControlResult,
        controlContext: ControlContext,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): TableViewModel {
        this.indexModel = indexModel
        return TableViewModel(
            type = type,
            value = getServerValue(controlResult, label),
            name = controlResult.name ?: "",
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
            isStaticTable = controlResult.isStaticTable(),
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Rebuilds the rows from the new result but keeps the old model's context, static-table flag
     * and appearance, and falls back to its name, label and due state when the new result lacks
     * them.
     */
    override fun update(
        controlResult: ControlResult,
        oldControlModel: ControlModel,
        label: LabelFieldModel?,
        dialogPath: String,
        indexModel: IndexModel,
    ): TableViewModel {
        this.indexModel = indexModel
        // oldControlModel must be a TableViewModel; otherwise the cast used for isStaticTable
        // throws.
        return TableViewModel(
            type = type,
            value = getServerValue(controlResult, label),
            name = controlResult.name ?: oldControlModel.name,
            controlState = ControlState.DEFAULT,
            label = label ?: oldControlModel.label,
            controlContext = oldControlModel.controlContext,
            dialogPath = dialogPath,
            updateState = controlResult.status,
            dueState = controlResult.value?.state ?: oldControlModel.dueState,
            isEnabled = controlResult.enabled,
            appearanceModel = oldControlModel.appearance ?: mapAppearance(controlResult),
            indexModel = indexModel,
            plausis = controlResult.plausiModels(),
            state = controlResult.toStateModel(),
            isStaticTable = (oldControlModel as TableViewModel).isStaticTable,
            hasOnlyIgnoredPlausis = controlResult.hasOnlyIgnoredPlausis(),
        )
    }

    /**
     * Display strings for checkbox values and the single-sum-column title.
     */
    companion object {
        private const val YES = "Ja"
        private const val NO = "Nein"
        private const val SUM = "Gesamtsumme"
    }
}
