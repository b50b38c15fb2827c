/*
 * Declares suspending calls, each keyed by tax year, that read a session status, check whether a
 * request is pending or active, run an automatic process, and start or end setup and edit
 * assistants. Each start call returns a navigation result, and each end call takes a flag saying
 * whether to accept the changes. All of them must be called from a coroutine.
 */
package de.priraria.steuerphone2020.feature.steuerabruf

import de.priraria.steuerphone2020.feature.dialog_overview.model.AutomaticVaStResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.VastSessionStatusResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0

interface ISteuerabrufRepository {
    suspend fun getVaStSessionStatus(year: Int): VastSessionStatusResult_V_1_0
    suspend fun isVastRequestedOrActive(year: Int): Boolean
    suspend fun runAutomaticVaSt(year: Int): AutomaticVaStResult_V_1_0
    suspend fun startSetupAstAssistent(year: Int): NavigationByPathResult_V_1_0
    suspend fun startEditAstAssistent(year: Int): NavigationByPathResult_V_1_0
    suspend fun endSetupAstAssistent(year: Int, acceptChanges: Boolean): ResultResponse_V_1_0
    suspend fun endEditAstAssistent(year: Int, acceptChanges: Boolean): ResultResponse_V_1_0
}
