/*
 * Wraps one optional extraction result for serialization, defaulting to null when the field is
 * absent.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class InternalDocumentMetadataExpert(
	val extractionResponse: InternalDocumentMetadataExpertExtraction? = null,
)
