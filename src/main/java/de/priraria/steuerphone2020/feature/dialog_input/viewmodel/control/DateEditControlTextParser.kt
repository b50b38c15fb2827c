/*
 * Turns a stored date string into display text using the server pattern. Any value that can't be
 * parsed or formatted is returned unchanged.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control

import de.priraria.steuerphone2020.global.extensions.parseToDate

import java.text.SimpleDateFormat

class DateEditControlTextParser {

    fun parseServerToDisplay(value: String?, serverPattern: String?): String {
        if (value == null) {
            return ""
        }
        if (serverPattern == null) {
            return value
        }
        // Slashes become dots, so "dd/MM/yyyy" formats as "dd.MM.yyyy".
        val pattern = serverPattern.replace("/", ".")
        return try {
            value.parseToDate(null)?.let { date ->
                SimpleDateFormat(pattern).format(date)
            } ?: value
        } catch (e: Exception) {
            value
        }
    }

    fun parseDateToString(dateValue: String?, serverPattern: String?): String {
        return if (dateValue == null) ""
        else {
            // Every four-digit run is removed, so "24.12.2020" becomes "24.12.".
            if (serverPattern == "dd.MM.") { dateValue.replace("\\d{4}".toRegex(), "") }
            else { parseServerToDisplay(dateValue, serverPattern) }
        }
    }
}
