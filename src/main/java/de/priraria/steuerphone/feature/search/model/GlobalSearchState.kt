/*
 * Models each state of the global search screen: idle, loading, results grouped by search type,
 * keyword suggestions for the typed term, or no results.
 */
package de.priraria.steuerphone.feature.search.model

import de.priraria.core.network.api.modules.search.entities.SearchEntry
import de.priraria.core.network.api.modules.search.entities.SearchType

sealed class GlobalSearchState {
    object Default : GlobalSearchState()
    object Loading : GlobalSearchState()
    data class ItemsFound(val items: Map<SearchType, List<SearchEntry>>) : GlobalSearchState()
    data class SearchTermsFound(val currentTerm: String, val terms: List<String>) : GlobalSearchState()
    /**
     * Groups the two empty outcomes: a term that returned nothing, and a term too short to be
     * searched.
     */
    sealed class NoItemsState : GlobalSearchState() {
        data class NoItemsForTerm(val currentTerm: String) : NoItemsState()
        object BelowMinCharTreshold : NoItemsState()
    }
}
