/*
 * Contract for fetching the app configuration of a given year and uploading a new push token, both
 * as suspend calls.
 */
package de.priraria.steuerphone2020.global.viewmodel

import de.priraria.steuerphone2020.global.network.model.AppConfigResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0

interface IBaseApplicationRepository {
    suspend fun getAppConfig(year: Int): AppConfigResult_V_1_0
    suspend fun onNewToken(token: String): ResultResponse_V_1_0
}
