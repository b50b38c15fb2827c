package de.priraria.feature.base

import de.priraria.steuerphone.R

/** The strings of the tax-year popup. */
object BaseStringRes {
    val taxYearTitle: Int = R.string.tax_year_title
    val taxYearMessageFormat: Int = R.string.tax_year_message_format
}
