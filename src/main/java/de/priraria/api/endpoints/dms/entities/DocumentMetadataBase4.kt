/*
 * Holds an optional number and a required list of tags for serialization.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentMetadataBase4 (
    val desImpediment: kotlin.Long? = null,

    val tags: kotlin.collections.List<MetadataBase4Tag>
)
