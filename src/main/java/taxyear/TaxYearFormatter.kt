package taxyear

/** A tax year as the texts name it. */
object TaxYearFormatter {

    fun format(year: Int): String = year.toString()
}
