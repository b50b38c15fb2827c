/*
 * Declares the Retrofit calls for serial and purchase handling: reading the user's serial info,
 * reporting a purchase and checking whether a tax return is possible. The year path segment picks
 * the server year. The serialExtension value travels separately, as a query parameter in the GET
 * and as a form field in both POSTs.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.purchase.model.CheckSerialResponse_V_1_0
import de.priraria.steuerphone2020.feature.purchase.model.SerialInfoResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ON4UService_V_1_0 {
    /**
     * The Kotlin parameter currentTaxYear goes out under the wire name serialExtension, so the two
     * names differ.
     */
    @GET("{year}/rest/on4u/getSerialInfoUser")
    suspend fun getSerialInfoUser(@Path("year") year: Int, @Query("serialExtension") currentTaxYear: Int): SerialInfoResult_V_1_0

    /**
     * FormUrlEncoded puts all four fields in the request body; sendMail is written as the text
     * true or false.
     */
    @POST("{year}/rest/on4u/doHandlePurchase")
    @FormUrlEncoded
    suspend fun doHandlePurchase(
        @Path("year") year: Int,
        @Field("serialExtension") serialExtension: Int,
        @Field("product") product: String,
        @Field("appShopId") appShopId: String,
        @Field("sendMail") sendMail: Boolean
    )
            : ResultResponse_V_1_0

    @POST("{year}/rest/on4u/checkTaxReturnPossible")
    @FormUrlEncoded
    suspend fun checkTaxReturnPossible(
        @Path("year") year: Int,
        @Field("serialExtension") serialExtension: Int
    )
            : CheckSerialResponse_V_1_0

    companion object {
        /**
         * Same two converted years, 2019 and 2020, as the other endpoint interfaces in this
         * package declare.
         */
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }
}
