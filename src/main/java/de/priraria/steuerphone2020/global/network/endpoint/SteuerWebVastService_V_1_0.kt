/*
 * Declares the Retrofit calls of the vast area. They run the automatic tax creation, start and end
 * the setup and edit assistants, and read the session status. The start calls return navigation
 * results, and the end calls return plain result responses. runAutomaticVaSt defaults to accepting
 * changes automatically, with test mode off and without existing records. Every call takes the
 * server year as the first path segment.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.dialog_overview.model.AutomaticVaStResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.VastSessionStatusResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SteuerWebVastService_V_1_0 {

    /**
     * automatische Steuererstellung
     */
    @POST("{year}/rest/vast/runAutomaticVaSt")
    @FormUrlEncoded
    suspend fun runAutomaticVaSt(@Path("year") year: Int,
                                 @Field("automaticAcceptChanges") automaticAcceptChanges: Boolean = true,
                                 @Field("testMode") testMode: Boolean = false,
                                 @Field("useExistingRecords") useExistingRecords: Boolean = false
    ): AutomaticVaStResult_V_1_0

    /**
     * Navigation Anlagen bearbeiten
     */
    @POST("{year}/rest/vast/startSetupAstAssistent")
    suspend fun startSetupAstAssistent(@Path("year") year: Int): NavigationByPathResult_V_1_0

    /**
     * A POST with no body, like startSetupAstAssistent, answered with a navigation result for the
     * edit assistant.
     */
    @POST("{year}/rest/vast/startEditAstAssistent")
    suspend fun startEditAstAssistent(@Path("year") year: Int): NavigationByPathResult_V_1_0

    /**
     * acceptChanges is the only form field and is sent as true or false in the body.
     */
    @FormUrlEncoded
    @POST("{year}/rest/vast/endSetupAstAssistent")
    suspend fun endSetupAstAssistent(@Path("year") year: Int, @Field("acceptChanges") acceptChanges: Boolean): ResultResponse_V_1_0

    /**
     * Same shape as endSetupAstAssistent, but on the edit assistant path.
     */
    @FormUrlEncoded
    @POST("{year}/rest/vast/endEditAstAssistent")
    suspend fun endEditAstAssistent(@Path("year") year: Int, @Field("acceptChanges") acceptChanges: Boolean): ResultResponse_V_1_0

    /**
     * Plain GET that only reads the status for the given year.
     */
    @GET("{year}/rest/vast/getVaStSessionStatus")
    suspend fun getVaStSessionStatus(@Path("year") year: Int): VastSessionStatusResult_V_1_0
}
