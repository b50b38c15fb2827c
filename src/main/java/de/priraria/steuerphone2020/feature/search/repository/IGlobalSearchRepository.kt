/*
 * Search lookups by server year and term: keyword suggestions as strings, and full results as flat
 * entries.
 */
package de.priraria.steuerphone2020.feature.search.repository

import de.priraria.steuerphone2020.feature.search.model.SearchEntry

interface IGlobalSearchRepository {
    suspend fun getSearchKeyWords(serverYear: Int, searchTerm: String): List<String>
    suspend fun getSearchResultsForTerm(serverYear: Int, searchTerm: String): List<SearchEntry>
}
