/*
 * Turns the loosely typed table data carried by a ControlResult (rows, empty row, sum row, columns
 * and cell models) into typed models through Gson TypeToken-backed parsers. Row and column lookups
 * go through getTableViewRowResults and getTableViewColResult, which use getOrNull, so bad indices
 * give null. The cell helpers then parse the cell model they find. Index errors from direct get
 * calls on parsed lists are caught, logged and turned into null.
 */
package de.priraria.steuerphone.feature.dialogInput.viewmodel

import com.google.gson.reflect.TypeToken
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.DataTableCell
import de.priraria.core.network.api.modules.dialog.entities.DataTableCellContainer
import de.priraria.core.network.api.modules.dialog.entities.ValueResult
import de.priraria.steuerphone.feature.dialogInput.model.ListBoxResult
import de.priraria.steuerphone.feature.dialogInput.model.ListBoxRow
import de.priraria.steuerphone.feature.dialogInput.model.TableViewColResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewColValueResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewRowResult
import de.priraria.steuerphone.feature.dialogInput.model.TableViewSumRowResult
import json.JsonValueParser
import logging.AppLogger

object TableViewUtil {
    /**
     * Parsers for fixed types are built once and reused on each call; the anonymous TypeToken
     * subclasses keep the generic type for Gson.
     */
    private val rowModelParser = JsonValueParser(object : TypeToken<TableViewRowResult>() {})
    private val sumRowModelParser = JsonValueParser(object : TypeToken<TableViewSumRowResult>() {})
    private val rowResultListParser = JsonValueParser(object : TypeToken<List<TableViewRowResult>>() {})
    private val dataTableCellParser = JsonValueParser(object : TypeToken<DataTableCell>() {})
    private val dataTableCellContainerParser = JsonValueParser(object : TypeToken<DataTableCellContainer>() {})

    fun getDataTableCell(
        control: ControlResult,
        rowModelIndex: Int,
        colIndex: Int
    ): DataTableCell? {
        // An out-of-range row or column gives a null cell model, which is then handed to the
        // parser.
        return dataTableCellParser.parse(getTableViewColResult(control, rowModelIndex, colIndex)?.cellModel)
    }

    fun getDataTableCellContainer(value: Any?): DataTableCellContainer? {
        return dataTableCellContainerParser.parse(value)
    }

    // Liefert die erste Zelle des Zellcontainers aus Zeile 0, Spalte 0
    fun getDataTableCellForAutoCompleteField(control: ControlResult): DataTableCell? {
        try {
            // If the container parses but its cells list is empty, get(0) throws
            // IndexOutOfBoundsException; the exception is logged at debug level and null is
            // returned.
            return dataTableCellContainerParser.parse(getTableViewColResult(control, 0, 0)?.cellModel)?.cells?.get(0)
        } catch (ex: IndexOutOfBoundsException) {
            AppLogger.d("getDataTableCellForAutoCompleteField threw IndexOutOfBoundsException for control " + control.name + ": " + ex)
        }
        return null
    }

    fun getDataTableCellFromObject(value: Any?): DataTableCell? {
        return dataTableCellParser.parse(value)
    }

    fun getEmptyRowValues(control: ControlResult): TableViewRowResult? {
        return rowModelParser.parse(control.value?.emptyRow)
    }

    fun getObjectAsListBoxValues(value: ValueResult): List<ListBoxResult> {
        // A new parser is built on each call; a null parse result becomes an empty list, and each
        // row keeps only its columns, dialog path and editing state.
        return JsonValueParser(ListBoxRowListTypeToken()).parse(value.rows).orEmpty().map {
            ListBoxResult(it.cols, it.rowDialogPath, it.editingState)
        }
    }

    fun getObjectAsTableViewCols(control: ControlResult?): List<TableViewColResult> {
        val result = ArrayList<TableViewColResult>()

        // When parsing gives null, the safe call yields null and the elvis returns an empty list;
        // otherwise the parsed columns are copied into a new ArrayList.
        JsonValueParser(TableViewColResultListTypeToken()).parse(control?.cols)?.forEach {
            result.add(it)
        } ?: return emptyList()

        return result
    }

    fun getSumRow(control: ControlResult): TableViewSumRowResult? {
        return sumRowModelParser.parse(control.value?.sumRow)
    }

    fun getTableViewColResult(
        controlResult: ControlResult,
        rowIndex: Int,
        colIndex: Int
    ): TableViewColValueResult? {
        return getTableViewRowResults(controlResult).getOrNull(rowIndex)?.cols?.getOrNull(colIndex)
    }

    fun getTableViewColResultFromEmptyRow(
        control: ControlResult,
        index: Int
    ): TableViewColValueResult? {
        val emptyRowValues = getEmptyRowValues(control)
        return try {
            // Unlike the row lookup, this uses get, so an index past the empty row's columns
            // throws; the exception is logged as an error and null is returned.
            emptyRowValues?.cols?.get(index)
        } catch (ex: IndexOutOfBoundsException) {
            AppLogger.error(ex, "getTableViewColResultFromEmptyRow threw IndexOutOfBoundsException for control " + control.name)
            null
        }
    }

    fun getTableViewRowResults(control: ControlResult): List<TableViewRowResult> {
        // A null parse result falls back to an empty list, so this method never returns null.
        return rowResultListParser.parse(control.value?.rows) ?: emptyList()
    }

    private class TableViewColResultListTypeToken : TypeToken<List<TableViewColResult>>()
    private class ListBoxRowListTypeToken : TypeToken<List<ListBoxRow>>()
}
