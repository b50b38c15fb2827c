/*
 * Implements IGlobalSearchRepository by passing the server year and term straight to
 * GlobalSearchService. Keyword lookups are returned as they come; result lookups are merged into
 * one flat list, which drops the grouping and keeps any duplicates.
 */
package de.priraria.steuerphone2020.feature.search.repository

import de.priraria.steuerphone2020.feature.search.model.SearchEntry
import de.priraria.steuerphone2020.global.network.endpoint.GlobalSearchService

class GlobalSearchRepository(
    private val globalSearchService: GlobalSearchService
) : IGlobalSearchRepository{
    override suspend fun getSearchKeyWords(serverYear: Int, searchTerm: String): List<String> {
        return globalSearchService.getSearchKeywords(serverYear, searchTerm)
    }

    override suspend fun getSearchResultsForTerm(serverYear: Int, searchTerm: String): List<SearchEntry> {
        val searchResults = globalSearchService.getSearchResults(serverYear, searchTerm)
        val entries = mutableListOf<SearchEntry>()
        // Order is kept: groups in response order, then entries within each group; an empty
        // response yields an empty list.
        searchResults.forEach {
            entries.addAll(it.entries)
        }
        return entries
    }
}
