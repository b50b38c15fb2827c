/*
 * Carries one polling result for a document deletion as kotlinx.serialization data, where only the
 * status code is required.
 */
package de.priraria.api.endpoints.dms.entities

import de.priraria.api.endpoints.dms.types.DeletedDocumentResponseItemStatus
import de.priraria.api.endpoints.dms.types.DeletedDocumentStatus
import de.priraria.api.endpoints.dms.types.StatusCodes
import kotlinx.serialization.Serializable

/**
 * When decoding, an absent deletion status or failure map falls back to null.
 */
@Serializable
data class DocumentDeletePollingModel(
    val statusCode: StatusCodes,
    val deletedDocumentsStatus: DeletedDocumentStatus? = null,
    val failedDocuments: Map<String, DeletedDocumentResponseItemStatus>? = null,
)
