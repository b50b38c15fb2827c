package dokublick

import de.priraria.steuerbox.SteuerBox
import javax.inject.Inject
import javax.inject.Singleton

/**
 * DokuBlick, the processing of the box's documents that is booked in the shop: the user's shop page
 * comes with the archive's storage answer.
 */
@Singleton
class DokuBlickService @Inject constructor() {
    suspend fun shopUrl(box: SteuerBox): String = box.api.getDms().getUserStorage().dokublickShopUrl
}
