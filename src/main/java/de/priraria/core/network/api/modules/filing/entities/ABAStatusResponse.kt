/*
 * A response with a nullable list of statuses and a nullable error.
 */
package de.priraria.core.network.api.modules.filing.entities

data class ABAStatusResponse(
    val abaStatusList: List<ABAStatus>?,
    val abaError: ABAError?,
)
