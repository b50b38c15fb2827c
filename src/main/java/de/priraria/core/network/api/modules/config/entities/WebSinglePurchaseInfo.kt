/*
 * Holds the purchase price for one year, which defaults to the subscription price.
 */
package de.priraria.core.network.api.modules.config.entities

data class WebSinglePurchaseInfo(
    val year: Int,
    val price: Double = SINGLE_PURCHASE_DEFAULT_PRICE
) {
    companion object {
//        Normal Preis
        const val SINGLE_PURCHASE_DEFAULT_PRICE = WebAboPurchaseInfo.ABO_PURCHASE_DEFAULT_PRICE
        const val SINGLE_PURCHASE_DEFAULT_PRICE_WHEN_ABO_AVAILABLE = 45.99
    }
}
