/*
 * Named group of info-system entries; the list may be absent.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class InfoSystemType(val entry: List<InfoSystemData>? = null, val name: String? = null)
