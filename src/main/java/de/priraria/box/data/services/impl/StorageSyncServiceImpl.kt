/*
 * Each update replaces the value of the flow, which stays null until the first update.
 */
package de.priraria.box.data.services.impl

import android.net.Uri
import de.priraria.api.BuhlBackendApi
import de.priraria.box.data.models.BoxStorageSettings
import de.priraria.box.data.services.BoxStorageSyncService
import kotlinx.coroutines.flow.MutableStateFlow
import membership.MembershipService

/** Reads the box's storage from the DMS; the shop page to book Box Plus opens with a ticket of the membership. */
class StorageSyncServiceImpl(
    private val memberShipService: MembershipService,
    private val api: BuhlBackendApi,
) : BoxStorageSyncService {

    override val boxStorageFlow = MutableStateFlow<BoxStorageSettings?>(null)

    override suspend fun updateBoxStorageSettings() {
        val storage = api.getDms().getUserStorage()
        boxStorageFlow.value = BoxStorageSettings(
            usedSpace = storage.usedDiskSpace,
            totalSpace = storage.maxDiskSpace,
            product = storage.product,
            manageUrl = storage.dokublickShopUrlCancel,
        ) {
            // This runs each time the action is called, so every shop page gets a ticket fetched
            // at that moment, joined with the shop URL read at the last update.
            val ticket = memberShipService.getMembership().buhlTicket
            // A blank shop URL or an empty ticket gives null. Otherwise the ticket is appended as
            // the BuhlTicket query parameter.
            if (storage.dokublickShopUrl.isBlank() || ticket.isEmpty()) null
            else Uri.parse(storage.dokublickShopUrl).buildUpon().appendQueryParameter("BuhlTicket", ticket).build().toString()
        }
    }
}
