/*
 * Serializable request whose term, sort columns and search type each default to null, so any may
 * be omitted.
 */
package de.priraria.api.endpoints.dms.entities

import kotlinx.serialization.Serializable

@Serializable
data class FindExtendRequest(
    val term: String? = null,
    val sortColumns: List<SortColumn>? = null,
    val searchType: String? = null
)
