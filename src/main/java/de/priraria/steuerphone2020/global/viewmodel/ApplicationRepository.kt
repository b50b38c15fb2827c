/*
 * Concrete application repository that hands the config and push services to
 * BaseApplicationRepository, which does all the work; it adds no members.
 */
package de.priraria.steuerphone2020.global.viewmodel

import de.priraria.steuerphone2020.global.network.endpoint.ConfigService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.PushService_V_1_0

internal class ApplicationRepository(
    configService: ConfigService_V_1_0,
    pushServiceV10: PushService_V_1_0,
) : IApplicationRepository,
    BaseApplicationRepository(
        configService = configService,
        pushServiceV10 = pushServiceV10
    )
