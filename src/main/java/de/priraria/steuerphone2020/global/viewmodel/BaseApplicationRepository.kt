/*
 * Thin repository that turns application-level requests into network calls: the app config for a
 * given year comes from the config service, and a new push token goes to the push service. Both
 * calls suspend and return the service result unchanged.
 */
package de.priraria.steuerphone2020.global.viewmodel

import de.priraria.steuerphone2020.global.network.endpoint.ConfigService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0
import de.priraria.steuerphone2020.global.network.model.AppConfigResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0

internal open class BaseApplicationRepository(
    internal val configService: ConfigService_V_1_0,
    private val pushServiceV10: PushService_V_1_0,
) : IBaseApplicationRepository {

    override suspend fun getAppConfig(year: Int): AppConfigResult_V_1_0 =
        configService.getAppConfig(year)

    override suspend fun onNewToken(token: String): ResultResponse_V_1_0 =
        pushServiceV10.pushToken(token = token)

}
