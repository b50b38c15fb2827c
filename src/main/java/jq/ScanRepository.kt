/*
 * Wraps a Retrofit interface for four calls on the document store of one tax year: fetching
 * analysis messages, uploading a document, asking for a document's refund recalculation and
 * reading the user settings. Each public method only forwards its arguments to the endpoint proxy,
 * so request failures reach the suspending caller as thrown exceptions.
 */
package jq

import de.priraria.core.network.api.RefundRecalculationAwareBooleanResponse
import de.priraria.core.network.api.modules.dms.entities.DmsUserSettingsResponse
import de.priraria.core.network.api.modules.dms.entities.DocumentUploadResponse
import de.priraria.core.network.api.modules.webhook.entities.WebhookMessageResponse
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/** The document archive of a tax year's declaration, as the scan upload uses it: upload, its analysis messages, the refund recalculation. */
@Singleton
class ScanRepository @Inject constructor(retrofit: Retrofit) {

    interface Endpoint {
        /**
         * Retrofit repeats a List query once per element, so ids a and b become
         * documentId=a&documentId=b.
         */
        @GET("cluster/{year}/rest/dms/documents/webhookMessages")
        suspend fun getWebhookMessages(
            @Path("year") year: Int,
            @Query("documentId") documentIds: List<String>,
            @Query("receivedAfter") receivedAfter: Long,
        ): WebhookMessageResponse

        @Multipart
        @POST("cluster/{year}/rest/dms/documents/realtime")
        suspend fun uploadDocument(
            @Path("year") year: Int,
            @Part file: MultipartBody.Part,
            @PartMap formData: Map<String, @JvmSuppressWildcards RequestBody>,
        ): DocumentUploadResponse

        @GET("cluster/{year}/rest/dms/documents/{documentId}/refundRecalculation")
        suspend fun getRefundRecalculation(
            @Path("year") year: Int,
            @Path("documentId") documentId: String,
        ): RefundRecalculationAwareBooleanResponse

        @GET("cluster/{year}/rest/dms/userSettings")
        suspend fun getDmsUserSettings(@Path("year") year: Int): DmsUserSettingsResponse
    }

    /**
     * Created once per instance, and because the class is a singleton, the whole app shares this
     * proxy.
     */
    private val endpoint = retrofit.create(Endpoint::class.java)

    suspend fun getWebhookMessages(taxYear: Int, documentIds: List<String>, dateLast: Long): WebhookMessageResponse =
        endpoint.getWebhookMessages(taxYear, documentIds, dateLast)

    suspend fun uploadDocument(
        taxYear: Int,
        file: MultipartBody.Part,
        formData: Map<String, RequestBody>,
    ): DocumentUploadResponse = endpoint.uploadDocument(taxYear, file, formData)

    suspend fun getRefundRecalculation(taxYear: Int, documentId: String): RefundRecalculationAwareBooleanResponse =
        endpoint.getRefundRecalculation(taxYear, documentId)

    suspend fun getDmsUserSettings(taxYear: Int): DmsUserSettingsResponse = endpoint.getDmsUserSettings(taxYear)
}
