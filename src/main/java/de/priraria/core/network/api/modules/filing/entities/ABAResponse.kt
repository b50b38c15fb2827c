/*
 * Filing result: an optional error kind plus an optional list of per-send results.
 */
package de.priraria.core.network.api.modules.filing.entities

data class ABAResponse(
    val abaError: ABAError?,
    val sendABAResultList: List<SendABAResult>?
)
