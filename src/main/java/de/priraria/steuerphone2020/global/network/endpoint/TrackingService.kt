/*
 * Declares one form-encoded POST that sends an event name as the event field to the year-prefixed
 * tracking path and returns a result response.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface TrackingService {
    @FormUrlEncoded
    @POST("{year}/rest/tracking/track")
    suspend fun trackQlickView(
        @Path("year") year: Int,
        @Field("event") event: String
    ):
            ResultResponse_V_1_0
}
