/*
 * Reads single cell values from the rows of two kinds of euro table controls, plain rows and FK
 * rows with vehicle, distance, trip and destination cells, and gives fallback values for an empty
 * row. Each row getter converts the untyped rows of a ValueResult with a shared Gson parser into
 * typed row models and picks a row by index, the first when none is given. It then reads the
 * wanted cell, casting it to its expected cell model where needed. In these row getters a null
 * along the path, an index out of range or a cell of another type is caught, logged at debug level
 * and replaced by a fixed fallback. The empty-row getters work on a row that getEmptyRowValues or
 * getEmptyRowValuesFk must first extract from a ControlResult, and the four parsers are the only
 * shared fields.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ControlResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DoubleCellModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.EuroTableEditFKRowValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.EuroTableEditRowValueResult
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Period
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PeriodCellModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.StringCellModel
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ValueResult
import de.priraria.steuerphone2020.global.extensions.stripNull

import java.math.BigDecimal

import timber.log.Timber

/**
 * As an object, its four parsers are built once and reused by every call.
 */
object EuroTableEditUtil {
    /**
     * Each parser gets an anonymous TypeToken subclass so the full generic type, including the
     * List element type, survives erasure. The single-row parsers read an emptyRow and the list
     * parsers read rows.
     */
    private val euroTableEditRowValueResultParser = DynamicGsonParser<EuroTableEditRowValueResult>(object: TypeToken<EuroTableEditRowValueResult>() {})
    private val euroTableEditFKRowValueResultParser = DynamicGsonParser<EuroTableEditFKRowValueResult>(object : TypeToken<EuroTableEditFKRowValueResult>() {})
    private val euroTableEditRowsValueResultParser = DynamicGsonParser<List<EuroTableEditRowValueResult>>(object: TypeToken<List<EuroTableEditRowValueResult>>() {})
    private val euroTableEditFKRowValueResultListParser = DynamicGsonParser<List<EuroTableEditFKRowValueResult>>(object: TypeToken<List<EuroTableEditFKRowValueResult>>() {})

    /**
     * Passes null on to fromAny when the control has no value. A NullPointerException or
     * ClassCastException while parsing is logged and leaves the result null, so null means no
     * usable empty row.
     */
    fun getEmptyRowValues( control: ControlResult): EuroTableEditRowValueResult? {
        var emptyRow: EuroTableEditRowValueResult? = null
        try {
            emptyRow = euroTableEditRowValueResultParser.fromAny(control.value?.emptyRow)
        } catch (e: NullPointerException) {
            Timber.d("Error getting empty row for EuroTableEdit: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting empty row for EuroTableEdit: " + e)
        }
        return emptyRow
    }

    fun getEuroTableRowValues(value: ValueResult?): List<EuroTableEditRowValueResult> {
        // Catches nothing, so a null value or a null parse result throws NullPointerException to
        // the caller. It parses once, so a caller reading many cells can index this list instead
        // of calling the single-cell getters, each of which parses all rows again.
        return euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
    }

    /**
     * Returns the date text of the row at rowIndex, or row 0 when rowIndex is null. For example,
     * rowIndex 2 on a two-row table raises IndexOutOfBoundsException and yields "", as does a date
     * cell that is not a StringCellModel.
     */
    fun getDateValue(value: ValueResult?, rowIndex: Int? = null): String {
        try {
            val rows: List<EuroTableEditRowValueResult> = euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
            // The !! after the index turns a null row entry into a NullPointerException, so it
            // gets the same fallback as a missing value.
            val dateCell = rows[rowIndex ?: 0]!!.getDate() as StringCellModel

            return (dateCell.cellModel).stripNull()
        } catch (e: NullPointerException) {
            Timber.d("Error getting date value for EuroTableEdit: " + e)
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting date value for EuroTableEdit: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting date value for EuroTableEdit: " + e)
        }
        return ""
    }

    /**
     * Although declared Double?, every caught failure returns 0.0 rather than null, so a missing
     * number cell looks the same as a stored 0.0.
     */
    fun getNumberValue(value: ValueResult?, rowIndex: Int? = null): Double? {
        try {
            val rows: List<EuroTableEditRowValueResult> = euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
            val numberCell = rows[rowIndex ?: 0]!!.getNumber() as DoubleCellModel

            return numberCell.cellModel
        } catch (e: NullPointerException) {
            Timber.d("Error getting number value for EuroTableEdit: " + e)
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting number value for EuroTableEdit: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting number value for EuroTableEdit: " + e)
        }
        return 0.0
    }

    /**
     * Same lookup as getNumberValue, for the amount cell. The catch order differs, but the three
     * exception types are unrelated, so each gets the same log line and 0.0.
     */
    fun getAmountValue(value: ValueResult?, rowIndex: Int? = null): Double? {
        try {
            val rows: List<EuroTableEditRowValueResult> = euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
            val amountCell = rows[rowIndex ?: 0]!!.getAmount() as DoubleCellModel

            return amountCell.cellModel
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting amount value for EuroTableEdit: " + e)
        } catch (e: NullPointerException) {
            Timber.d("Error getting amount value for EuroTableEdit: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting amount value for EuroTableEdit: " + e)
        }
        return 0.0
    }

    fun getSumValue(value: ValueResult?, rowIndex: Int? = null): Double? {
        try {
            val rows: List<EuroTableEditRowValueResult> = euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
            val sumCell = rows[rowIndex ?: 0]!!.getSum() as DoubleCellModel

            return sumCell.cellModel
        } catch (e: NullPointerException) {
            Timber.d("Error getting sum value for EuroTableEdit: " + e)
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting sum value for EuroTableEdit: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting sum value for EuroTableEdit: " + e)
        }
        return 0.0
    }

    /**
     * Falls back to 0.0, whereas getRoundingFromEmptyRow falls back to an empty string.
     */
    fun getRoundingValue(value: ValueResult?, rowIndex: Int? = null): Double? {
        try {
            val rows: List<EuroTableEditRowValueResult> = euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
            val roundingCell = rows[rowIndex ?: 0]!!.getRounding() as DoubleCellModel

            return roundingCell.cellModel
        } catch (e: NullPointerException) {
            Timber.d("Error getting rounding value for EuroTableEdit: " + e)
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting rounding value for EuroTableEdit: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting rounding value for EuroTableEdit: " + e)
        }
        return 0.0
    }

    /**
     * fromSelectCol goes unchanged to the row model's own getIdentificationValue, which picks the
     * column. This method adds only the row selection and the "" fallback, given as the value of
     * each catch branch.
     */
    fun getIdentificationValue(value: ValueResult?, fromSelectCol: Int, rowIndex: Int? = null): String {
        return try {
            val rows: List<EuroTableEditRowValueResult> = euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
            (rows[rowIndex ?: 0]!!.getIdentificationValue(fromSelectCol)).stripNull()
        } catch (e: NullPointerException) {
            Timber.d("Error getting identification value for EuroTableEdit: " + e)
            ""
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting identification value for EuroTableEdit: " + e)
            ""
        } catch (e: ClassCastException) {
            Timber.d("Error getting identification value for EuroTableEdit: " + e)
            ""
        }
    }

    /**
     * The only plain-row getter whose fallback is null, so callers must handle a missing period
     * themselves.
     */
    fun getPeriodValue(value: ValueResult?, rowIndex: Int? = null): Period? {
        try {
            val rows: List<EuroTableEditRowValueResult> = euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
            val periodCell = rows[rowIndex ?: 0]!!.getPeriod() as PeriodCellModel

            return periodCell.cellModel
        } catch (e: NullPointerException) {
            Timber.d("Error getting period value for EuroTableEdit: " + e)
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting period value for EuroTableEdit: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting period value for EuroTableEdit: " + e)
        }
        return null
    }

    /**
     * Reads the date notation from its own StringCellModel, separate from the date cell. On
     * failure it returns "", while the empty-row counterpart returns null.
     */
    fun getDateNotationValue(value: ValueResult?, rowIndex: Int? = null): String {
        try {
            val rows: List<EuroTableEditRowValueResult> = euroTableEditRowsValueResultParser.fromAny(value!!.rows)!!
            val dateNotationCell = rows[rowIndex ?: 0]!!.getDateNotation() as StringCellModel

            return (dateNotationCell.cellModel).stripNull()
        } catch (e: NullPointerException) {
            Timber.d("Error getting datenotation value for EuroTableEdit: " + e)
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting datenotation value for EuroTableEdit: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting datenotation value for EuroTableEdit: " + e)
        }
        return ""
    }

    //Cell getters for an empty row

    fun getNumberFromEmptyRow(emptyRow: EuroTableEditRowValueResult?): String? {
        // Only NullPointerException is caught, and the fallback is "1.0" rather than "0.0", so a
        // null emptyRow gives "1.0". The Double is rendered with toString, so a stored 2.0 becomes
        // "2.0".
        return try {
            ((emptyRow!!.getNumber() as DoubleCellModel).cellModel.toString()).stripNull()
        } catch (e: NullPointerException) {
            return "1.0"
        }
    }

    /**
     * Amount of the empty row as text, or "0.0" when the row or its amount cell is null.
     */
    fun getAmountFromEmptyRow(emptyRow: EuroTableEditRowValueResult?): String? {
        return try {
            ((emptyRow!!.getAmount() as DoubleCellModel).cellModel.toString()).stripNull()
        } catch (e: NullPointerException) {
            return "0.0"
        }
    }

    /**
     * The "0.0" fallback matches what toString gives for a stored zero, so callers see the same
     * string in both cases.
     */
    fun getSumFromEmptyRow(emptyRow: EuroTableEditRowValueResult?): String? {
        return try {
            ((emptyRow!!.getSum() as DoubleCellModel).cellModel.toString()).stripNull()
        } catch (e: NullPointerException) {
            return "0.0"
        }
    }

    /**
     * fromServerCol goes to the row model unchanged, and a null empty row gives "".
     */
    fun getIdentificationFromEmptyRow(emptyRow: EuroTableEditRowValueResult?, fromServerCol: Int): String? {
        return try {
            (emptyRow!!.getIdentificationValue(fromServerCol)).stripNull()
        } catch (e: NullPointerException) {
            return ""
        }
    }

    /**
     * A null empty row gives "" through the catch branch's value rather than through an explicit
     * return.
     */
    fun getDateFromEmptyRow(emptyRow: EuroTableEditRowValueResult?): String? {
        return try {
            ((emptyRow!!.getDate() as StringCellModel).cellModel).stripNull()
        } catch (e: NullPointerException) {
            ""
        }
    }

    /**
     * Returns null, not a default period, when the empty row is missing.
     */
    fun getPeriodFromEmptyRow(emptyRow: EuroTableEditRowValueResult?): Period? {
        return try {
            (emptyRow!!.getPeriod() as PeriodCellModel).cellModel
        } catch (e: NullPointerException) {
            return null
        }
    }

    /**
     * Unlike getDateFromEmptyRow, failure here yields null rather than "", so this field alone
     * needs a null check.
     */
    fun getDateNotationFromEmptyRow(emptyRow: EuroTableEditRowValueResult?): String? {
        return try {
            ((emptyRow!!.getDateNotation() as StringCellModel).cellModel).stripNull()
        } catch (e: NullPointerException) {
            return null
        }
    }

    /**
     * Returns "" on failure where the amount and sum getters return "0.0".
     */
    fun getRoundingFromEmptyRow(emptyRow: EuroTableEditRowValueResult?): String? {
        return try {
            ((emptyRow!!.getRounding() as DoubleCellModel).cellModel.toString()).stripNull()
        } catch (e: NullPointerException) {
            return ""
        }
    }

    /**
     * FK counterpart of getEmptyRowValues, using the single FK-row parser. Its result feeds the FK
     * empty-row getters below.
     */
    fun getEmptyRowValuesFk(control: ControlResult): EuroTableEditFKRowValueResult? {
        var emptyRow: EuroTableEditFKRowValueResult? = null
        try {
            emptyRow = euroTableEditFKRowValueResultParser.fromAny(control.value?.emptyRow)
        } catch (e: NullPointerException) {
            Timber.d("Error getting empty row for EuroTableEditFk: " + e)
        } catch (e: ClassCastException) {
            Timber.d("Error getting empty row for EuroTableEditFk: " + e)
        }
        return emptyRow
    }

    /**
     * The vehicle cell holds a list of cells and cellIndex picks one. For example, rowIndex 1 and
     * cellIndex 2 read the third cell of the second row's vehicle. Each !! sends a missing
     * vehicle, cell model or cells list to the "" fallback.
     */
    fun getVehicleValue(value: ValueResult?, rowIndex: Int? = null, cellIndex: Int = 0): String {
        return try {
            // FK rows come from the FK list parser and expose their cells as properties, so each
            // level is reached with !! rather than a getter and a cast.
            val rows: List<EuroTableEditFKRowValueResult> = euroTableEditFKRowValueResultListParser.fromAny(value!!.rows)!!
            (rows[rowIndex ?: 0]!!.vehicle!!
                    .cellModel!!.cells!![cellIndex]
                    .text).stripNull()
        } catch (e: NullPointerException) {
            Timber.d("Error getting vehicle value for EuroTableEditFk: " + e)
            ""
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting vehicle value for EuroTableEditFk: " + e)
            ""
        } catch (e: ClassCastException) {
            Timber.d("Error getting vehicle value for EuroTableEditFk: " + e)
            ""
        }

    }

    /**
     * Returns null after logging on any caught failure. The empty-row variant turns null into
     * zero, but this one does not.
     */
    fun getDistanceValue(value: ValueResult?, rowIndex: Int? = null): BigDecimal? {
        return try {
            val rows: List<EuroTableEditFKRowValueResult> = euroTableEditFKRowValueResultListParser.fromAny(value!!.rows)!!
            rows[rowIndex ?: 0]!!.distance!!.cellModel!!.distance!!
        } catch (e: NullPointerException) {
            Timber.d("Error getting distance value for EuroTableEditFk: " + e)
            null
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting distance value for EuroTableEditFk: " + e)
            null
        } catch (e: ClassCastException) {
            Timber.d("Error getting distance value for EuroTableEditFk: " + e)
            null
        }
    }

    /**
     * The km amount cell model is rendered with toString, so the caller gets text, or "" when any
     * step fails.
     */
    fun getKmAmountValue(value: ValueResult?, rowIndex: Int? = null): String {
        return try {
            val rows: List<EuroTableEditFKRowValueResult> = euroTableEditFKRowValueResultListParser.fromAny(value!!.rows)!!
            (rows[rowIndex ?: 0]!!.kmAmount!!.cellModel!!.toString()).stripNull()
        } catch (e: NullPointerException) {
            Timber.d("Error getting km amount value for EuroTableEditFk: " + e)
            ""
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting km amount value for EuroTableEditFk: " + e)
            ""
        } catch (e: ClassCastException) {
            Timber.d("Error getting km amount value for EuroTableEditFk: " + e)
            ""
        }
    }

    /**
     * The trip count comes back as the text of its cell model, or "" on failure, so callers that
     * need a number must parse it.
     */
    fun getNumberOfTripsValue(value: ValueResult?, rowIndex: Int? = null): String {
        return try {
            val rows: List<EuroTableEditFKRowValueResult> = euroTableEditFKRowValueResultListParser.fromAny(value!!.rows)!!
            (rows[rowIndex ?: 0]!!.numberOfTrips!!.cellModel!!.toString()).stripNull()
        } catch (e: NullPointerException) {
            Timber.d("Error getting number of trips value for EuroTableEditFk: " + e)
            ""
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting number of trips value for EuroTableEditFk: " + e)
            ""
        } catch (e: ClassCastException) {
            Timber.d("Error getting number of trips value for EuroTableEditFk: " + e)
            ""
        }
    }

    /**
     * Reads kmTraveled the same way as getDistanceValue. The inner return leaves the method
     * directly with the same value the try expression would give.
     */
    fun getKmTraveledValue(value: ValueResult?, rowIndex: Int? = null): BigDecimal? {
        return try {
            val rows: List<EuroTableEditFKRowValueResult> = euroTableEditFKRowValueResultListParser.fromAny(value!!.rows)!!
            return rows[rowIndex ?: 0]!!.kmTraveled!!.cellModel!!.distance!!
        } catch (e: NullPointerException) {
            Timber.d("Error getting km traveled value for EuroTableEditFk: " + e)
            null
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getting km traveled value for EuroTableEditFk: " + e)
            null
        } catch (e: ClassCastException) {
            Timber.d("Error gettingkm traveled value for EuroTableEditFk: " + e)
            null
        }
    }

    /**
     * The destination cell model is passed to stripNull as it is, without toString, and the
     * fallback is "".
     */
    fun getDestinationValue(value: ValueResult?, rowIndex: Int? = null): String {
        return try {
            val rows: List<EuroTableEditFKRowValueResult> = euroTableEditFKRowValueResultListParser.fromAny(value!!.rows)!!
            return (rows[rowIndex ?: 0]!!.destination!!.cellModel!!).stripNull()
        } catch (e: NullPointerException) {
            Timber.d("Error getDestinationValue for EuroTableEditFk: " + e)
            ""
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Error getDestinationValue for EuroTableEditFk: " + e)
            ""
        } catch (e: ClassCastException) {
            Timber.d("Error getDestinationValue for EuroTableEditFk: " + e)
            ""
        }
    }

    //Cell getters for an empty row
    fun getVehicleFromEmptyRow(emptyRow: EuroTableEditFKRowValueResult?, col: Int = 0): String? {
        // col selects one of the empty row's vehicle cells. A col past the end raises
        // IndexOutOfBoundsException and, like a null text, gives "".
        return try {
            (emptyRow!!.vehicle!!.cellModel!!.cells!![col].text!!).stripNull()
        } catch (e: NullPointerException) {
            ""
        } catch (e: IndexOutOfBoundsException) {
            ""
        }
    }

    /**
     * The elvis after the try turns the null from either catch into zero, so this never returns
     * null. For example, a null emptyRow throws at emptyRow!!, the catch yields null and
     * BigDecimal(0.0) is returned.
     */
    fun getDistanceFromEmptyRow(emptyRow: EuroTableEditFKRowValueResult?): BigDecimal? {
        return try {
            emptyRow!!.distance!!.cellModel!!.distance!!
        } catch (e: NullPointerException) {
            null
        } catch (e: IndexOutOfBoundsException) {
            null
        } ?: BigDecimal(0.0)
    }

    /**
     * Km amount of the empty row as text, or "" when any part of the path is null.
     */
    fun getKmAmountFromEmptyRow(emptyRow: EuroTableEditFKRowValueResult?): String? {
        return try {
            (emptyRow!!.kmAmount!!.cellModel!!.toString()).stripNull()
        } catch (e: NullPointerException) {
            ""
        } catch (e: IndexOutOfBoundsException) {
            ""
        }
    }

    /**
     * Trip count of the empty row as text, or "" on failure.
     */
    fun getNumberOfTripsFromEmptyRow(emptyRow: EuroTableEditFKRowValueResult?): String? {
        return try {
            (emptyRow!!.numberOfTrips!!.cellModel!!.toString()).stripNull()
        } catch (e: NullPointerException) {
            ""
        } catch (e: IndexOutOfBoundsException) {
            ""
        }
    }

    /**
     * Same zero default as getDistanceFromEmptyRow, but only NullPointerException is caught.
     */
    fun getKmTraveledFromEmptyRow(emptyRow: EuroTableEditFKRowValueResult?): BigDecimal? {
        return try {
            emptyRow!!.kmTraveled!!.cellModel!!.distance!!
        } catch (e: NullPointerException) {
            null
        } ?: BigDecimal(0.0)
    }

    /**
     * Destination of the empty row, or "" when the row or its destination cell is missing.
     */
    fun getDestinationFromEmptyRow(emptyRow: EuroTableEditFKRowValueResult?): String? {
        return try {
            (emptyRow!!.destination!!.cellModel!!).stripNull()
        } catch (e: NullPointerException) {
            ""
        }
    }

    /**
     * Casts the FK row's sum property to DoubleCellModel and falls back to "0.0", like the
     * plain-row sum getter.
     */
    fun getFkSumFromEmptyRow(emptyRow: EuroTableEditFKRowValueResult?): String? {
        return try {
            ((emptyRow!!.sum as DoubleCellModel).cellModel.toString()).stripNull()
        } catch (e: NullPointerException) {
            return "0.0"
        }
    }
}
