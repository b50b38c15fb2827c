/*
 * Carries a user's maximum and used disk space; fields absent when decoding take these defaults.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class DMSUserDiskSpaceResponse(
    val maxDiskSpace: Long = 786432000,
    val usedDiskSpace: Long = 0,
)
