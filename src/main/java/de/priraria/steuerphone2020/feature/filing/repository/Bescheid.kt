package de.priraria.steuerphone2020.feature.filing.repository

import timber.log.Timber
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Das Objekt Bescheid enthaelt alle Informationen zum aktuellen (letzten) Bescheid,
 * sofern vorhanden
 */
@Suppress("unused")
class Bescheid {
    companion object {
        private val dateFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
        private val dateFormatLong = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY)
    }

    /**
     * ID des Bescheids / Vorgangsnummer
     */
    var id: String? = null

    /**
     * Datum des Bescheids
     */
    var bescheidDatum: String? = null

    /**
     * Abholdatum in dateFormat
     */
    var abholDatum: String? = null

    /**
     * Abholzeit in HH:MM:SS
     */
    var abholZeit: String? = null

    /**
     * Datum der Einspruchsfrist in dateFormat
     */
    var einspruchsfrist: String? = null

    /**
     * Betrag Festsetzungsbescheid
     */
    var festsetzungBescheid: BigDecimal? = null

    /**
     * Kennzeichen bezueglich Diva
     */
    var diva: String? = null

    /**
     * Kennzeichen, ob Diva-PDF anzufordern ist
     */
    private var divaPdf: String? = null


    private var abholDatumDate: Date? = null

    /**
     * Transient keeps Gson from reading or writing this cached date, while abholDatumDate has no
     * such mark.
     */
    @Transient
    private var bescheidDatumDate: Date? = null
    /**
     * get the Abholdatum with Abholzeit in dateFormatLong
     */
    val abholDate: Date?
        get() {
            // The parsed date is cached after the first successful parse. If parsing fails, it
            // stays null and is retried on every access. Later changes to abholDatum or abholZeit
            // do not refresh the cache.
            if (abholDatumDate == null) {
                if (!abholDatum.isNullOrEmpty()
                    && !abholZeit.isNullOrEmpty()
                ) {
                    try {
                        // Joins date and time with one space to match the "dd.MM.yyyy HH:mm:ss"
                        // pattern of dateFormatLong.
                        val datumUndZeit = "$abholDatum $abholZeit"
                        abholDatumDate = dateFormatLong.parse(datumUndZeit)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
            return abholDatumDate
        }

    /**
     * get the Date of the Bescheid
     */
    val bescheidDatumAsDate: Date?
        get() {
            // Same caching as abholDate: a failed parse leaves null and is retried on every
            // access.
            if (bescheidDatumDate == null) {
                bescheidDatum?.let { datum ->
                    try {
                        bescheidDatumDate = dateFormat.parse(datum)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
            return bescheidDatumDate
        }

    /**
     * Info bezueglich Diva
     *
     * @return true, wenn diva == "ja",
     * false wenn diva anders gesetzt ist, egal welcher Wert
     */
    val isDiva: Boolean
        get() = "ja" == diva

    /**
     * ob Diva-PDF anzufordern ist
     *
     * @return true, wenn divaPdf == "ja",
     * false wenn divaPdf anders gesetzt ist, egal welcher Wert
     */
    fun hasDivaPdf(): Boolean {
        // The comparison is exact and case-sensitive; null or "Ja" gives false.
        return "ja" == divaPdf
    }
}
