/*
 * Bundles four optional metadata sections and expert entries into one serializable record; missing
 * keys decode as null or an empty list.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentMetadata(
    val base1: DocumentMetadataBase1? = null,
    val base2: DocumentMetadataBase2? = null,
    val base3: DocumentMetadataBase3? = null,
    val base4: DocumentMetadataBase4? = null,
    val experts: List<InternalDocumentMetadataExpertContainer> = ArrayList(),
)
