/*
 * Turns loosely typed parts of a control result (cols, rows, emptyRow, sumRow and cell models)
 * into typed column, row, list-box and cell objects through DynamicGsonParser. The object keeps no
 * mutable state. Five parsers are built once and reused, while the column and list-box parsers are
 * created on each call. Lookups build on each other: the column lookup parses every row and
 * indexes into the result, and the cell lookups start from that column. Missing pieces surface as
 * caught exceptions, which are logged through Timber and returned as null or an empty list.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableCell
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DataTableCellContainer
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ListBoxResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ListBoxRow
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewColValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewRowResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TableViewSumRowResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ValueResult

import timber.log.Timber

object TableViewUtil {

    /**
     * Each parser wraps a Gson TypeToken so that its generic target type, such as a List of rows,
     * survives type erasure.
     */
    private val rowModelParser =
        DynamicGsonParser(object : TypeToken<TableViewRowResult>() {})
    private val sumRowModelParser =
        DynamicGsonParser(object : TypeToken<TableViewSumRowResult>() {})
    private val rowResultListParser =
        DynamicGsonParser(object : TypeToken<List<TableViewRowResult>>() {})
    private val dataTableCellParser =
        DynamicGsonParser(object : TypeToken<DataTableCell>() {})
    private val dataTableCellContainerParser =
        DynamicGsonParser(object : TypeToken<DataTableCellContainer>() {})


    /**
     * Returns the parsed columns. The list is empty when control is null or parsing yields null.
     */
    fun getObjectAsTableViewCols(control: ControlResult?): List<TableViewColResult> {
        val tableViewColResults: MutableList<TableViewColResult> = mutableListOf()
        control?.let {
            // An exception while handling one column is logged and drops only that column, so the
            // loop goes on with the rest.
            DynamicGsonParser(object : TypeToken<List<TableViewColResult>>() {})
                .fromAny(it.cols)?.forEach { colValue ->
                    try {
                        // Columns without their own tooltip inherit the tooltip of the table control
                        if (colValue.control?.appearance?.tooltip == null) {
                            // If the column has no control or appearance, the safe calls make this
                            // a no-op and the column is still added.
                            colValue.control?.appearance?.tooltip = control.appearance?.tooltip
                        }

                        tableViewColResults.add(colValue)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }

                }
        }
        return tableViewColResults
    }

    /**
     * The try wraps the whole loop, so an exception stops it and keeps the rows added up to that
     * point.
     */
    fun getObjectAsListBoxValues(value: ValueResult): List<ListBoxResult> {
        val listBoxResults: MutableList<ListBoxResult> = mutableListOf()
        try {
            DynamicGsonParser(object : TypeToken<List<ListBoxRow>>() {})
                .fromAny(value.rows)
                ?.forEach {
                    // Destructuring follows the component order of ListBoxRow, so reordering its
                    // properties would swap id, text and the preselection flag here.
                    val (id, text, isPreselected) = it
                    listBoxResults.add(ListBoxResult(id, text, isPreselected))
                }
        } catch (e: Exception) {
            Timber.e(e)
        }

        return listBoxResults
    }

    /**
     * The !! turns a missing value into a NullPointerException, which is caught and reported as
     * null; only that exception type is caught.
     */
    fun getTableViewRowResults(control: ControlResult): List<TableViewRowResult>? {
        return try {
            rowResultListParser.fromAny(control.value!!.rows)
        } catch (e: NullPointerException) {
            Timber.d("fieldEntity.getValue().getRows() is null$e")
            null
        }
    }

    /**
     * Uses the same null handling as the rows lookup, applied to the emptyRow template.
     */
    fun getEmptyRowValues(control: ControlResult): TableViewRowResult? {
        return try {
            rowModelParser.fromAny(control.value!!.emptyRow)
        } catch (e: NullPointerException) {
            Timber.d("error in getEmptyRow(final ControlBase control)$e")
            null
        }
    }

    /**
     * Uses the same null handling, applied to the sumRow entry.
     */
    fun getSumRow(control: ControlResult): TableViewSumRowResult? {
        return try {
            sumRowModelParser.fromAny(control.value!!.sumRow)
        } catch (e: NullPointerException) {
            Timber.d("error in getSumRow(final ControlBase control)$e")
            null
        }
    }

    /**
     * Reparses all rows on every call before indexing, so repeated lookups repeat the parse. For
     * example, rowModelIndex 2 with two rows throws IndexOutOfBoundsException, which returns null,
     * as do missing rows or cols.
     */
    fun getTableViewColResult(
        control: ControlResult,
        rowModelIndex: Int,
        colIndex: Int
    ): TableViewColValueResult? {
        val rows = getTableViewRowResults(control)
        return try {
            rows!![rowModelIndex].cols!![colIndex]
        } catch (e: NullPointerException) {
            Timber.d("cols are null $e")
            null
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("cols are null $e")
            null
        }
    }

    /**
     * Returns null when the empty row, its cols or the given index is missing.
     */
    fun getTableViewColResultFromEmptyRow(control: ControlResult, index: Int): TableViewColValueResult? {
        val emptyRow = getEmptyRowValues(control)
        return try {

            emptyRow!!.cols!![index]
        } catch (e: NullPointerException) {
            Timber.d("empty row cols are null $e")
            null
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("empty row cols are null $e")
            null
        }
    }


    /**
     * Treats the cellModel of row 0, column 0 as a container and takes its first cell. An empty
     * cells list throws IndexOutOfBoundsException, which is caught and returns null.
     */
    fun getDataTableCellForAutoCompleteField(control: ControlResult): DataTableCell? {
        return try {
            val tableViewColResult = getTableViewColResult(control, 0, 0)
            dataTableCellContainerParser
                .fromAny(tableViewColResult!!.cellModel)!!
                .cells!![0]

        } catch (e: NullPointerException) {
            Timber.d("Error in getDataTableCellForAutoCompleteField: $e")
            null
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error in getDataTableCellForAutoCompleteField: $e")
            null
        }
    }

    /**
     * Parses the cellModel directly as a single DataTableCell, unlike the lookup above, which
     * reads it as a container. A null column result throws at the !! and returns null.
     */
    fun getDataTableCell(
        control: ControlResult,
        rowModelIndex: Int,
        colIndex: Int
    ): DataTableCell? {
        return try {
            dataTableCellParser.fromAny(
                getTableViewColResult(
                    control,
                    rowModelIndex,
                    colIndex
                )!!.cellModel
            )
        } catch (e: NullPointerException) {
            Timber.d("cellModel is null $e")
            null
        }
    }

    /**
     * Parses any object as one cell, mapping a NullPointerException to null.
     */
    fun getDataTableCellFromObject(obj: Any?): DataTableCell? {
        return try {
            dataTableCellParser.fromAny(obj)
        } catch (e: NullPointerException) {
            Timber.d("error parsing datatable cell $e")
            null
        }
    }

    /**
     * Parses any object as a cell container, mapping a NullPointerException to null.
     */
    fun getDataTableCellContainer(obj: Any?): DataTableCellContainer? {
        return try {
            dataTableCellContainerParser.fromAny(obj)
        } catch (e: NullPointerException) {
            Timber.d("cellModel is null $e")
            null
        }
    }
}
