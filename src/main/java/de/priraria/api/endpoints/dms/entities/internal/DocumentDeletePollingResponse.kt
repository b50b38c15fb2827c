/*
 * Serializable status codes and failed-document pairs; only failedDocuments lacks a default, so
 * decoding requires that key.
 */
package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

@Serializable
data class DocumentDeletePollingResponse(
    val statusCode: Int? = null,
    val deletedDocumentsStatus: Int? = null,
    val failedDocuments: List<DocumentStatusPair>?,
)
