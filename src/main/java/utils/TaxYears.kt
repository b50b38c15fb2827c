package utils

import java.util.Calendar

/** Whether [taxYear] is older than last year: such a year can only be filed voluntarily, which the user confirms. */
fun requiresYearConfirmation(taxYear: Int): Boolean = taxYear < Calendar.getInstance().get(Calendar.YEAR) - 1
