package resources

import de.priraria.steuerphone.R

/** The labels of the document filters. */
object Strings {
    val allTaxYears: Int = R.string.all_tax_years
    val yes: Int = R.string.yes
    val no: Int = R.string.no
    val allFilters: Int = R.string.all_filters
    val taxYears: Int = R.string.tax_years
    val categories: Int = R.string.categories
    val tags: Int = R.string.tags
    val booleans: Int = R.string.booleans
}
