/*
 * Pairs an entry name with its status, both required and non-null.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class InfoSystemStatusData(
    val name: String,
    val status: InfoSystemStatus
)
