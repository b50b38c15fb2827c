/*
 * Serializable payload holding one Long field named usedDiskSpace.
 */
package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class FachweltStorageResponse(
    val usedDiskSpace: Long
)
