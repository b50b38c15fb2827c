/*
 * Holds the subscription purchase terms: a minimum year, default 2023, and a price, default 35.99.
 */
package de.priraria.core.network.api.modules.config.entities

data class WebAboPurchaseInfo(
    val minYear: Int = 2023,
    val price: Double = ABO_PURCHASE_DEFAULT_PRICE
) {
    companion object {
//        Normal Preis
        const val ABO_PURCHASE_DEFAULT_PRICE = 35.99

    }
}
