package taxyear

import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The first and last day of a tax year (the calendar year), at the current time of day. */
object TaxYearDates {

    fun firstDayOfYear(year: Int): Date = Calendar.getInstance(Locale.GERMAN).apply {
        set(Calendar.YEAR, year)
        set(Calendar.DAY_OF_YEAR, 1)
    }.time

    fun lastDayOfYear(year: Int): Date = Calendar.getInstance(Locale.GERMAN).apply {
        set(Calendar.YEAR, year)
        set(Calendar.DAY_OF_YEAR, getActualMaximum(Calendar.DAY_OF_YEAR))
    }.time
}
