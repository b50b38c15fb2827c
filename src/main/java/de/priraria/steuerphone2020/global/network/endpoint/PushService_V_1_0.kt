/*
 * Declares the single call that registers a device push token with the server. Every argument
 * except token has a default. A caller can pass only the token and get the 2020 server year, the
 * default bundle id, type ANDROID and enabled true.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface PushService_V_1_0 {
    @POST("{year}/rest/push/devices")
    @FormUrlEncoded
    suspend fun pushToken(
        @Path("year") year: Int = 2020.taxYearToServerYear(),
        @Field("bundleId") bundleId: String = "com.example.steuerphone",
        @Field("token") token: String,
        @Field("type") type: String = "ANDROID",
        @Field("enabled") enabled: Boolean = true
    )
            : ResultResponse_V_1_0

    companion object {
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }
}
