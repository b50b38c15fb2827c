/*
 * Calls the VaSt set-up assistant endpoints of a tax year's cluster through Retrofit. Each public
 * method forwards to one Endpoint call and puts the year into the path. The start calls answer
 * with the navigation to show first. The end calls send acceptChanges as a form field and answer
 * with a boolean response. Errors are not wrapped, so a failed call throws whatever Retrofit
 * throws.
 */
package sq

import de.priraria.core.network.api.RefundRecalculationAwareBooleanResponse
import de.priraria.core.network.api.modules.navigation.entities.NavigationByPathResponse
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The set-up assistant of the retrieval of the tax office's pre-filled data (VaSt): its first pages, for a new set-up
 * or for editing a started one, and its end, with or without taking the changes.
 */
@Singleton
class SteuerAbrufRepository @Inject constructor(retrofit: Retrofit) {

    /**
     * Retrofit builds the implementation, and each path is resolved against that Retrofit
     * instance's base URL.
     */
    interface Endpoint {
        @POST("cluster/{year}/rest/vast/startSetupAstAssistent")
        suspend fun startSetupAstAssistent(@Path("year") year: Int): NavigationByPathResponse

        @POST("cluster/{year}/rest/vast/startEditAstAssistent")
        suspend fun startEditAstAssistent(@Path("year") year: Int): NavigationByPathResponse

        /**
         * Sends acceptChanges form-encoded in the request body, as true or false.
         */
        @FormUrlEncoded
        @POST("cluster/{year}/rest/vast/endSetupAstAssistent")
        suspend fun endSetupAstAssistent(
            @Path("year") year: Int,
            @Field("acceptChanges") acceptChanges: Boolean,
        ): RefundRecalculationAwareBooleanResponse

        @FormUrlEncoded
        @POST("cluster/{year}/rest/vast/endEditAstAssistent")
        suspend fun endEditAstAssistent(
            @Path("year") year: Int,
            @Field("acceptChanges") acceptChanges: Boolean,
        ): RefundRecalculationAwareBooleanResponse
    }

    /**
     * Created once per instance, and the class is a singleton.
     */
    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun getInitNavigation(year: Int): NavigationByPathResponse = endpoint.startSetupAstAssistent(year)

    suspend fun getStartedNavigation(year: Int): NavigationByPathResponse = endpoint.startEditAstAssistent(year)

    suspend fun endSetupAssistant(year: Int, acceptChanges: Boolean): RefundRecalculationAwareBooleanResponse =
        endpoint.endSetupAstAssistent(year, acceptChanges)

    suspend fun endStartedSetupAssistant(year: Int, acceptChanges: Boolean): RefundRecalculationAwareBooleanResponse =
        endpoint.endEditAstAssistent(year, acceptChanges)
}
