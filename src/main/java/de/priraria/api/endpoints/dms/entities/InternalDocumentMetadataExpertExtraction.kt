package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

/**
 * Interne Daklasse, um die Daten der Extraktionssoftware de/serialisieren zu können
 *
 * @property exportName Name des Exports
 * @property extractValues Liste mit DocumentMetadataExpertValues
 */
@Serializable
data class InternalDocumentMetadataExpertExtraction(
    val exportName: String? = null,
    val extractValues: List<DocumentMetadataExpertValues>? = null
)
