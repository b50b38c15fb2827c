/*
 * Wraps the document-management HTTP API: each method sends one request through the injected Ktor
 * client and decodes the response body. Several methods first decode into an internal response
 * type and then map it to a public model, turning raw numeric codes into typed values through the
 * `find` lookups. The two upload methods share one private multipart builder and differ only in
 * the target path. The only shared state is the client, and no method depends on another having
 * been called first.
 */
package de.priraria.api.endpoints.dms

import de.priraria.api.Endpoints
import de.priraria.api.endpoints.dms.entities.DMSUserSettingsResponse
import de.priraria.api.endpoints.dms.entities.DMSUserStorageModel
import de.priraria.api.endpoints.dms.entities.DocumentBatchDeleteAsyncModel
import de.priraria.api.endpoints.dms.entities.DocumentCheckModel
import de.priraria.api.endpoints.dms.entities.DocumentDeletePollingModel
import de.priraria.api.endpoints.dms.entities.DocumentDeleteResponse
import de.priraria.api.endpoints.dms.entities.DocumentPutMetadataConvenience
import de.priraria.api.endpoints.dms.entities.DocumentRequestData
import de.priraria.api.endpoints.dms.entities.DocumentResponse
import de.priraria.api.endpoints.dms.entities.DocumentTypeGroup
import de.priraria.api.endpoints.dms.entities.FindExtendRequest
import de.priraria.api.endpoints.dms.entities.FindExtendResponse
import de.priraria.api.endpoints.dms.entities.MetadataRequest
import de.priraria.api.endpoints.dms.entities.MetadataResponse
import de.priraria.api.endpoints.dms.entities.PutMetadataResponse
import de.priraria.api.endpoints.dms.entities.WebhookModel
import de.priraria.api.endpoints.dms.entities.internal.DMSDocTypeGroupsDefinition
import de.priraria.api.endpoints.dms.entities.internal.DMSUserStorageResponse
import de.priraria.api.endpoints.dms.entities.internal.DocumentBatchDeleteAsyncResponse
import de.priraria.api.endpoints.dms.entities.internal.DocumentCheckResponse
import de.priraria.api.endpoints.dms.entities.internal.DocumentDeletePollingResponse
import de.priraria.api.endpoints.dms.entities.internal.DocumentWebhookResponse
import de.priraria.api.endpoints.dms.parser.processWebhookMessages
import de.priraria.api.endpoints.dms.types.DeletedDocumentResponseItemStatus
import de.priraria.api.endpoints.dms.types.DeletedDocumentStatus
import de.priraria.api.endpoints.dms.types.StatusCodes
import de.priraria.api.extensions.get
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.parametersOf
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Holds nothing but the client, and each method issues exactly one request.
 */
internal class DmsImpl(
    private val client: HttpClient,
) : Dms {

    /**
     * documentId is placed into the path as given, so any "/" inside it changes the path that is
     * requested.
     */
    override suspend fun deleteDocument(documentId: String): DocumentDeleteResponse =
        client.delete(urlString = "dms/documents/$documentId").body()

    override suspend fun getDocument(documentId: String): MetadataResponse =
        client.get(urlString = "dms/documents/$documentId").body()

    /**
     * The content is read as raw bytes, and mimeType travels only as a query parameter.
     */
    override suspend fun getDocumentContent(documentId: String, mimeType: String): ByteArray =
        client.get(urlString = "dms/documents/$documentId/content") {
            parameter("mimeType", mimeType)
        }.body()


    /**
     * Every group is kept, but fields whose key is empty or only whitespace are dropped; `copy`
     * leaves the group's other properties untouched. Example: fields keyed "a" and " " leave only
     * "a".
     */
    override suspend fun getDocumentTypes(): List<DocumentTypeGroup> =
        client.get(Endpoints.Dms.DOCUMENT_TYPES) {}.body<DMSDocTypeGroupsDefinition>().groups.map { docTypeGroup ->
            docTypeGroup.copy(fields = docTypeGroup.fields.filter { it.key.isNotBlank() })
        }

    /**
     * Converts the polling reply into a typed model. deletedDocumentsStatus and failedDocuments
     * stay null when the response lacks them.
     */
    override suspend fun getDocumentsDeletePolling(pollingId: String, timeoutInSeconds: Int): DocumentDeletePollingModel {
        val response = client.get(
            urlString = "dms/documents/deleted/polling/$pollingId"
        ) {
            contentType(ContentType.Application.Json)
            // This timeout goes to the server as a query value only; unlike getWebhook, no
            // client-side timeout is set here.
            parameter("timeoutInSeconds", timeoutInSeconds)
        }.body<DocumentDeletePollingResponse>()
        return DocumentDeletePollingModel(
            statusCode = StatusCodes.find(response.statusCode),
            deletedDocumentsStatus = response.deletedDocumentsStatus?.let { DeletedDocumentStatus.find(it.toInt()) },
            failedDocuments = response.failedDocuments?.associate {
                // `associate` keeps the last entry when a docId repeats, so a document that fails
                // twice maps to its final status.
                it.docId to DeletedDocumentResponseItemStatus.find(it.status)
            },
        )
    }

    /**
     * Sends the request object as a JSON body in a POST, even though the call reads metadata.
     */
    override suspend fun getMetadata(requestData: MetadataRequest): MetadataResponse =
        client.post(
            urlString = "dms/documents/metadata"
        ) {
            contentType(ContentType.Application.Json)
            setBody(requestData)
        }.body()

    /**
     * Each upload id becomes its own repeated uploadId parameter; an empty list sends none.
     */
    override suspend fun getUploadCheck(uploadIds: List<String>): DocumentCheckModel {
        val response = client.get(Endpoints.DmsDocument.UPLOAD_CHECK) {
            uploadIds.forEach { uploadId ->
                parameter("uploadId", uploadId)
            }
        }.body<DocumentCheckResponse>()

        // Here the status code is nullable and converted with toInt before the lookup, while
        // result passes through unchanged.
        return DocumentCheckModel(
            statusCode = response.statusCode?.let { StatusCodes.find(it.toInt()) },
            result = response.result,
        )
    }

    override suspend fun getUserSettings(): DMSUserSettingsResponse = client.get("dms/userSettings").body()

    /**
     * Flattens the nested response: the used space comes from fachweltStorage and the product from
     * expertLicenceCache.article, while the other values are copied from the top level.
     */
    override suspend fun getUserStorage(): DMSUserStorageModel {
        val response = client.get("dms/userStorage").body<DMSUserStorageResponse>()
        return DMSUserStorageModel(
            usedDiskSpace = response.fachweltStorage.usedDiskSpace,
            maxDiskSpace = response.maxDiskSpace,
            product = response.expertLicenceCache.article,
            dokublickShopUrl = response.dokublickShopUrl,
            dokublickShopUrlCancel = response.dokublickShopUrlCancel,
        )
    }

    override suspend fun getWebhook(documentId: List<String>?, receivedAfter: Long, timeout: Long): WebhookModel {
        val response = client.get(
            urlString = "dms/documents/webhookMessages"
        ) {
            // The single timeout value, in milliseconds, is used for connecting, for socket
            // inactivity and for the whole request. For example, 30000 gives 30 seconds for each.
            timeout {
                requestTimeoutMillis = timeout
                socketTimeoutMillis = timeout
                connectTimeoutMillis = timeout
            }
            // When documentId is null, the parameter is omitted. Each id is sent as its own documentId parameter.
            documentId?.forEach { parameter("documentId", it) }
            // receivedAfter is always sent, even when documentId is null.
            parameter("receivedAfter", receivedAfter)
        }.body<DocumentWebhookResponse>()
        // All parsing of the raw webhook messages into the model happens in
        // processWebhookMessages.
        return response.processWebhookMessages()
    }

    /**
     * Uploads to the path with a trailing slash; the realtime variant below uses the same
     * multipart body on another path.
     */
    override suspend fun postDocument(
        fileAsByteArray: ByteArray,
        fileName: String,
        documentRequestData: DocumentRequestData,
    ): DocumentResponse =
        postDocument(
            fileAsByteArray = fileAsByteArray,
            fileName = fileName,
            documentRequestData = documentRequestData,
            urlString = "dms/documents/",
        )

    override suspend fun postDocumentRealtime(
        fileAsByteArray: ByteArray,
        fileName: String,
        documentRequestData: DocumentRequestData,
    ) : DocumentResponse =
        postDocument(
            fileAsByteArray = fileAsByteArray,
            fileName = fileName,
            documentRequestData = documentRequestData,
            urlString = "dms/documents/realtime",
        )

    /**
     * parametersOf puts every id under the single key "id", one value per id, so the list order is
     * kept.
     */
    override suspend fun postDocumentsDeleteAsync(ids: List<String>): DocumentBatchDeleteAsyncModel {
        val response = client.post(urlString = "dms/documents/batch/delete/async") {
            contentType(ContentType.Application.Json)
            setBody(FormDataContent(parametersOf("id", ids)))
        }.body<DocumentBatchDeleteAsyncResponse>()

        // Both values are nullable; a missing status code gives a null statusCode instead of a
        // lookup.
        return DocumentBatchDeleteAsyncModel(
            statusCode = response.statusCode?.let { StatusCodes.find(it.toInt()) },
            pollingId = response.pollingId,
        )
    }

    override suspend fun postFindExtend(requestData: FindExtendRequest): FindExtendResponse =
        client.post("dms/documents/findExtend") {
            contentType(ContentType.Application.Json)
            setBody(requestData)
        }.body()

    /**
     * The convenience object becomes the JSON body of a PUT to the document's metadata properties
     * path.
     */
    override suspend fun putMetadata(documentId: String, convenience: DocumentPutMetadataConvenience): PutMetadataResponse =
        client.put(urlString = "dms/documents/$documentId/metadata/properties") {
            contentType(ContentType.Application.Json)
            setBody(convenience)
        }.body()

    /**
     * Builds the multipart body with five parts: the file, the JSON metadata, and the analyse,
     * uploadId and traceId values as plain form fields.
     */
    private suspend fun postDocument(
        fileAsByteArray: ByteArray,
        fileName: String,
        documentRequestData: DocumentRequestData,
        urlString: String,
    ): DocumentResponse = client.post(urlString = urlString) {
        contentType(ContentType.MultiPart.FormData)
        setBody(MultiPartFormDataContent(formData {
            append(
                key = "file",
                value = fileAsByteArray,
                headers = Headers.build {
                    // The file part is always labelled application/pdf, whatever the bytes
                    // contain.
                    append(HttpHeaders.ContentType, "application/pdf")
                    // fileName is put inside the quotes exactly as given.
                    append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                }
            )
            append(
                key = "metadata",
                value = Json.encodeToString(documentRequestData.metadata),
                headers = Headers.build { append(HttpHeaders.ContentType, "application/json") }
            )
            // analyse is sent in its string form, and the two ids that follow are appended as
            // plain text fields.
            append("analyse", documentRequestData.analyse.toString())
            append("uploadId", documentRequestData.uploadId)
            append("traceId", documentRequestData.traceId)
        }))
    }.body()
}
