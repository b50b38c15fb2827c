/*
 * App configuration payload whose sections default to null when absent from the serialized input.
 */
package de.priraria.api.config.entities

import kotlinx.serialization.Serializable

@Serializable
data class AppConfigResponse(
    val common: CommonInfoResponse? = null,
    val androidApp: PlatformInfoResponse? = null,
    val membership: MembershipInfoResponse? = null
)
