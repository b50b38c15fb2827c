/*
 * Serializable metadata with optional created, modified and page-count fields, each null when
 * absent.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentMetadataBase3(
    val created: Long? = null,
    val modified: Long? = null,
    val pageCount: Int? = null
)
