package de.belviria.ident.internal_core.rest

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jsonenum.JsonEnumAdapterFactory
import okhttp3.CertificatePinner
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import de.belviria.ident.internal_core.reporting.IdentMethod
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The ident backend (emmi) of one ServerConfig: its app config, the case, its ident methods and its attempts. Answers other than 2xx throw
 * HttpException; the pinned domains accept only their pinned certificates.
 */
internal class RestApi(private val config: ServerConfig) {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .certificatePinner(CertificatePinner.Builder().apply {
            config.pinnedDomains.forEach { domain -> domain.pins.forEach { add(domain.domain, it) } }
        }.build())
        .build()

    fun getAppConfig(): AppConfigDTO = call("appconfig")

    fun getCase(caseId: String): CaseResponseDTO = call("cases/$caseId")

    fun getIdentMethods(caseId: String): IdentMethodsDTO = call("cases/$caseId/identmethods")

    /** Starts an attempt of the case with the ident method. */
    fun createAttempt(caseId: String, method: IdentMethod): AttemptResponseDTO =
        call("cases/$caseId/attempts", jsonParser.adapter(IdentMethod::class.java).toJson(method).let { """{"identMethod":$it}""" })

    /** Sends the customer's feedback on the case. */
    fun sendFeedback(feedback: CustomerFeedbackResultDTO) {
        send(config.emmiUrl.trimEnd('/') + "/cases/${feedback.caseId}/feedback",
            jsonParser.adapter(CustomerFeedbackResultDTO::class.java).toJson(feedback).toRequestBody("application/json".toMediaType()))
    }

    /** Where the eID reader fetches the TC token of the case's eID attempt. */
    fun tcTokenUrl(caseId: String): String = config.emmiUrl.trimEnd('/') + "/cases/$caseId/tctoken"

    /**
     * Uploads the photos to the upload path (relative to the emmi URL) as a form with one JPEG part per photo, named
     * by its upload name.
     */
    fun uploadPhotos(uploadPath: String, photos: List<RestModels.PhotoUploadItem>) {
        val form = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            photos.forEach { addFormDataPart(it.uploadName, it.uploadName + ".jpg", it.data.toRequestBody("image/jpeg".toMediaType())) }
        }.build()
        send(checkNotNull(config.emmiUrl.toHttpUrl().resolve(uploadPath)).toString(), form)
    }

    private inline fun <reified T> call(path: String, postBody: String? = null): T =
        checkNotNull(jsonParser.adapter(T::class.java).fromJson(
            send(config.emmiUrl.trimEnd('/') + "/" + path, postBody?.toRequestBody("application/json".toMediaType())).orEmpty()
        ))

    private fun send(url: String, postBody: RequestBody?): String? {
        val request = Request.Builder()
            .url(url)
            .apply { if (postBody != null) post(postBody) }
            .header("X-API-KEY", config.interfaceKey)
            .header("User-Agent", config.userAgent)
            .apply { if (config.authUser != null) header("Authorization", Credentials.basic(config.authUser, config.authPassword.orEmpty())) }
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string()
            if (!response.isSuccessful) throw HttpException(response.code, response.message, body)
            return body
        }
    }

    companion object {
        val jsonParser: Moshi = Moshi.Builder().add(JsonEnumAdapterFactory).add(KotlinJsonAdapterFactory()).build()
    }
}
