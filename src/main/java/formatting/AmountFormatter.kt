package formatting

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Amounts as the app shows them: German separators, two decimals, the euro sign; no amount is "-". */
object AmountFormatter {
    fun format(amount: BigDecimal?): String = amount?.let { "${it.formatAmountNullToEmpty()} €" } ?: "-"
}

/** The amount with German separators and two decimals (1.234,50); no amount is "". */
fun BigDecimal?.formatAmountNullToEmpty(): String =
    this?.let { DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.GERMANY)).format(it) } ?: ""
