/*
 * Declares Retrofit calls for the automatic VaSt flow, each addressed by a year given as the first
 * path segment. One GET reports new records, and two form-encoded POSTs run and finish the
 * process, each sending one boolean field. All three are suspend functions, so callers invoke them
 * from coroutines and receive the parsed result objects.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.dialog_overview.model.AutomaticVaStResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.VaStNewRecordsResult_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface VastService_V_1_0 {

    companion object {
        /**
         * Server years derived from the 2019 and 2020 tax years through taxYearToServerYear.
         */
        val supportedServerYears = intArrayOf(
            2019.taxYearToServerYear(),
            2020.taxYearToServerYear()
        )
    }

    // Check new records for automatic VaSt
    @GET("{year}/rest/vast/checkVaStNewRecords")
    suspend fun checkVaStNewRecords(
        @Path("year") year : Int
    ) : VaStNewRecordsResult_V_1_0

    // run automatic VaSt for given year
    @FormUrlEncoded
    @POST("{year}/rest/vast/runAutomaticVaSt")
    suspend fun runAutomaticVast(
        @Path("year") year : Int,
        @Field("useExistingRecords") useExistingRecords: Boolean = false
    ) : AutomaticVaStResult_V_1_0

    // finish automatic VaSt for given year
    @FormUrlEncoded
    @POST("{year}/rest/vast/finishAutomaticVaSt")
    suspend fun finishAutomaticVast(
        @Path("year") year : Int,
        @Field("acceptChanges") acceptChanges: Boolean = false
    ) : AutomaticVaStResult_V_1_0
}
