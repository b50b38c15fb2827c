/*
 * Holds one nullable article string decoded by kotlinx.serialization, module-internal.
 */
package de.priraria.api.endpoints.dms.entities.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class ExpertLicenceCacheResponse(
    val article: String?
)
