/*
 * Declares the Retrofit calls that read dialog navigation data from the server. They cover
 * overview info for a dialog path, a check that a path exists, the service navigation nodes of one
 * group, and the root dialogs. Every call is a suspend GET whose first URL segment is filled from
 * the year argument. The companion holds year values in the form that taxYearToServerYear
 * produces.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.dialog_overview.model.ExistsDialogResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.OverviewInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * All rest api functions related to dialog navigation.
 */

interface NavigationService_V_1_0 {

    /**
     * Get information for a dialog path.
     */
    @GET("{year}/rest/editor/getOverviewInfo")
    suspend fun getOverviewInfo(
        @Path("year") year: Int,
        @Query("dialogPath") dialogPath: String
    ): OverviewInfoResult_V_1_0

    /**
     * Check if a dialog path exists within the current dialog.
     */
    @GET("{year}/rest/editor/existsDialog")
    suspend fun existsDialog(@Path("year") year: Int, @Query("dialogPath") dialogPath: String): ExistsDialogResult_V_1_0

    /**
     * The ServiceDialogGroup argument is turned into text for the group query parameter, and the
     * JSON array answer is parsed into a list of navigation results.
     */
    @GET("{year}/rest/editor/getServiceNaviNodes")
    suspend fun getServiceNaviNodes(@Path("year") year: Int, @Query("group") group: ServiceDialogGroup): List<NavigationByPathResult_V_1_0>

    /**
     * Get all root dialogs (businessFlows).
     */
    @GET("{year}/rest/editor/getRootInfo")
    suspend fun getRootInfo(@Path("year") year: Int): RootInfo_V_1_0

    companion object {
        /**
         * Holds the server-year forms of tax years 2019 and 2020. They are computed by
         * taxYearToServerYear when the companion is first used, so they need not equal the literal
         * years.
         */
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }
}
