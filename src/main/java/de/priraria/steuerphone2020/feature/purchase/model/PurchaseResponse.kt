package de.priraria.steuerphone2020.feature.purchase.model

/**
 * Data Class Ergebnis eines Kaufvorganges
 * @property success Boolean Erfolgswert
 * @property email String Mailversand Adresse
 */
data class PurchaseResponse(
    val success: Boolean,
    val email: String
)
