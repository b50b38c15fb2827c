package qh

import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import taxdeclaration.TaxDeclarationStateRepository

/**
 * The tax year the app works on: the one of the open tax declaration, else last calendar year
 * (the year whose return is due).
 */
@Singleton
class TaxYearProvider @Inject constructor(private val stateRepository: TaxDeclarationStateRepository) {

    fun getTaxYearOrNull(): Int? = stateRepository.taxDeclarationState?.taxYear

    fun getTaxYear(): Int = getTaxYearOrNull() ?: (Calendar.getInstance().get(Calendar.YEAR) - 1)

    fun currentTaxYear(): Int = getTaxYear()

    fun currentYear(): Int = getTaxYear()

    fun taxYear(): Int = getTaxYear()

    fun year(): Int = getTaxYear()

    fun selectedYear(): Int = getTaxYear()
}
