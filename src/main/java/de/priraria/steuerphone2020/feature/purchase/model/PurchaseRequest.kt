package de.priraria.steuerphone2020.feature.purchase.model

/**
 * Data Class Kaufanfrage
 * @property serialExtension Integer Erweiterung der Seriennummer
 * @property product Product-Name im String Format
 * @property appShopId String App Shop Produkt Id der PlayStore-Applikation
 * @property sendMail Boolean Flag Mailversand verwenden oder nicht
 */
data class PurchaseRequest(
    val serialExtension: Int,
    val product: String,
    val appShopId: String,
    val sendMail: Boolean
)
