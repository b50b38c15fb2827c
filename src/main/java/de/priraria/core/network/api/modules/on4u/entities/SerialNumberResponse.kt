/*
 * Gson model whose value field holds the serial number result.
 */
package de.priraria.core.network.api.modules.on4u.entities

data class SerialNumberResponse(val value: SerialNumberValueResult)
