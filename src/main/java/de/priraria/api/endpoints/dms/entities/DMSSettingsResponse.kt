/*
 * Holds DMS settings for kotlinx.serialization; any field absent when decoding takes the default
 * shown here.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DMSSettingsResponse(
    val status: Int = 0,
    val maxFileSize: Long = 10,
    val allowedMimeTypes: Set<String> = setOf(),
)
