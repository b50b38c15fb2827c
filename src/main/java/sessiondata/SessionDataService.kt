/*
 * Wraps four backend calls of the open session, all under the year's cluster path, through one
 * Retrofit endpoint created at construction. Every method takes the year from its caller except
 * keepSessionAlive, which asks TaxYearProvider for it. Response bodies are read or closed inside
 * each method, so callers never hold an open body.
 */
package sessiondata

import de.priraria.core.network.api.modules.sessionData.entities.DialogInformationResponse
import de.priraria.core.network.api.modules.shared.entities.TaxDeclarationFileInfoOption
import javax.inject.Inject
import javax.inject.Singleton
import network.ApiResult
import okhttp3.ResponseBody
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's data of the open session: documents made from the declaration, case info, dialogs, keep-alive. */
@Singleton
class SessionDataService @Inject constructor(retrofit: Retrofit, private val taxYearProvider: TaxYearProvider) {

    interface Endpoint {
        @GET("cluster/{year}/rest/filing/downloadTaxDeclarationTempDocument")
        suspend fun downloadTaxDeclarationTmpDoc(
            @Path("year") year: Int,
            @Query("type") type: String,
            @Query("forPartner") forPartner: Boolean,
            @Query("additionByMail") additionByMail: Boolean?,
            @Query("docFormat") docFormat: String?,
        ): ResponseBody

        @GET("cluster/{year}/rest/editor/getFallInfo")
        suspend fun getFallInfo(
            @Path("year") year: Int,
            @Query("option") options: List<String>,
        ): Map<TaxDeclarationFileInfoOption, String>

        @GET("cluster/{year}/rest/editor/getDialogsByState")
        suspend fun getDialogByState(@Path("year") year: Int, @Query("dialogState") state: String): List<DialogInformationResponse>?

        @FormUrlEncoded
        @POST("cluster/{year}/rest/customer/sessionKeepAlive")
        suspend fun sessionKeepAlive(@Path("year") year: Int, @Field("transferticket") transferticket: String?): ResponseBody
    }

    private val endpoint = retrofit.create(Endpoint::class.java)

    /**
     * Reads the whole body into a byte array, closing the stream through use, before wrapping the
     * bytes in ApiResult; a failed request throws from the endpoint call.
     */
    suspend fun loadDocument(
        year: Int,
        documentType: String,
        forPartner: Boolean,
        additional: Boolean? = null,
        docFormat: String? = null,
    ): ApiResult<ByteArray>? =
        ApiResult(endpoint.downloadTaxDeclarationTmpDoc(year, documentType, forPartner, additional, docFormat).use { it.bytes() })

    /**
     * The four option names go out as repeated "option" query parameters in this fixed order, and
     * the reply maps each option to its value.
     */
    suspend fun getFallInfoForFomularPreview(
        year: Int,
        optionSteuerPflichtigerVorname: String,
        optionEhegatteVorname: String,
        optionVeranlagungsArt: String,
        optionEhegatteExistiert: String,
    ): Map<TaxDeclarationFileInfoOption, String> = endpoint.getFallInfo(
        year,
        listOf(optionSteuerPflichtigerVorname, optionEhegatteVorname, optionVeranlagungsArt, optionEhegatteExistiert),
    )

    suspend fun getDialogByState(taxYear: Int, state: String): List<DialogInformationResponse>? =
        endpoint.getDialogByState(taxYear, state)

    /**
     * Sends the keep-alive without a transfer ticket; Retrofit leaves a null field out of the
     * form. The reply is closed so its connection is released.
     */
    suspend fun keepAlive(taxYear: Int) {
        endpoint.sessionKeepAlive(taxYear, null).close()
    }

    /**
     * Same request for the provider's current tax year, carrying the given ticket.
     */
    suspend fun keepSessionAlive(transferticket: String?) {
        endpoint.sessionKeepAlive(taxYearProvider.getTaxYear(), transferticket).close()
    }
}
