/*
 * Groups the subscription terms with a list of single-purchase prices.
 */
package de.priraria.core.network.api.modules.config.entities

data class WebPurchasePrices(
    val abo: WebAboPurchaseInfo,
    val single: List<WebSinglePurchaseInfo>
)
