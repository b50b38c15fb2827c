/*
 * Holds one table row whose cell values arrive as untyped data and become typed cell models only
 * when read. Setters store any value unchanged. Getters wrap a bare primitive directly, or convert
 * a structure through the companion's shared Gson parsers, and return null when the value is
 * absent or parsing fails. The identification value is read back as the text of one cell, chosen
 * by a column index.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import com.google.gson.reflect.TypeToken

class EuroTableEditRowValueResult() {
    /**
     * Each target type has one parser, shared by every row instance.
     */
    companion object {
        val doubleCellModelParser = DynamicGsonParser(object : TypeToken<DoubleCellModel>() {})
        val periodCellModelParser = DynamicGsonParser(object : TypeToken<PeriodCellModel>() {})
        val periodParser = DynamicGsonParser(object : TypeToken<Period>() {})
        val stringCellModelParser = DynamicGsonParser(object : TypeToken<StringCellModel>() {})
        val identificationModelParser =
            DynamicGsonParser(object : TypeToken<IdentificationModel>() {})
    }

    var state: DueState? = null

    /**
     * Holds either a plain String or a structure that is parsed as an IdentificationModel when
     * read.
     */
    private var identification: Any? = null//identificationModel
    /**
     * These fields hold raw, unconverted values; read them through the get functions, which return
     * the converted cell models.
     */
    internal var date: Any? = null
    internal var number: Any? = null
    internal var amount: Any? = null
    internal var sum: Any? = null
    internal var rounding: Any? = null
    internal var period: Any? = null
    internal var dateNotation: Any? = null
    var rowOverviewDescription: RowOverviewDescription? = null
    /**
     * The value is stored as given, so conversion, and any logged parse error, happens again on
     * every get.
     */
    fun setNumber(number: Any?) {
        this.number = number
    }

    /**
     * Returns a DoubleCellModel typed as Any?; for example, 2.5 becomes DoubleCellModel(2.5) with
     * changed left null.
     */
    fun getNumber(): Any? {
        return getDoubleCellModel(this.number)
    }

    fun setAmount(amount: Any?) {
        this.amount = amount
    }

    fun getAmount(): Any? {
        return getDoubleCellModel(this.amount)
    }

    fun setSum(sum: Any?) {
        this.sum = sum
    }

    fun getSum(): Any? {
        return getDoubleCellModel(this.sum)
    }

    fun setRounding(rounding: Any?) {
        this.rounding = rounding
    }

    fun getRounding(): Any? {
        return getDoubleCellModel(this.rounding)
    }

    fun setDate(date: Any?) {
        this.date = date
    }

    /**
     * A plain String is wrapped; anything else is parsed as a StringCellModel.
     */
    fun getDate(): Any? {
        return getStringCellModel(this.date)
    }

    fun setPeriod(period: Any?) {
        this.period = period
    }

    /**
     * Returns a PeriodCellModel or null, typed as Any?.
     */
    fun getPeriod(): Any? {
        return getPeriodCellModel(this.period)
    }

    fun setDateNotation(dateNotation: Any?) {
        this.dateNotation = dateNotation
    }

    fun getDateNotation(): Any? {
        return getStringCellModel(this.dateNotation)
    }

    private fun getStringCellModel(input: Any?): StringCellModel? {
        input?.let {
            return when (input) {
                is String -> {
                    StringCellModel(input)
                }
                else -> {
                    stringCellModelParser.fromAny(input)
                }
            }
        }
        return null
    }

    /**
     * Only a Kotlin Double is wrapped directly. An Int such as 3 goes to the parser, where a bare
     * number cannot fill an object, so the logged failure yields null.
     */
    private fun getDoubleCellModel(input: Any?): DoubleCellModel? {
        input?.let {
            return@getDoubleCellModel when (it) {
                is Double -> {
                    DoubleCellModel(it)
                }
                else -> {
                    doubleCellModelParser.fromAny(it)
                }
            }
        }
        return null
    }

    // a plain period with both bounds set is wrapped, otherwise the input is parsed as a cell model
    private fun getPeriodCellModel(input: Any?): PeriodCellModel? {
        input?.let {
            // A failed first parse also falls through to the second parse, so one bad input can
            // log two errors.
            val period = periodParser.fromAny(input)
            return if (period?.from != null && period.to != null) {
                PeriodCellModel(period)
            } else {
                periodCellModelParser.fromAny(input)
            }
        }
        return null
    }

    /**
     * A String is returned as is; otherwise the value is parsed and the text of the cell at
     * fromSelectCol is taken, using column 0 when the index is null.
     */
    fun getIdentificationValue(fromSelectCol: Int?): String {
        val input = identification
        // res stays empty when any link of the chain is null: the !! throws and the catch returns
        // it. For example, a null identification parses to null and yields "".
        var res = ""
        return when (input) {
            is String -> {
                input
            }
            else -> {
                try {
                    val idModel = identificationModelParser.fromAny(input)
                    // Only NullPointerException is caught, so an index beyond the cells list
                    // propagates to the caller.
                    res = idModel!!.cellModel!!.cells!![fromSelectCol ?: 0].text ?: ""
                } catch (npe: NullPointerException) {
                    return res
                }
                res
            }
        }

    }

    /**
     * Accepts either a String or a structure that identificationModelParser can map.
     */
    fun setIdentificationValue(identificationValue: Any?) {
        this.identification = identificationValue
    }

    override fun toString(): String {
        // Shows the state, the raw identification and the converted date, number and date
        // notation; amount, sum, rounding and period are left out.
        return "EuroTableEditRowModel(state=$state, identification=$identification, date=${getDate()}, number=${getNumber()}, datenotation=${getDateNotation()})"
    }
}
