/*
 * A filing record with an owner, a process type and a timestamp string. Its methods turn the
 * string into a Date or pull out its time part, and they log and return null when parsing fails.
 */
package de.priraria.core.network.api.modules.filing.entities

import de.priraria.core.network.api.modules.shared.entities.OwnerType
import logging.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Abgabe {

    var besitzer: OwnerType? = null
    var vorgangsTyp: VorgangsTyp? = null
    var zeitpunkt: String? = null

    fun getDeliverDate(): Date? {
        // A new formatter is built on each call. Null or empty input returns null without parsing.
        return if (zeitpunkt.isNullOrEmpty()) null else try {
            // Uses 24-hour HH, like the formats below.
            SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN).parse(zeitpunkt)
        } catch (e: Exception) {
            AppLogger.e(e)
            null
        }
    }

    fun isElsterDelivery(): Boolean = (vorgangsTyp == VorgangsTyp.ElsterVersand)

    /**
     * Returns the token after the first space. A value with no space comes back whole, and null
     * stays null.
     */
    fun getTimeString(): String? {
        //based on timeformat dd.MM.yyyy HH:mm:ss get time
        return zeitpunkt?.split(" ")?.takeIf { it.size > 1 }?.get(1) ?: zeitpunkt
    }

    private val zeitpunktDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN)
    private val zeitpunktAlternativeDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN)

    /**
     * Tries the seconds pattern first, then the minutes-only one. Each failure is logged, and the
     * result is null if both fail.
     */
    fun getZeitpunktAsDate(): Date? {
        var date: Date? = try {
            zeitpunkt?.let { zeitpunktDateFormat.parse(it) }
        } catch (e: Exception) {
            AppLogger.e(e)
            null
        }

        if (date == null) {
            try {
                date = zeitpunkt?.let { zeitpunktAlternativeDateFormat.parse(it) }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
        return date
    }
}
