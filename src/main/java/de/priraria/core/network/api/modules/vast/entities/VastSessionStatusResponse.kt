/*
 * Wraps a nullable list of person results for a session status.
 */
package de.priraria.core.network.api.modules.vast.entities

data class VastSessionStatusResponse(
    val personDataList: List<PersonDataResult>?
)
