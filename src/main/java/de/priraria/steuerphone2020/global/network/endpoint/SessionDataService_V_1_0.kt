/*
 * Declares Retrofit calls that act on the current server session. They keep the session alive,
 * download a temporary declaration document, and read main page, dialog, tax value, case and
 * assessment type info. In the temporary document download only type has a non-null default;
 * Retrofit leaves the other query values out of the URL while they stay null. Each call puts the
 * server year first in the path.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogInformation_V_1_0
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.MainPageInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.AssessmentTypeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The keep-alive POST carries no fields, so it sets the form content type by header. Retrofit
 * rejects a FormUrlEncoded method that has no Field parameter.
 */
interface SessionDataService_V_1_0 {

    // region Authentication
    /**
     * Keeps the server session alive.
     */
    @POST("{year}/rest/customer/sessionKeepAlive")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    suspend fun sessionKeepAlive(@Path("year") year: Int): ResultResponse_V_1_0
    // endregion

    // region TaxDeclaration
    @GET("{year}/rest/filing/downloadTaxDeclarationTempDocument")
    suspend fun downloadTaxDeclarationTmpDoc(@Path("year") year: Int,
                                             @Query("type") type: String? = "KONTROLLANSICHT",
                                             @Query("forPartner") forPartner: Boolean? = null,
                                             @Query("title") title: String? = null,
                                             @Query("withCertificate") withCertificate: Boolean? = null,
                                             @Query("additionByMail") additionByMail: Boolean? = null,
                                             @Query("assessmentDeliveryType") assessmentDeliveryType: String? = null): ResponseBody

    /**
     * mainPageType is sent as plain query text, with no client-side check of its value.
     */
    @GET("{year}/rest/editor/getMainPageInfo")
    suspend fun getMainPageInfo(@Path("year") year: Int, @Query("mainPageType") mainPageType: String): MainPageInfoResult_V_1_0

    /**
     * The Kotlin parameter state becomes the dialogState query parameter, and the JSON array
     * answer becomes a list of dialog information objects.
     */
    @GET("{year}/rest/editor/getDialogsByState")
    suspend fun getDialogByState(@Path("year") year: Int, @Query("dialogState") state: String): List<DialogInformation_V_1_0>

    /**
     * taxMode and personMode go out as numbers and taxValueType as text, all three as query
     * parameters after the year path.
     */
    @GET("{year}/rest/editor/getTaxValue")
    suspend fun getTaxValue(@Path("year") year: Int, @Query("taxMode") taxMode: Int, @Query("personMode") personMode: Int, @Query("taxValueType") taxValueType: String): TaxValueResult


    /**
     * Takes only the year and returns the raw answer as a String, which needs a Retrofit converter
     * able to produce plain text.
     */
    @GET("{year}/rest/editor/getTaxValueHTML")
    suspend fun getTaxValueHTML(@Path("year") year: Int): String

    // endregion

    // region FallInfo
    @GET("{year}/rest/editor/getFallInfo")
    suspend fun getFallInfo(@Path("year") year: Int): Map<TaxDeclarationFileInfoOption_V_1_0, String>

    /**
     * Hits the same getFallInfo path as getFallInfo but repeats the option query parameter.
     * Passing X and Y yields ?option=X&option=Y. The answer map is keyed by
     * TaxDeclarationFileInfoOption_V_1_0.
     */
    @GET("{year}/rest/editor/getFallInfo")
    suspend fun getFallInfoSteuerIds(
        @Path("year") year: Int,
        @Query("option") option1: String,
        @Query("option") option2: String
    ): Map<TaxDeclarationFileInfoOption_V_1_0, String>

    // endregion

    // region check_assessment_type
    @GET("{year}/rest/editor/getDispositionTypeInfo")
    suspend fun getAssessmentTypeInfo(@Path("year") year: Int): AssessmentTypeInfoResult_V_1_0
    // endregion

    companion object {
        /**
         * Equals the sessionKeepAlive path without its {year}/ prefix, so the two strings must
         * change together.
         */
        const val API_SESSION_KEEP_ALIVE = "rest/customer/sessionKeepAlive"
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }
}
