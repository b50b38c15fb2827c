package taxdeclaration

import javax.inject.Inject
import logging.CrashlyticsLogger

/** Marks the crash reports from now on with the tax year of the declaration that was opened. */
class SetTaxDeclarationFlagUseCase @Inject constructor(private val crashlyticsLogger: CrashlyticsLogger) {

    fun execute(taxYear: Int) = crashlyticsLogger.setKey(TAX_YEAR_KEY, taxYear.toString())

    fun setFlag(taxYear: Int) = execute(taxYear)

    private companion object {
        const val TAX_YEAR_KEY = "tax_year"
    }
}
