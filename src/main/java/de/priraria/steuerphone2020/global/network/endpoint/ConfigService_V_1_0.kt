/*
 * Declares suspending Retrofit GETs for the app configuration and the modules description. Each
 * fills the {year} path segment from its argument and returns the converted response body.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.global.network.model.AppConfigResult_V_1_0
import de.priraria.steuerphone2020.global.server_settings.ModulesDescriptionResult_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigService_V_1_0 {
    companion object {
        /**
         * Holds taxYearToServerYear of 2019 and of 2020, in that order.
         */
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }

    @GET("{year}/rest/config/getAppConfig")
    suspend fun getAppConfig(@Path("year") year: Int): AppConfigResult_V_1_0

    @GET("{year}/rest/config/getModulesDescription")
    suspend fun getModulesDescription(@Path("year") year: Int): ModulesDescriptionResult_V_1_0
}
