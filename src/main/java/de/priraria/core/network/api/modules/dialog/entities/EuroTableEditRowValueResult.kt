/*
 * Models one edited euro-table row from JSON, where each cell field may arrive as a bare value or
 * as a nested object. Fields are stored untyped and converted on every read: bare values are
 * wrapped directly, and anything else goes through the shared companion parsers.
 */
package de.priraria.core.network.api.modules.dialog.entities

import com.google.gson.reflect.TypeToken
import json.JsonValueParser

class EuroTableEditRowValueResult {
  companion object {
    val doubleCellModelParser = JsonValueParser<DoubleCellModel>(object : TypeToken<DoubleCellModel>() {})
    val stringCellModelParser = JsonValueParser<StringCellModel>(object : TypeToken<StringCellModel>() {})
    val periodCellModelParser = JsonValueParser<PeriodCellModel>(object : TypeToken<PeriodCellModel>() {})
    val periodParser = JsonValueParser<Period>(object : TypeToken<Period>() {})
    val identificationModelParser = JsonValueParser<IdentificationModel>(object : TypeToken<IdentificationModel>() {})
  }

  var state: DueState? = null
  var rowOverviewDescription: RowOverviewDescription? = null

  private var identification: Any? = null
  /**
   * A plain string is returned as is. Otherwise the value is parsed as an IdentificationModel and
   * the text of cell fromSelectCol is taken, with null meaning column 0. A missing cell or a
   * failed parse gives an empty string.
   */
  fun getIdentificationValue(fromSelectCol: Int?): String {
    val wIdentification = this.identification
    return (wIdentification as? String)
      ?: identificationModelParser.parse(wIdentification)?.cellModel?.cells?.getOrNull(fromSelectCol ?: 0)?.text
      ?: ""
  }

  var date: Any? = null
    get() = getStringCellModel(field)

  var dateNotation: Any? = null
    get() = getStringCellModel(field)

  var amount: Any? = null
    get() = getDoubleCellModel(field)

  var rounding: Any? = null
    get() = getDoubleCellModel(field)

  var sum: Any? = null
    get() = getDoubleCellModel(field)

  var number: Any? = null
    get() = getDoubleCellModel(field)

  var period: Any? = null
    get() = getPeriodCellModel(field)

  /**
   * A Double is wrapped directly, null stays null, and any other value is parsed.
   */
  private fun getDoubleCellModel(input: Any?) : DoubleCellModel? {
    // a value as class?
    if (input is Double) {
      return DoubleCellModel(input)
    }
    return (if (input != null) doubleCellModelParser.parse(input) else null)
  }
  private fun getStringCellModel(input: Any?) : StringCellModel? {
    // a value as class?
    if (input is String) {
      return StringCellModel(input)
    }
    return (if (input != null) stringCellModelParser.parse(input) else null)
  }
  /**
   * Tries the value as a Period first and wraps it only when both from and to are set. A period
   * lacking either bound is reparsed as a whole PeriodCellModel.
   */
  private fun getPeriodCellModel(input: Any?) : PeriodCellModel? {
    if (input == null) {
      return  null
    }
    // a value as class?
    val period = periodParser.parse(input)
    return if ((period?.from != null) && (period?.to != null)
    ) {
      PeriodCellModel(period)
    } else {
      periodCellModelParser.parse(input)
    }
    }

  override fun toString(): String {
    // Reads date, number and dateNotation through their getters, so it prints converted models and
    // reparses them on each call.
    return "EuroTableEditRowModel(state=$state, identification=$identification, date=$date, number=$number, datenotation=$dateNotation)"
  }
}
