/*
 * Serializable document metadata with a creator, name, page list, and optional text-detection
 * flag.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentMetadataBase1(
   val creationExpert: String,
   val docName: String,
   val pages: List<MetadataBase1Page>,
   val textDetected: Boolean? = null
)
