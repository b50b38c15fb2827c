/*
 * Declares the two POST calls that start and close a temporary session. startTmpSession sends the
 * TaxType value as a form field, turned into text by Retrofit's default string conversion.
 * closeTmpSession sends no body and names only the year in the path.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.global.model.TaxType
import de.priraria.steuerphone2020.global.network.model.CloseTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.StartTempTaxDeclarationResult_V_2_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface SessionVolatileService_V_1_0 {

    // region TaxDeclaration
    @POST("{year}/rest/customer/closeTmpSession")
    suspend fun closeTmpSession(@Path("year") year: Int): CloseTaxDeclarationResult_V_1_0

    @POST("{year}/rest/customer/startTmpSession")
    @FormUrlEncoded
    suspend fun startTmpSession(@Path("year") year: Int, @Field("taxType") taxType: TaxType): StartTempTaxDeclarationResult_V_2_0
    // endregion

    companion object {
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }
}
