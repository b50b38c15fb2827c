package de.priraria.feature.purchase.buhl

import de.priraria.core.network.api.modules.on4u.entities.CreateShopTicketResponse
import de.priraria.core.network.api.modules.on4u.entities.GetShopUrlResponse
import javax.inject.Inject
import on4u.On4uService
import purchase.PurchaseManager

/** The web shop: the shop page of a product for a tax year, and the ticket that logs the user in there. */
class BuhlWebShopRepository @Inject constructor(private val on4uService: On4uService) {

    suspend fun getShopUrl(year: Int, productType: PurchaseManager.ProductType, quantity: Int = 1): GetShopUrlResponse =
        on4uService.getShopUrl(year, productType.name, quantity)

    suspend fun createShopTicket(year: Int): CreateShopTicketResponse = on4uService.createShopTicket(year)
}
