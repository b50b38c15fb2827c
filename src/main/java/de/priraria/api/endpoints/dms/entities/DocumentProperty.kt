/*
 * Carries one document's metadata, serialized with kotlinx.serialization.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode to their defaults; only modified and filename are never
 * null.
 */
@Serializable
data class DocumentProperty(
    val modified: Long = 0,
    val filename: String = "",
    val size: Int? = null,
    val created: Long? = null,
    val analyseStatus: DocumentAnalyseStatus? = null,
    val mimeType: String? = null,
)
