/*
 * Serializable platform status: optional startup text plus a startup-blocked flag that defaults to
 * false when absent.
 */
package de.priraria.api.config.entities

import kotlinx.serialization.Serializable

@Serializable
data class PlatformInfoResponse(
    val startupInfo: String? = null,
    val isStartupBlocked: Boolean = false,
)
