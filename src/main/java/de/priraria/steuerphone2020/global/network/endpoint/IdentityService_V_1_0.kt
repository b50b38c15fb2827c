/*
 * Declares suspending Retrofit calls on the identity endpoints under a year path segment: two
 * identification checks, a contact data read and a user identification post. All four answer with
 * IdentifyResult_V_1_0, so callers handle every reply through one type.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.global.repository.IdentifyRequest
import de.priraria.steuerphone2020.global.repository.IdentifyResult_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IdentityService_V_1_0 {
    companion object {
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }

    @GET("{year}/rest/identity/isIdentified")
    suspend fun getIsIdentified(@Path("year") year: Int): IdentifyResult_V_1_0

    /**
     * Same result type as getIsIdentified, but it calls the separate isIdentifiedAsync endpoint;
     * the client call suspends either way.
     */
    @GET("{year}/rest/identity/isIdentifiedAsync")
    suspend fun getIsIdentifiedAsync(@Path("year") year: Int): IdentifyResult_V_1_0

    @GET("{year}/rest/identity/getContactData")
    suspend fun getContactData(@Path("year") year: Int):
        IdentifyResult_V_1_0

    @POST("{year}/rest/identity/identifyUser")
    suspend fun identifyUser(
        @Path("year") year: Int,
        @Body identifyRequest: IdentifyRequest
    ): IdentifyResult_V_1_0
}
