/*
 * Serializable record bundling a document id with its metadata, thumbnail path, modification time
 * and properties.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class MetadataContainer(
    val id : String?,
    val metadata : DocumentMetadata?,
    val thumbnailPath : String?,
    val modifiedAt : Long?,
    val properties: DocumentProperty?
)
