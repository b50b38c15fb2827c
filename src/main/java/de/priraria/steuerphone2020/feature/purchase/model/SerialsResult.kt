package de.priraria.steuerphone2020.feature.purchase.model

/**
 * Data Class Kauf Eigenschaft für das Kaufprodukt
 * @property leading Boolean Aktuelle hauptsächlich verwendeter Datensatz aus einem List-Objekt
 * @property quantity Integer Menge
 * @property quantityUsed Integer bereits verwendete Menge
 */
data class SerialsResult(
    val leading: Boolean?,
    val quantity: Int?,
    val quantityUsed: Int?
)
