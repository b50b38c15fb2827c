/*
 * Thin IBelegabrufRepository implementation that forwards finishAutomaticVast to the injected VaSt
 * service.
 */
package de.priraria.steuerphone2020.feature.belegabruf.repository

import de.priraria.steuerphone2020.feature.belegabruf.IBelegabrufRepository
import de.priraria.steuerphone2020.feature.dialog_overview.model.AutomaticVaStResult_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.VastService_V_1_0

class BelegabrufRepository(private val vastService: VastService_V_1_0) :
    IBelegabrufRepository {

    override suspend fun finishAutomaticVast(
        year: Int,
        acceptChanges: Boolean
    ): AutomaticVaStResult_V_1_0 {
        // The year, the acceptChanges flag and the result pass through unchanged, and any
        // exception from the service call reaches the coroutine caller.
        return vastService.finishAutomaticVast(year, acceptChanges)
    }
}
