/*
 * Hands each tax-retrieval request for a given year to the web service and returns its result as
 * is. Setup and edit of the assistant each have a start call and an end call, and the end call
 * passes on whether changes are accepted. Only isVastRequestedOrActive adds logic of its own, and
 * it builds on getVaStSessionStatus.
 */
package de.priraria.steuerphone2020.feature.steuerabruf.repository

import de.priraria.steuerphone2020.feature.dialog_overview.model.AutomaticVaStResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.VastSessionStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.global.network.endpoint.SteuerWebVastService_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0

class SteuerabrufRepository(private val steuerWebVastService: SteuerWebVastService_V_1_0) :
    ISteuerabrufRepository {

    override suspend fun startSetupAstAssistent(year: Int): NavigationByPathResult_V_1_0 {
        return steuerWebVastService.startSetupAstAssistent(year)
    }

    override suspend fun startEditAstAssistent(year: Int): NavigationByPathResult_V_1_0 {
        return steuerWebVastService.startEditAstAssistent(year)
    }

    override suspend fun endSetupAstAssistent(
        year: Int,
        acceptChanges: Boolean
    ): ResultResponse_V_1_0 {
        return steuerWebVastService.endSetupAstAssistent(year, acceptChanges)
    }

    override suspend fun endEditAstAssistent(
        year: Int,
        acceptChanges: Boolean
    ): ResultResponse_V_1_0 {
        return steuerWebVastService.endEditAstAssistent(year, acceptChanges)
    }

    override suspend fun getVaStSessionStatus(year: Int): VastSessionStatusResult_V_1_0 {
        return steuerWebVastService.getVaStSessionStatus(year)
    }

    override suspend fun runAutomaticVaSt(year: Int): AutomaticVaStResult_V_1_0 {
        return steuerWebVastService.runAutomaticVaSt(year)
    }

    /**
     * Each call fetches the session status again. The result is true when at least one person has
     * a non-null astStatusInfoObject. For example, with two persons where only one has status
     * info, the result is true. A null person list, an empty list, or a list where every entry has
     * null status info gives false.
     */
    override suspend fun isVastRequestedOrActive(year: Int): Boolean {
        return getVaStSessionStatus(year).personDataList?.filter {
            it.astStatusInfoObject != null
        }?.isNotEmpty() ?: false
    }
}
