/*
 * Groups search entries under one SearchType, with an optional help URL.
 */
package de.priraria.core.network.api.modules.search.entities

data class SearchResult(
    val type: SearchType,
    val helpURL: String?,
    val entries: List<SearchEntry>
)
