/*
 * Gson model whose value field holds the extended serial number result.
 */
package de.priraria.core.network.api.modules.on4u.entities

data class ExtendedSerialNumberResponse(val value: ExtendedSerialNumberValueResult)
