/*
 * Four JsonValueParser instances turn the server's untyped rows into typed row objects, in single
 * and list form for each of the two table kinds. Each `...At` call parses the whole rows value
 * again and then picks one row. Cells are read by casting them to their typed cell models. The
 * fallbacks differ by function: some give 0.0, some "" and some null.
 */
package eurotable

import com.google.gson.reflect.TypeToken
import de.priraria.core.network.api.modules.dialog.entities.ControlResult
import de.priraria.core.network.api.modules.dialog.entities.DoubleCellModel
import de.priraria.core.network.api.modules.dialog.entities.EuroTableEditFKRowValueResult
import de.priraria.core.network.api.modules.dialog.entities.EuroTableEditRowValueResult
import de.priraria.core.network.api.modules.dialog.entities.Period
import de.priraria.core.network.api.modules.dialog.entities.PeriodCellModel
import de.priraria.core.network.api.modules.dialog.entities.StringCellModel
import de.priraria.core.network.api.modules.dialog.entities.ValueResult
import json.JsonValueParser
import logging.AppLogger
import java.math.BigDecimal

/**
 * Reads the cells of a euro table (EuroTableEdit) and of a trip table (EuroTableEditFK) out of the
 * untyped rows and empty row that the server sends in a control's value. `...At` reads the row at
 * an index of the value, `...Of` and the row-taking functions read one row (mostly the empty
 * template row). A missing row or cell gives the column's neutral value.
 */
object EuroTableValues {
    /**
     * The TypeTokens keep the generic row and list types for Gson; the parsers are built once and
     * shared by every call.
     */
    private val rowParser = JsonValueParser(object : TypeToken<EuroTableEditRowValueResult>() {})
    private val rowsParser = JsonValueParser(object : TypeToken<List<EuroTableEditRowValueResult>>() {})
    private val fkRowParser = JsonValueParser(object : TypeToken<EuroTableEditFKRowValueResult>() {})
    private val fkRowsParser = JsonValueParser(object : TypeToken<List<EuroTableEditFKRowValueResult>>() {})

    fun emptyRow(serverControl: ControlResult): EuroTableEditRowValueResult? =
        rowParser.parse(serverControl.value?.emptyRow)

    fun rows(value: ValueResult?): List<EuroTableEditRowValueResult>? = rowsParser.parse(value?.rows)

    /**
     * A null rowIndex means the first row, and an index past the end gives null. A
     * ClassCastException from a cell cast is logged with the column name and also gives null.
     */
    private fun <T> cellAt(value: ValueResult?, rowIndex: Int?, column: String, read: (EuroTableEditRowValueResult) -> T?): T? =
        try {
            rows(value)?.getOrNull(rowIndex ?: 0)?.let(read)
        } catch (e: ClassCastException) {
            AppLogger.d("Error getting $column value for EuroTableEdit: $e")
            null
        }

    /**
     * These casts throw ClassCastException when a cell holds another model type and pass null
     * through. Only cellAt catches that exception, so the row-taking functions below let it
     * through.
     */
    private fun Any?.double(): Double? = (this as DoubleCellModel?)?.cellModel
    private fun Any?.text(): String? = (this as StringCellModel?)?.cellModel

    /**
     * The elvis turns a missing row or cell into 0.0, so these four never return null: with two
     * rows, rowIndex 3 gives 0.0.
     */
    fun amount(value: ValueResult?, rowIndex: Int?): Double? = cellAt(value, rowIndex, "amount") { it.amount.double() } ?: 0.0
    fun numberAt(value: ValueResult?, rowIndex: Int?): Double? = cellAt(value, rowIndex, "number") { it.number.double() } ?: 0.0
    fun sumAt(value: ValueResult?, rowIndex: Int?): Double? = cellAt(value, rowIndex, "sum") { it.sum.double() } ?: 0.0
    fun roundingAt(value: ValueResult?, rowIndex: Int?): Double? = cellAt(value, rowIndex, "rounding") { it.rounding.double() } ?: 0.0
    /**
     * Period has no fallback and stays null when missing.
     */
    fun periodAt(value: ValueResult?, rowIndex: Int?): Period? = cellAt(value, rowIndex, "period") { (it.period as PeriodCellModel?)?.cellModel }
    fun dateTextAt(value: ValueResult?, rowIndex: Int?): String = cellAt(value, rowIndex, "date") { it.date.text() }.stripNull()
    fun notationTextAt(value: ValueResult?, rowIndex: Int?): String = cellAt(value, rowIndex, "date notation") { it.dateNotation.text() }.stripNull()
    /**
     * colIndex picks which identification column of the row is read.
     */
    fun identificationTextAt(value: ValueResult?, colIndex: Int, rowIndex: Int?): String =
        cellAt(value, rowIndex, "identification") { it.getIdentificationValue(colIndex) }.stripNull()

    /**
     * A row without a number counts as one ("1.0"). Values print through Double.toString, so 3
     * becomes "3.0".
     */
    fun numberText(row: EuroTableEditRowValueResult?): String? = row?.number.double()?.toString() ?: "1.0"
    fun amountText(row: EuroTableEditRowValueResult?): String? = row?.amount.double()?.toString() ?: "0.0"
    fun sumText(row: EuroTableEditRowValueResult?): String? = row?.sum.double()?.toString() ?: "0.0"
    /**
     * A missing rounding gives an empty text rather than "0.0".
     */
    fun roundingText(row: EuroTableEditRowValueResult?): String? = row?.rounding.double()?.toString() ?: ""
    fun identificationText(row: EuroTableEditRowValueResult?, colIndex: Int): String? = row?.getIdentificationValue(colIndex).stripNull()
    fun dateText(row: EuroTableEditRowValueResult?): String? = row?.date.text().stripNull()
    /**
     * The safe call means a missing notation gives null, whereas dateText gives "" in the same
     * case.
     */
    fun notationText(row: EuroTableEditRowValueResult?): String? = row?.dateNotation.text()?.stripNull()
    fun period(row: EuroTableEditRowValueResult?): Period? = (row?.period as PeriodCellModel?)?.cellModel

    fun emptyRowOf(control: ControlResult): EuroTableEditFKRowValueResult? = fkRowParser.parse(control.value?.emptyRow)
    /**
     * The trip table rows use the same index rule as cellAt but catch no exceptions.
     */
    private fun fkRowAt(value: ValueResult?, rowIndex: Int?) = fkRowsParser.parse(value?.rows)?.getOrNull(rowIndex ?: 0)

    /**
     * The vehicle cell holds a list of cells; cellIndex picks one, the first by default, and a
     * missing one gives "".
     */
    fun vehicleAt(value: ValueResult?, rowIndex: Int?, cellIndex: Int = 0): String =
        fkRowAt(value, rowIndex)?.vehicle?.cellModel?.cells?.getOrNull(cellIndex)?.text.stripNull()
    /**
     * Missing distances and kilometres stay null here, while distanceOf and kmTraveledOf fall back
     * to BigDecimal(0.0).
     */
    fun distanceAt(value: ValueResult?, rowIndex: Int?): BigDecimal? = fkRowAt(value, rowIndex)?.distance?.cellModel?.distance
    /**
     * The cell model is turned into text; a null model yields "" through stripNull.
     */
    fun kmAmountAt(value: ValueResult?, rowIndex: Int?): String = fkRowAt(value, rowIndex)?.kmAmount?.cellModel?.toString().stripNull()
    fun tripCountAt(value: ValueResult?, rowIndex: Int?): String = fkRowAt(value, rowIndex)?.numberOfTrips?.cellModel?.toString().stripNull()
    fun kmTraveledAt(value: ValueResult?, rowIndex: Int?): BigDecimal? = fkRowAt(value, rowIndex)?.kmTraveled?.cellModel?.distance
    fun destinationAt(value: ValueResult?, rowIndex: Int?): String = fkRowAt(value, rowIndex)?.destination?.cellModel.stripNull()

    fun vehicleOf(row: EuroTableEditFKRowValueResult?, col: Int = 0): String = row?.vehicle?.cellModel?.cells?.getOrNull(col)?.text.stripNull()
    fun distanceOf(row: EuroTableEditFKRowValueResult?): BigDecimal? = row?.distance?.cellModel?.distance ?: BigDecimal(0.0)
    fun kmAmountOf(row: EuroTableEditFKRowValueResult?): String = row?.kmAmount?.cellModel?.toString().stripNull()
    fun tripCountOf(row: EuroTableEditFKRowValueResult?): String = row?.numberOfTrips?.cellModel?.toString().stripNull()
    fun kmTraveledOf(row: EuroTableEditFKRowValueResult?): BigDecimal? = row?.kmTraveled?.cellModel?.distance ?: BigDecimal(0.0)
    fun destinationOf(row: EuroTableEditFKRowValueResult?): String = row?.destination?.cellModel.stripNull()
    /**
     * A missing sum gives "0.0", and only this row function returns an optional text.
     */
    fun sumOf(row: EuroTableEditFKRowValueResult?): String? = row?.sum?.cellModel?.toString() ?: "0.0"

    /**
     * Both null and the literal text "null" become "", so "null" gives "" while "12.03." is
     * returned unchanged.
     */
    private fun String?.stripNull(): String = if (this == null || this == "null") "" else this
}
