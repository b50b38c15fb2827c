/*
 * Lists the eID read failures with a numeric code, a German title and message for the user, and a
 * recoverable flag. exception() turns an entry into the EidException that the eID flow reports.
 */
package de.belviria.ident.internal_eid

/**
 * The ways an eID read fails, each with its code, the text the user sees, and whether a retry may help.
 */
internal enum class EidError(val code: Int, val title: String, val message: String, val isRecoverable: Boolean) {
    /**
     * Codes run from 1 to 10 in declaration order.
     */
    BAD_STATE(1, "Technischer Fehler", "Der Ausweis konnte in diesem Schritt nicht gelesen werden.", true),
    CARD_READ_CONNECTION_LOST(2, "Verbindung unterbrochen", "Halten Sie den Ausweis ruhig an das Gerät, bis er gelesen ist.", true),
    INTERNAL_ERROR(3, "Technischer Fehler", "Beim Lesen des Ausweises ist ein Fehler aufgetreten.", false),
    TRUSTED_CHANNEL_FAILURE(4, "Keine sichere Verbindung", "Die sichere Verbindung zum Ausweis kam nicht zustande.", true),
    PARAMETER_ERROR(5, "Technischer Fehler", "Die Anfrage an den Ausweis war ungültig.", false),
    CARD_NOT_SUPPORTED(6, "Ausweis nicht unterstützt", "Dieser Ausweis kann nicht gelesen werden.", false),
    CARD_EXPIRED(7, "Ausweis abgelaufen", "Der Ausweis ist nicht mehr gültig.", false),
    AUTHENTICATION_ERROR(8, "Keine Berechtigung", "Der Ausweis hat das Lesen nicht erlaubt.", false),
    RESULT_MINOR_ERROR(9, "Lesen fehlgeschlagen", "Der Ausweis konnte nicht gelesen werden.", true),
    WRONG_PIN(10, "Falsche PIN", "Die eingegebene PIN ist falsch.", true);

    /**
     * The code is passed raw and as "EID_$code", so WRONG_PIN yields 10 and "EID_10". The entry
     * name is passed as well. The last two flags are always opposites, derived from isRecoverable.
     */
    fun exception() = EidException(
        title, message, null, null, null, code, name, "EID_$code", message, "eid", !isRecoverable, isRecoverable,
    )
}
