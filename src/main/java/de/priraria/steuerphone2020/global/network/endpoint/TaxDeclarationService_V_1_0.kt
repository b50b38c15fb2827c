/*
 * Declares the Retrofit calls that manage stored tax declarations. They list, create, delete,
 * migrate from the previous year, store, load and close declarations, and they also check
 * passwords and reach documents. Most writes are form-encoded POSTs that name the declaration by
 * an id field. newTaxDeclaration instead sends a whole TaxDeclarationResult_V_1_0 as the request
 * body and gets one back. Every path starts with the year segment.
 */
package de.priraria.steuerphone2020.global.network.endpoint

import de.priraria.steuerphone2020.feature.dialog_overview.model.LoadTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.UnlockTaxDeclarationResponse_V_1_0
import de.priraria.steuerphone2020.feature.filing.preview.repository.TaxDeclarationDocumentResult_V_1_0
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model.GetTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.CloseTaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.network.model.ResultResponse_V_1_0
import de.priraria.steuerphone2020.global.network.model.TaxDeclarationResult_V_1_0
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TaxDeclarationService_V_1_0 {
    // region TaxDeclaration
    @GET("{year}/rest/customer/getTaxDeclarations")
    suspend fun getTaxDeclarations(@Path("year") year: Int): List<GetTaxDeclarationResult_V_1_0>

    /**
     * The Body object is serialized by the configured Retrofit converter, so its properties decide
     * what the server receives.
     */
    @POST("{year}/rest/customer/newTaxDeclaration")
    suspend fun newTaxDeclaration(@Path("year") year: Int, @Body taxDeclaration: TaxDeclarationResult_V_1_0): TaxDeclarationResult_V_1_0

    /**
     * The immediate flag is sent as true or false next to the id; neither field is nullable here.
     */
    @FormUrlEncoded
    @POST("{year}/rest/customer/deleteTaxDeclaration")
    suspend fun deleteTaxDeclaration(@Path("year") year: Int, @Field("id") id: String, @Field("immediate") immediate: Boolean): ResultResponse_V_1_0

    /**
     * Sends the source id and a title, and parses the answer as a TaxDeclarationResult_V_1_0.
     */
    @FormUrlEncoded
    @POST("{year}/rest/customer/migratePreviousYearTaxDeclaration")
    suspend fun migrateTaxDeclarationFromPreviousYear(@Path("year") year: Int, @Field("id") id: String, @Field("title") title: String): TaxDeclarationResult_V_1_0

    /**
     * Sets the visible flag for the declaration with this id; the answer is parsed as a
     * TaxDeclarationResult_V_1_0 like the migration call.
     */
    @FormUrlEncoded
    @POST("{year}/rest/customer/setVisibleForMigration")
    suspend fun setVisibleForMigration(@Path("year") year: Int, @Field("id") id: String, @Field("visible") visible: Boolean): TaxDeclarationResult_V_1_0

    // region storeTaxDeclaration
    @FormUrlEncoded
    @POST("{year}/rest/customer/storeTaxDeclaration")
    suspend fun storeTaxDeclaration(
        @Path("year") year: Int,
        @Field("id") id: String,
        @Field("close") close: Boolean,
        @Field("tmpSession") tmpSession: Boolean?
    ): CloseTaxDeclarationResult_V_1_0

    /**
     * A null title leaves the title field out of the form body, because Retrofit skips null
     * fields. The nullable tmpSession field of storeTaxDeclaration behaves the same way.
     */
    @FormUrlEncoded
    @POST("{year}/rest/customer/storeTmpSessionAsTaxDeclaration")
    suspend fun storeTmpSessionAsTaxDeclaration(@Path("year") year: Int, @Field("title") title: String?): LoadTaxDeclarationResponse_V_1_0
    // endregion


    // region Password
    @GET("{year}/rest/customer/isTaxDeclarationPasswordProtected")
    suspend fun getIsTaxDeclarationPasswordProtected(@Path("year") year: Int, @Query("taxDeclarationId") id: String): ResultResponse_V_1_0

    /**
     * The id and password travel in the form body of a POST, not in the URL, and the answer is a
     * generic result response.
     */
    @FormUrlEncoded
    @POST("{year}/rest/customer/checkPassword")
    suspend fun checkTaxDeclarationPassword(@Path("year") year: Int, @Field("id") id: String, @Field("password") password: String): ResultResponse_V_1_0
    // endregion

    @FormUrlEncoded
    @POST("{year}/rest/customer/closeTaxDeclaration")
    suspend fun closeTaxDeclaration(@Path("year") year: Int, @Field("id") id: String): CloseTaxDeclarationResult_V_1_0

    /**
     * Returns the same response type as storeTmpSessionAsTaxDeclaration.
     */
    @FormUrlEncoded
    @POST("{year}/rest/customer/loadTaxDeclaration")
    suspend fun loadTaxDeclaration(@Path("year") year: Int, @Field("id") id: String): LoadTaxDeclarationResponse_V_1_0
    // endregion

    // region Document

    @GET("{year}/rest/filing/getTaxDeclarationDocuments")
    suspend fun getTaxDeclarationDocuments(@Path("year") year: Int, @Query("id") taxDeclarationId: String): List<TaxDeclarationDocumentResult_V_1_0>

    /**
     * Returns the raw bytes as a ResponseBody, which the caller must read and close. A null
     * documentId drops that query parameter.
     */
    @GET("{year}/rest/filing/downloadTaxDeclarationDocument")
    suspend fun downloadTaxDeclarationDocument(@Path("year") year: Int, @Query("id") id: String, @Query("documentId") documentId: String?): ResponseBody

    /**
     * Unlike checkTaxDeclarationPassword, this call sends no id, only the password, and it uses
     * the editor path.
     */
    @FormUrlEncoded
    @POST("{year}/rest/editor/unlockWithPassword")
    suspend fun unlockWithPassword(@Path("year") year: Int, @Field("password") password: String): UnlockTaxDeclarationResponse_V_1_0
    // endregion


    companion object {
        /**
         * Same two converted years, 2019 and 2020, as the other endpoint interfaces hold.
         */
        val supportedServerYears = intArrayOf(2019.taxYearToServerYear(), 2020.taxYearToServerYear())
    }
}
