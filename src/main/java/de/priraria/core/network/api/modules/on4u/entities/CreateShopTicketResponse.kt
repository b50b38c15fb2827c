/*
 * Pairs a success flag with a shop ticket's complex data.
 */
package de.priraria.core.network.api.modules.on4u.entities

data class CreateShopTicketResponse(
    val success: Boolean,
    val complexdata: ShopTicketComplexData,
)
