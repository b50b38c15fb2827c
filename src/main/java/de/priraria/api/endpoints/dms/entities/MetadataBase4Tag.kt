/*
 * Serializable tag record; both fields have defaults, so decoding accepts input that omits either.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class MetadataBase4Tag(
    val expert: String = "",
    val id: String = ""
)
