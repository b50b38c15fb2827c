package settings

import java.util.Calendar

/** The tax years the app offers. */
object TaxYears {
    /** The newest tax year: the year whose return is due now (last calendar year). */
    fun latestTaxYear(): Int = Calendar.getInstance().get(Calendar.YEAR) - 1
}
