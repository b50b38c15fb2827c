package qf

import settings.TaxYears

/** The tax years the app works on: from the oldest year the home list loads up to the newest one. */
object TaxYearPolicy {
    private const val FIRST_TAX_YEAR = 2023

    fun isSupported(taxYear: Int): Boolean = taxYear in FIRST_TAX_YEAR..TaxYears.latestTaxYear()
}
