package de.priraria.steuerphone2020.global.server_settings

/**
 * @return the server year for this tax year, i.e. the tax year plus one, e.g. 2022 for tax year 2021.
 */
fun Int.taxYearToServerYear() = this + 1
