package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

/**
 * Interne Datenklasse für Meta-Dokument-Container der Extraktionssoftware
 */
@Serializable
data class InternalDocumentMetadataExpertContainer(
    val id: String? = null,
    val des: InternalDocumentMetadataExpert? = null,
    val system: InternalDocumentMetadataExpert? = null,
    val user: InternalDocumentMetadataExpert? = null
)
