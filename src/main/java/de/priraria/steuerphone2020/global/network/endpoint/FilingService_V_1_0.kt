/*
 * Declares the suspending Retrofit calls for filing. They fetch filing info, validate all input,
 * fetch, send and cancel the ABA, read its status, set its Fertig status, check for supporting
 * documents and send to Elster for assessment. Most calls carry a forPartner flag: GETs send it as
 * a query parameter and POSTs as a form field. Retrofit writes a Boolean as true or false.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.ValidateAllResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.ABAStatusResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.SendElsterForAssessmentResult
import de.priraria.steuerphone2020.feature.filing.preview.repository.SupportDocumentsRequiredResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FilingService_V_1_0 {
    companion object {
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }

    /**
     * The Kotlin parameter is named mode, but it goes out as the forPartner query parameter.
     */
    @GET("{year}/rest/filing/getFilingInfo")
    suspend fun getFilingInfo(
        @Path("year") year: Int,
        @Query("forPartner") mode: Boolean
    ): AbgabeInfoResult_V_1_0

    /**
     * Its path sits under editor rather than filing. validationMode is sent unchanged as a query
     * parameter.
     */
    @GET("{year}/rest/editor/validateAll")
    suspend fun validateAll(
        @Path("year") year: Int,
        @Query("validationMode") validationMode: String
    ): ValidateAllResult_V_1_0

    @GET("{year}/rest/filing/getAssessmentABA")
    suspend fun getAssessmentABA(
        @Path("year") year: Int,
        @Query("forPartner") forPartner: Boolean
    ): ABAResult_V_1_0

    @FormUrlEncoded
    @POST("{year}/rest/filing/cancelABA")
    suspend fun cancelABA(
        @Path("year") year: Int,
        @Field("forPartner") forPartner: Boolean
    ): ABAStatusResult_V_1_0

    /**
     * forPartner defaults to false, so a call that omits it still sends forPartner=false rather
     * than leaving the field out.
     */
    @FormUrlEncoded
    @POST("{year}/rest/filing/sendElsterForAssessment")
    suspend fun sendElsterForAssessment(
        @Path("year") year: Int,
        @Field("forPartner") forPartner: Boolean = false
    ): SendElsterForAssessmentResult

    @GET("{year}/rest/supportingDocuments/supportingDocumentsRequired")
    suspend fun supportingDocumentsRequired(
        @Path("year") year: Int
    ):
        SupportDocumentsRequiredResult_V_1_0

    @GET("{year}/rest/filing/getABAStatus")
    suspend fun getABAStatus(
        @Path("year") year: Int,
        @Query("forPartner") forPartner: Boolean
    ): ABAStatusResult_V_1_0

    /**
     * The only ABA call here without a forPartner flag; status is posted as a form field.
     */
    @FormUrlEncoded
    @POST("{year}/rest/filing/setABAFertigStatus")
    suspend fun setABAFertigStatus(
        @Path("year") year: Int,
        @Field("status") status: Boolean
    ): ABAResult_V_1_0

    /**
     * Both flags are non-null Booleans, so additionByMail and forPartner are always present in the
     * form body.
     */
    @FormUrlEncoded
    @POST("{year}/rest/filing/sendABA")
    suspend fun sendABA(
        @Path("year") year: Int,
        @Field("additionByMail") additionByMail: Boolean,
        @Field("forPartner") forPartner: Boolean
    ): ABAResult_V_1_0

    /**
     * Despite the get prefix, this is a form-encoded POST, so forPartner travels in the request
     * body rather than the query string.
     */
    @FormUrlEncoded
    @POST("{year}/rest/filing/getSendResultABA")
    suspend fun getSendResultABA(
        @Path("year") year: Int,
        @Field("forPartner") forPartner: Boolean
    ): ABAResult_V_1_0
}
