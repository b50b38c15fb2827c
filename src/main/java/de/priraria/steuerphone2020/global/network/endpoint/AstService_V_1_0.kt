/*
 * Declares two suspending Retrofit calls on the AST endpoints, each under a year path segment.
 * Reading the status and posting an activation request both return the same status result type.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.dialog_overview.model.ActivateAstRecordRequest
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStatusResult_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AstService_V_1_0 {
    companion object {
        /**
         * Server-year values for tax years 2019 and 2020, each derived by taxYearToServerYear.
         */
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }

    @GET("{year}/rest/ast/getStatus")
    suspend fun getAstStatus(
        @Path("year")
        year: Int
    ): AstStatusResult_V_1_0

    @POST("{year}/rest/ast/activateRecordRequest")
    suspend fun activateAstRecord(
        @Path("year") year: Int,
        @Body request: ActivateAstRecordRequest
    ): AstStatusResult_V_1_0
}
