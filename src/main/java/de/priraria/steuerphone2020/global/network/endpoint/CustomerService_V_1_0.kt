/*
 * Writes and reads customer options over Retrofit. The setter posts one boolean form field, and
 * both calls return the response as a string-to-string map.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CustomerService_V_1_0 {
    companion object {
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
        /**
         * Used as the form field key in setCustomerOptions, so changing this value changes the
         * field name the server receives.
         */
        const val GOOGLE_MAPS_AGREED = "GOOGLE_MAPS_AGREED"
    }

    @FormUrlEncoded
    @POST("{year}/rest/customer/setCustomerOptions")
    suspend fun setCustomerOptions(
        @Path("year") year: Int,
        @Field(GOOGLE_MAPS_AGREED) agreed: Boolean
    ): HashMap<String, String>

    @GET("{year}/rest/customer/getCustomerOptions")
    suspend fun getCustomerOptions(@Path("year") year: Int): HashMap<String, String>
}
