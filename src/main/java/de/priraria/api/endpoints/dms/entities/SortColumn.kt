/*
 * Serializable sort setting of a column name and a direction, both nullable.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class SortColumn(val orderBy: String? = null, val asc: Boolean? = null)
