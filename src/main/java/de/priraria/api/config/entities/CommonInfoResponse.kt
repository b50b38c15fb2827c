/*
 * Shared configuration section; missing NPS probabilities decode as 0 and missing messages as
 * null.
 */
package de.priraria.api.config.entities

import kotlinx.serialization.Serializable

@Serializable
data class CommonInfoResponse(
    val npsProbabilityWeb: Int = 0,
    val npsProbabilityApp: Int = 0,
    val buhlIdentInfoMessage: String? = null,
    val startupInfo: String? = null
)
