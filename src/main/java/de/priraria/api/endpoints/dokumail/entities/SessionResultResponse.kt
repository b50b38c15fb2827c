/*
 * Wraps a result flag: an omitted field decodes as false, an explicit null as null.
 */
package de.priraria.api.endpoints.dokumail.entities

import kotlinx.serialization.Serializable

@Serializable
data class SessionResultResponse(
    val result: Boolean? = false
)
