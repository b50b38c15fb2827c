/*
 * Pairs one SearchType with the list of search entries under it.
 */
package de.priraria.steuerphone2020.feature.search.model

data class SearchResult (
    val type: SearchType,
    val entries: MutableList<SearchEntry>
)
