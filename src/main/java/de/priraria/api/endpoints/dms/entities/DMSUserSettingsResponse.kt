/*
 * Decoded settings response: status defaults to 0, and either nested part stays null when it is
 * absent from the input.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DMSUserSettingsResponse(
    val status: Int = 0,
    val dmsSettingsResponse: DMSSettingsResponse? = null,
    val dmsUserDiskSpaceResponse: DMSUserDiskSpaceResponse? = null
)
