package de.priraria.steuerphone2020.feature.filing.repository

import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Abgabe {

    var anzahlSendeberichte: String? = null
    var belegnachreichung: BelegNachreichung? = null
    var bescheidRueck: String? = null
    var bescheidZertifikat: String? = null
    var besitzer: Owner? = null
    var divaType: String? = null
    var eRiCVersion: String? = null
    var elsterInformation: String? = null
    var programmName: String? = null
    var programmTyp: String? = null
    var programmVersion: String? = null
    var signaturTyp: String? = null
    var telenummer: String? = null
    var testversand: String? = null
    var transferticket: String? = null
    var vorgang: String? = null
    var vorgangsTyp: VorgangsTyp? = null
    var zeitpunkt: String? = null
    var zertifikatsdatei: String? = null

    /**
     * Beispiel-Format: 31.10.2019 13:20:04
     */
    private val zeitpunktDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN)

    /**
     * Beispiel-Format: 31.10.2019 13:20
     */
    private val zeitpunktAlternativeDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN)

    /**
     * true if the abgabe is a 'DIVA' sending
     */
    fun isDiva(): Boolean? {
        // The match ignores case and a null divaType gives false, so this never actually returns
        // null.
        return "Privat".equals(divaType, true) || "Steuerberater".equals(divaType, true)
    }

    /**
     * Tries to get the zeitpunkt (time when the declaration was sent) as Date
     * @return Date or null if the date was not parsable
     */
    fun getZeitpunktAsDate(): Date? {
        var result: Date? = null
        try {
            // A null zeitpunkt throws here, but the catch logs it and leaves result null, so the
            // caller gets null instead of a crash.
            result = zeitpunktDateFormat.parse(zeitpunkt!!)
        } catch (e: Exception) {
            Timber.e(e)
        }
        // The minutes-only pattern is tried only when the seconds pattern failed. For example,
        // "31.10.2019 13:20" has no seconds, so the first parse throws and the second one reads
        // it.
        if (result == null) {
            try {
                result = zeitpunktAlternativeDateFormat.parse(zeitpunkt!!)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return result
    }

    /**
     * Returns the date part of the 'zeitpunkt' (when the sending was done).
     * Returns null if there is no 'zeitpunkt'.
     */
    fun getDateString(): String? {
        if (zeitpunkt == null)
            return null
        // Splits on single spaces. "31.10.2019 13:20:04" gives "31.10.2019". A value without a
        // space comes back whole.
        val split = zeitpunkt!!.split(" ").toTypedArray()
        return if (!split.isEmpty()) zeitpunkt!!.split(" ").toTypedArray()[0]
        else zeitpunkt
    }

    /**
     * Returns the time part of the 'zeitpunkt' (when the sending was done).
     * Returns null if there is no 'zeitpunkt'.
     */
    fun getTimeString(): String? {
        if (zeitpunkt == null)
            return null
        val split = zeitpunkt!!.split(" ").toTypedArray()
        // Without a space the whole zeitpunkt is returned as the time, not null.
        return if (split.size > 1) zeitpunkt!!.split(" ").toTypedArray()[1]
        else zeitpunkt
    }

    /**
     * Returns the delivery date as a date object
     */
    fun getDeliverDate(): Date? {
        return if (!zeitpunkt.isNullOrEmpty()) {
            try {
                // This needs seconds and has no minutes-only fallback. Any parse failure returns
                // null without logging.
                val deliveredDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN)
                deliveredDateFormat.parse(zeitpunkt)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * True, if the filing was sent via the ELSTER ABA -Versand option
     */
    fun isAbaDelivery(): Boolean {
        return vorgangsTyp == VorgangsTyp.ElsterABAVersand
    }

    /**
     * True, if the filing was done as a 'Formularabgabe'
     */
    fun isClassicDelivery(): Boolean {
        return vorgangsTyp == VorgangsTyp.Formularabgabe
    }

    fun isElsterDelivery(): Boolean {
        return vorgangsTyp == VorgangsTyp.ElsterVersand
    }

    /**
     * Returns true if the declaration (ELSTER) was sent without certificate
     * (signature type 'ohne').
     */
    fun isElsterWithoutCertificate(): Boolean {
        // A null signaturTyp gives false. The "ohne" comparison ignores case.
        return true == signaturTyp?.isNotEmpty() && signaturTyp.equals("ohne", true)
    }

    /**
     * True, if the filing is marked with 'Belegnachreichung'.
     */
    fun isWithBelegnachreichung(): Boolean {
        return belegnachreichung == BelegNachreichung.YES
    }
}
