package de.priraria.steuerphone2020.feature.purchase

/**
 * Dient zur Rückgabe des Status im Zahlungsvorgang
 */
interface PlayStoreListener {
    /** Erfolgreicher Vorgang, Parameter Order ID */
    fun onPlayStoreSuccess(orderId: String)

    /** Vorgang nicht erfolgreich */
    fun onPlayStoreFailed()

    /** Vorgang abgebrochen */
    fun onPlayStoreCanceled()
}
