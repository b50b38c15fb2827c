/*
 * Pairs a name with a server, both held as plain strings.
 */
package de.priraria.core.network.api.modules.debug.entities

data class LightServerItemResponse(
    val name: String,
    val server: String
)
