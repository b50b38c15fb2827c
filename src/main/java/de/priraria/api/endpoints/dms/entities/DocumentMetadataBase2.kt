/*
 * Serializable metadata holding only an optional creation value, which decodes as null when
 * missing.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DocumentMetadataBase2(
    val dateCreate: Long? = null,
)
